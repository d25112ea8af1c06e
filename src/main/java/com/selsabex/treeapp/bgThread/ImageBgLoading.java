/*
 * Loads an image from a URI string into an ImageView with Glide once the task finishes. The
 * background step only hands the first argument through, and the view is held weakly, so a view
 * that is no longer used can be garbage collected while the task runs.
 */
package com.selsabex.treeapp.bgThread;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class ImageBgLoading extends AsyncTask<String,Void,String> {
    WeakReference<ImageView> imageViewWeakReference;

    public ImageBgLoading(ImageView imageView) {

        imageViewWeakReference=new WeakReference<>(imageView);
    }

    @Override
    protected String doInBackground(String... uri) {
        return uri[0];
    }

    @Override
    protected void onPostExecute(String uri) {
        if (uri!=null){
        ImageView imageView=imageViewWeakReference.get();
        if (imageView!=null){
            Glide.with(imageView.getContext()).load(uri).into(imageView);
        }
        }
    }


}
