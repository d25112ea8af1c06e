/*
 * Sets up a camera screen. The toolbar menu offers an about dialog and a view of the device's
 * image gallery, and the record button is set up for photos and for videos of up to ten seconds.
 * All click listeners are attached in onCreate, and the record button's events are written to the
 * log. The lifecycle methods pass straight to the superclass.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;
import com.selsabex.treeapp.R;

/**
 * The activity is its own toolbar menu listener, so onMenuItemClick below receives the items of
 * R.menu.main.
 */
public class CameraActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;

    private Button permissionsButton;
    private AppCompatTextView facingText;
    private AppCompatTextView flashText;
    private AppCompatTextView previewSizeText;
    private AppCompatTextView photoSizeText;
    private CameraVideoButton photoButton;
    private Button flashOnButton;
    private Button flashOffButton;
    private Button facingFrontButton;
    private Button facingBackButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_camera);

        // The menu is inflated from R.menu.main, and setOnMenuItemClickListener(this) routes its
        // taps to onMenuItemClick.
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main);
        toolbar.setOnMenuItemClickListener(this);

        Log.e("CameraKitView","PreviewListener: onStart()");

        facingText = findViewById(R.id.facingText);
        flashText = findViewById(R.id.flashText);
        previewSizeText = findViewById(R.id.previewSizeText);
        photoSizeText = findViewById(R.id.photoSizeText);


        photoButton = findViewById(R.id.photoButton);
        // Both modes are on, so the library's tap and hold gestures each reach the action
        // listener.
        photoButton.enableVideoRecording(true);
        photoButton.enablePhotoTaking(true);
        // The duration is in milliseconds, so 10 * 1000 caps a recording at ten seconds.
        photoButton.setVideoDuration(10 * 1000);



        // Start, end and too-short events are each logged under the tags shown.
        photoButton.setActionListener(new CameraVideoButton.ActionListener() {
            @Override
            public void onStartRecord() {
                Log.e("onStartRecord","onStartRecord");
            }

            @Override
            public void onEndRecord() {
                Log.e("EndRecord","EndRecord");
            }

            @Override
            public void onSingleTap() {
            }

            @Override
            public void onDurationTooShortError() {
                Log.e("nDurationToo","nDurationToo");
            }
        });


        // The flash and facing buttons each get their own listener field, declared further down in
        // this class.
        flashOnButton = findViewById(R.id.flashOnButton);
        flashOffButton = findViewById(R.id.flashOffButton);
        flashOnButton.setOnClickListener(flashOnOnClickListener);
        flashOffButton.setOnClickListener(flashOffOnClickListener);


        facingFrontButton = findViewById(R.id.facingFrontButton);
        facingBackButton = findViewById(R.id.facingBackButton);
        facingFrontButton.setOnClickListener(facingFrontOnClickListener);
        facingBackButton.setOnClickListener(facingBackOnClickListener);

        permissionsButton = findViewById(R.id.permissionsButton);

        permissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Passes the permission result straight to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    // MARK: Toolbar Menu
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // The about item shows a dialog whose neutral button is restyled after show(), because
        // getButton has no button to return before the dialog is shown.
        if (item.getItemId() == R.id.main_menu_about) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.about_dialog_title)
                    .setMessage(R.string.about_dialog_message)
                    .setNeutralButton("Dismiss", null)
                    .show();
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#91B8CC"));
            // Html.fromHtml turns the b tags into a bold button label.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(Html.fromHtml("<b>Dismiss</b>"));
            return true;
        } else if (item.getItemId() == R.id.main_menu_gallery) {
            // Asks any app that views images to open the shared image collection.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivity(intent);

            return true;
        }
        // Any other item returns false, so the click is reported as not handled.
        return false;
    }

    // MARK: Button callbacks

    private View.OnClickListener photoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        }
    };

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private View.OnLongClickListener videoCapture = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Log.e( "cameraKitView","cameraKitView12" );

            return true;
        }
    };

    private View.OnClickListener flashOnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener flashOffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener facingFrontOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener facingBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


}
