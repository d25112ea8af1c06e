package com.selsabex.treeapp.interfaces;

/**
 * Single request with no arguments to open the profile screen.
 */
public interface ProfileScreenOpener {
    void profileScreen();
}
