package com.selsabex.treeapp.interfaces;

/**
 * Each method selects one swipe mode. No argument carries the direction.
 */
public interface SwipeCheck {
    void swipeRightEnable();
    void swipeLeftEnable();
    void swipeAllEnable();
}
