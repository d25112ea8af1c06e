package com.selsabex.treeapp.interfaces;

/**
 * Paired callbacks. The implementer decides how bottom navigation visibility changes.
 */
public interface HideAndShowBottomNavigation {
    void hideBottomNavigation();
    void showBottomNavigation();
}
