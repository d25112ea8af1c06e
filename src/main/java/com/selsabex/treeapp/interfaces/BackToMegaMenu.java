package com.selsabex.treeapp.interfaces;

/**
 * Single callback with no arguments that returns to the mega menu.
 */
public interface BackToMegaMenu {
    void backToMegaMenu();
}
