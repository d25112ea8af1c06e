/*
 * Callbacks selecting the allowed swipe direction: right, left or all.
 */
package com.selsabex.treeapp.interfaces;

public interface SwipeCheck {
    void swipeRightEnable();
    void swipeLeftEnable();
    void swipeAllEnable();
}
