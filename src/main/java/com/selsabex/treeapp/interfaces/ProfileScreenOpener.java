/*
 * Callback asking the host to open the profile screen.
 */
package com.selsabex.treeapp.interfaces;

public interface ProfileScreenOpener {
    void profileScreen();
}
