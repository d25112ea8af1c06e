/*
 * Drives a CameraX page that turns the capture button's tap and hold events into a saved photo or
 * video, then a preview. initListeners wires the button, the swipe listener and the layout
 * bindings, then calls startCamera, which binds the preview, ImageCapture and VideoCapture
 * asynchronously on the main executor. The capture methods use the imageCapture and videoCapture
 * fields that this binding assigns, so they depend on it having run. Photo and video results
 * arrive as callbacks on the main executor; each sets mediaType and switches between cameraLayout
 * and previewLayout through showPreview. keepRecording is set when a recording starts and cleared
 * by a too-short hold; onVideoSaved reads it to decide whether to show the clip or restore the
 * camera.
 */
package com.selsabex.treeapp;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.google.common.util.concurrent.ListenableFuture;
import com.iammert.library.cameravideobuttonlib.CameraVideoButton;
import com.selsabex.treeapp.activity.CameraVideo;
import com.selsabex.treeapp.databinding.CameraActivityBinding;
import com.selsabex.treeapp.fragment.common.BaseFragmentDataBinding;
import com.selsabex.treeapp.interfaces.SwipeCheck;
import com.selsabex.treeapp.models.friendStories.FriendStory;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.OnSwipeTouchListener;
import com.selsabex.treeapp.viewPager.OnCameraSwipeUp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The camera page (camera_activity). A tap on the capture button takes a photo, a hold records a
 * video of at most ten seconds; either is saved under the fixed names the host reads
 * (Pictures/images/videoAdded.jpg, Movies/images/videoAdded.mp4) and shown in the preview. The
 * preview's submit hands "Image" or "Video" to the host with sendUrl; delete goes back to the
 * camera, and back on the camera calls fragmentBackPress. A swipe up asks the server for the
 * followed users' stories and passes their count to OnCameraSwipeUp.
 */
public class CameraFragment extends BaseFragmentDataBinding implements CameraListener {
    /**
     * In milliseconds; the same value caps the button's recording and is where the on-screen
     * countdown starts.
     */
    private static final int VIDEO_DURATION = 10 * 1000;
    /**
     * Base name without extension, shared by photo and video; FileOutputStream truncates an
     * existing file, so each photo replaces the previous one.
     */
    private static final String FILE_NAME = "videoAdded";

    /**
     * Cache for getInstance; stays null until getInstance is first called.
     */
    private CameraFragment instance;
    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves these three
     * callbacks null.
     */
    private CameraFragmentToActivity cameraFragmentToActivity;
    private OnCameraSwipeUp onCameraSwipeUp;
    private SwipeCheck swipeCheck;

    /**
     * Assigned in initListeners; every view access below goes through it, so nothing here may run
     * before that.
     */
    private CameraActivityBinding cameraBinding;
    /**
     * Both are recreated by each startCamera, so a lens change replaces them; flashOnOff sets the
     * flash mode on the current instance, and startCamera reapplies flashOn to each new one.
     */
    private ImageCapture imageCapture;
    private VideoCapture videoCapture;
    /**
     * Toggled by changeCamera between back and front; read only when startCamera builds its
     * selector.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    private boolean flashOn = false;
    /**
     * "Image" or "Video": what the preview shows and what submit sends.
     */
    private String mediaType = "";
    /**
     * Cleared when the hold was too short, so the saved recording is dropped instead of shown.
     */
    private boolean keepRecording;
    /**
     * Uptime in ms when takeVideo started; the countdown subtracts it from the current uptime.
     */
    private long recordStart;
    /**
     * Main-looper handler, so each countdown tick updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the time left of the recording in count_down_lay, every 50 ms until the recording
     * stops.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so a tick after the ten seconds shows 00:00 rather than a negative
            // time.
            long left = Math.max(0, VIDEO_DURATION - (SystemClock.uptimeMillis() - recordStart));
            cameraBinding.secondsRec.setText(String.format(Locale.US, "%02d", left / 1000));
            // Shows hundredths of a second: for left = 7340, the seconds field shows 07 and this
            // shows :34, because 7340 % 1000 = 340 and 340 / 10 = 34.
            cameraBinding.miliSecondsRec.setText(String.format(Locale.US, ":%02d", left % 1000 / 10));
            // Reposts itself; only stopVideo's removeCallbacks ends the loop.
            handler.postDelayed(this, 50);
        }
    };

    /**
     * Needed so the framework can recreate the fragment; it leaves the callbacks unset.
     */
    public CameraFragment() {
    }

