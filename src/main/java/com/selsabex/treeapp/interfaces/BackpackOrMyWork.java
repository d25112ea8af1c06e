package com.selsabex.treeapp.interfaces;

/**
 * Three separate callbacks. Implementers must provide all of them, even unused ones.
 */
public interface BackpackOrMyWork {
    void backPack();
    void myWork();
    void invites();

}
