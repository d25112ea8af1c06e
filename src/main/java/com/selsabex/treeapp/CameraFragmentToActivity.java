/*
 * Callbacks an implementer receives: a back press, and a string passed through sendUrl.
 */
package com.selsabex.treeapp;

public interface CameraFragmentToActivity {
    void fragmentBackPress();

    void sendUrl(String mediaType);
}
