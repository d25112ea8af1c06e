/*
 * Six handlers, each taking a View, with flashOnOff also taking an ImageView alongside it.
 */
package com.selsabex.treeapp;

import android.view.View;
import android.widget.ImageView;

public interface CameraListener {
    void changeCamera(View view);

    void closeBackToCam(View view);

    void flashOnOff(View view, ImageView imageView);

    void submitClick(View view);

    void takePicture(View view);

    void takeVideo(View view);
}
