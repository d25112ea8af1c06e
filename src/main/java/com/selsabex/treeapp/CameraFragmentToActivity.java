package com.selsabex.treeapp;

/**
 * Both methods return nothing; the implementer receives notifications with no reply.
 */
public interface CameraFragmentToActivity {
    void fragmentBackPress();

    void sendUrl(String msg);
}
