/*
 * Callback for returning to the mega menu.
 */
package com.selsabex.treeapp.interfaces;

public interface BackToMegaMenu {
    void backToMegaMenu();
}
