/*
 * Callback pair for hiding or showing the bottom navigation.
 */
package com.selsabex.treeapp.interfaces;

public interface HideAndShowBottomNavigation {
    void hideBottomNavigation();
    void showBottomNavigation();
}
