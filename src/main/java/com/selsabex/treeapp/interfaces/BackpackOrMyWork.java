/*
 * Callback offering backpack, my work and invites actions.
 */
package com.selsabex.treeapp.interfaces;

public interface BackpackOrMyWork {
    void backPack();
    void myWork();
    void invites();

}
