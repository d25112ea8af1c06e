/*
 * Shows one image full screen from the uri string in the Image extra, in a big-image view backed
 * by Fresco with a pie progress indicator. Both the back button and the Cancel handler simply
 * finish the activity.
 */
package com.selsabex.treeapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.FrescoImageViewFactory;
import com.selsabex.treeapp.R;

public class FrescoLoaderActivity extends AppCompatActivity {

    String strImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Fresco loader is set up before setContentView, because the BigImageView in the
        // layout is created during inflation.
        BigImageViewer.initialize(FrescoImageLoader.with(getApplicationContext()));
        setContentView(R.layout.activity_big_image);

        strImage=getIntent().getStringExtra("Image");
        BigImageView bigImage = findViewById(R.id.mBigImage);
        bigImage.setProgressIndicator(new ProgressPieIndicator());
        bigImage.setImageViewFactory(new FrescoImageViewFactory());
        // The extra is parsed as a uri and handed to the view, which shows progress with the pie
        // indicator set above.
        bigImage.showImage(Uri.parse(strImage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void Cancel(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
