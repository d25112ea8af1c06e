package com.selsabex.treeapp.viewPager;

/**
 * Told when the user swipes up on the camera page; postCount is the number of stories to open.
 */
public interface OnCameraSwipeUp {
    void cameraSwipeUp(int postCount);
}