    public CameraFragment(CameraFragmentToActivity cameraFragmentToActivity, OnCameraSwipeUp onCameraSwipeUp, SwipeCheck swipeCheck) {
        this.cameraFragmentToActivity = cameraFragmentToActivity;
        this.onCameraSwipeUp = onCameraSwipeUp;
        this.swipeCheck = swipeCheck;
    }

    /**
     * On the first call this returns a new fragment with the same callbacks, not this one. Later
     * calls return that same cached fragment.
     */
    public CameraFragment getInstance() {
        if (instance == null) {
            instance = new CameraFragment(cameraFragmentToActivity, onCameraSwipeUp, swipeCheck);
        }
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.camera_activity;
    }

    @Override
    protected void initListeners(ViewDataBinding binding) {
        // Keeps the typed binding for all later view access; the cast holds because getLayoutID
        // returns camera_activity.
        cameraBinding = (CameraActivityBinding) binding;
        // Lets the layout's click bindings reach the CameraListener methods implemented below.
        cameraBinding.setCameraListener(this);
        // Hidden until a recording starts.
        cameraBinding.countDownLay.setVisibility(View.GONE);

        CameraVideoButton captureButton = cameraBinding.cameraCaptureButton;
        captureButton.enableVideoRecording(true);
        captureButton.enablePhotoTaking(true);
        // The same 10 000 ms limit the countdown starts from.
        captureButton.setVideoDuration(VIDEO_DURATION);
        captureButton.setActionListener(new CameraVideoButton.ActionListener() {
            @Override
            public void onStartRecord() {
                // A hold starts recording; takeVideo ignores the view it is given.
                takeVideo(captureButton);
            }

            @Override
            public void onEndRecord() {
                // Hold released: stop, and let onVideoSaved decide what to show.
                stopVideo();
            }

            @Override
            public void onSingleTap() {
                takePicture(captureButton);
            }

            @Override
            public void onDurationTooShortError() {
                // Cleared before stopping, so the pending onVideoSaved restores the camera instead
                // of showing the clip.
                keepRecording = false;
                stopVideo();
                GlobalState.showToast("Hold longer to record a video");
            }
        });

        cameraBinding.viewFinder.setOnTouchListener(new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeTop() {
                // A swipe up on the viewfinder asks the server for the stories.
                countFriendsStories();
            }
        });
        // The binding completes asynchronously; until the provider listener runs, imageCapture and
        // videoCapture are still null.
        startCamera();
    }

    private Executor getExecutor() {
        // The main-thread executor, so CameraX callbacks can touch views directly.
        return ContextCompat.getMainExecutor(context);
    }

    /**
     * Binds preview, photo and video to this fragment's lifecycle on the chosen lens. Called again
     * when the lens changes.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        // The provider future completes asynchronously; this listener runs on the main executor.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Unbinds the earlier use cases first, so a lens change rebinds rather than adding
                // a second set.
                cameraProvider.unbindAll();
                CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(cameraBinding.viewFinder.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
                // Reapplies the current flash choice to the new ImageCapture.
                imageCapture.setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
                videoCapture = new VideoCapture.Builder().build();
                // Binding to this fragment ties the camera to its lifecycle, so CameraX opens and
                // closes it along with the fragment.
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, videoCapture);
            } catch (ExecutionException | InterruptedException e) {
                // On failure nothing new is bound and the error is only logged.
                e.printStackTrace();
            }
        }, getExecutor());
    }

    /**
     * Example: DIRECTORY_PICTURES and ".jpg" give <public Pictures>/images/videoAdded.jpg, the
     * file the host uploads.
     */
    private File mediaFile(String directory, String format) {
        // Appends the app's subfolder from CameraVideo to the path of the shared public directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(directory) + CameraVideo.internalStorageDir);
        // The result is ignored; if the folder cannot be created, the photo's write fails and ends
        // in its IOException toast.
        folder.mkdirs();
        return new File(folder, FILE_NAME + format);
    }

    @Override
    public void takePicture(View view) {
        imageCapture.takePicture(getExecutor(), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                // For ImageCapture's JPEG output, plane 0 holds the encoded bytes, so they are
                // written and decoded as they are.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                // Closed as soon as the bytes are copied, before the file write, so the camera
                // gets its buffer back.
                image.close();
                try (FileOutputStream out = new FileOutputStream(mediaFile(Environment.DIRECTORY_PICTURES, CameraVideo.imageFormat))) {
                    out.write(bytes);
                } catch (IOException e) {
                    GlobalState.showToast(getString(R.string.error_unknown));
                    // After a failed write the preview does not open and mediaType keeps its old
                    // value.
                    return;
                }
                mediaType = "Image";
                // Decodes the same bytes for display instead of reading the saved file back.
                cameraBinding.previewImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                cameraBinding.previewImage.setVisibility(View.VISIBLE);
                cameraBinding.previewVideo.setVisibility(View.GONE);
                showPreview(true);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                GlobalState.showToast(getString(R.string.error_unknown));
            }
        });
    }

    @Override
    public void takeVideo(View view) {
        // Set before each recording; only onDurationTooShortError clears it.
        keepRecording = true;
        VideoCapture.OutputFileOptions options =
                new VideoCapture.OutputFileOptions.Builder(mediaFile(Environment.DIRECTORY_MOVIES, CameraVideo.videoFormat)).build();
        // Results come back on the main executor after stopVideo calls stopRecording.
        videoCapture.startRecording(options, getExecutor(), new VideoCapture.OnVideoSavedCallback() {
            @Override
            public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                // Hides the spinner that stopVideo showed, in every outcome.
                cameraBinding.progressBar.setVisibility(View.GONE);
                if (!keepRecording) {
                    // Too-short hold: closes the preview that stopVideo opened and returns to the
                    // camera.
                    showPreview(false);
                    return;
                }
                mediaType = "Video";
                cameraBinding.previewImage.setVisibility(View.GONE);
                cameraBinding.previewVideo.setVisibility(View.VISIBLE);
                // Plays from the URI that CameraX reports for the saved file.
                cameraBinding.previewVideo.setVideoURI(outputFileResults.getSavedUri());
                cameraBinding.previewVideo.start();
            }

            @Override
            public void onError(int videoCaptureError, @NonNull String message, Throwable cause) {
                cameraBinding.progressBar.setVisibility(View.GONE);
                showPreview(false);
                GlobalState.showToast(getString(R.string.error_unknown));
            }
        });
        // Timing starts after startRecording returns, so the countdown is measured from here.
        recordStart = SystemClock.uptimeMillis();
        cameraBinding.countDownLay.setVisibility(View.VISIBLE);
        handler.post(countDown);
    }

    /**
     * The preview opens at once with the progress bar, which stays until the recording is saved.
     */
    private void stopVideo() {
        // Stops the countdown loop first, so it cannot keep updating the hidden layout.
        handler.removeCallbacks(countDown);
        cameraBinding.countDownLay.setVisibility(View.GONE);
        showPreview(true);
        // Hides previewImage so an earlier photo does not show behind the spinner and the clip.
        cameraBinding.previewImage.setVisibility(View.GONE);
        cameraBinding.progressBar.setVisibility(View.VISIBLE);
        videoCapture.stopRecording();
    }

    private void showPreview(boolean show) {
        if (!show) {
            // Stops any playing clip before its layout is hidden; showing the preview leaves
            // playback alone.
            cameraBinding.previewVideo.stopPlayback();
        }
        // previewLayout and cameraLayout always take opposite visibilities.
        cameraBinding.previewLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        cameraBinding.cameraLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void changeCamera(View view) {
        // Flips between back and front; startCamera then rebinds with the new lens.
        lensFacing = lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        startCamera();
    }

    /**
     * From the preview (delete) this drops the capture and goes back to the camera; from the
     * camera (back) it leaves the camera page.
     */
    @Override
    public void closeBackToCam(View view) {
        // The visibility of previewLayout decides whether the tap means delete or back.
        if (cameraBinding.previewLayout.getVisibility() == View.VISIBLE) {
            showPreview(false);
        } else {
            cameraFragmentToActivity.fragmentBackPress();
        }
    }

    @Override
    public void flashOnOff(View view, ImageView imageView) {
        // Kept in flashOn so startCamera can reapply it; the icon's selected state mirrors it.
        flashOn = !flashOn;
        imageCapture.setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        imageView.setSelected(flashOn);
    }

    /**
     * Hands the capture to the host and goes back to the camera for the next one.
     */
    @Override
    public void submitClick(View view) {
        // mediaType is the type of the last successful capture, or empty if nothing has been
        // captured yet.
        cameraFragmentToActivity.sendUrl(mediaType);
        showPreview(false);
    }

    private void countFriendsStories() {
        // Sends the stored access token; Retrofit on Android delivers these callbacks on the main
        // thread.
        apiPaths.getStories(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<List<FriendStory>>() {
            @Override
            public void onResponse(Call<List<FriendStory>> call, Response<List<FriendStory>> response) {
                if (response.isSuccessful()) {
                    // A null body counts as zero stories; a body with 3 stories gives
                    // cameraSwipeUp(3).
                    onCameraSwipeUp.cameraSwipeUp(response.body() == null ? 0 : response.body().size());
                } else {
                    // A non-2xx response only shows a toast; cameraSwipeUp is not called.
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<List<FriendStory>> call, Throwable t) {
                // Transport failure, for example no network.
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
}
