/*
 * Records short videos and takes photos with CameraX, then shows the result. onCreate asks for
 * storage, camera and audio permission and then calls three setup methods. initView finds the
 * views and requests the camera provider, cameraVideoBtn wires the record button, and
 * addListenerToCamera binds preview, image and video capture once the provider is ready. initView
 * has to run first because the other two use what it sets. Holding the button records a
 * timestamped mp4 that plays in the player view once saved, and a tap captures a photo into memory
 * and shows it in the image view.
 */
package com.selsabex.treeapp.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.arezoonazer.videoplayer.data.database.Video;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.common.util.concurrent.ListenableFuture;
import com.iammert.library.cameravideobuttonlib.CameraVideoButton;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.VideoSource;
import com.selsabex.treeapp.utils.videoPlayer.PlayerController;
import com.selsabex.treeapp.utils.videoPlayer.VideoPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class CameraVideo extends BaseActivity {
    CameraVideoButton cameraVideoButton;
    String mediaType = "";
    /**
     * Extensions and subfolder that getInternalStorageDir appends when it names capture files.
     */
    public static final String imageFormat = ".jpg";
    public static final String videoFormat = ".mp4";
    public static final String internalStorageDir = "/images";
    /**
     * Only one player is kept at a time; initSource releases the previous one before it makes a
     * new one.
     */
    private VideoPlayer videoPlayer;
    VideoCapture videoCapture;
    PlayerView playerView;
    ImageView imageView;
    PreviewView previewView;
    ImageCapture imageCapture;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_video);
        // The permission request is asynchronous, and the rest of onCreate does not wait for the
        // answer; recordVideo checks audio permission again when recording starts.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
        initView();
        cameraVideoBtn();
        addListenerToCamera();


    }

    private void initView() {
        playerView = findViewById(R.id.demo_player_view);
        imageView = findViewById(R.id.image);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        previewView = findViewById(R.id.preview_view);
        cameraVideoButton = findViewById(R.id.button);
        cameraVideoButton.enableVideoRecording(true);
        cameraVideoButton.enablePhotoTaking(true);
        cameraVideoButton.setVideoDuration(10 * 1000);

    }

    private void addListenerToCamera() {
        // Runs on the main executor once the provider future completes. If the future fails, the
        // exception is printed and no camera is bound.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider processCameraProvider = cameraProviderFuture.get();
                startCameraX(processCameraProvider);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }, getExecutor());
    }

    /**
     * A main-thread executor, so the capture and save callbacks can touch views directly.
     */
    private Executor getExecutor() {
        return ContextCompat.getMainExecutor(this);
    }

    private void startCameraX(ProcessCameraProvider processCameraProvider) {
        // Clears any earlier binding so that these use cases are bound fresh.
        processCameraProvider.unbindAll();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Latency-first mode favors a faster shutter over image quality.
        imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
        videoCapture = new VideoCapture.Builder().setVideoFrameRate(60)
                .setBackgroundExecutor(getExecutor()).build();
        // Binding to this activity lets CameraX open and close the camera along with its
        // lifecycle. imageCapture and videoCapture are assigned only when this method runs.
        processCameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, videoCapture);
    }

    private void cameraVideoBtn() {
        cameraVideoButton.setActionListener(new CameraVideoButton.ActionListener() {
            @Override
            public void onStartRecord() {
                mediaType = "video";
                recordVideo();
            }

            @Override
            public void onEndRecord() {
                // Stopping the recording makes CameraX finish the file and call onVideoSaved.
                videoCapture.stopRecording();
            }

            @Override
            public void onSingleTap() {
                mediaType = "video";
                captureImage();
            }

            @Override
            public void onDurationTooShortError() {

            }
        });
    }

    private void recordVideo() {
        if (videoCapture != null) {
            // Without audio permission, the press records nothing and shows nothing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            File file = getInternalStorageDir(internalStorageDir, videoFormat, Environment.DIRECTORY_MOVIES);
            // The saved recording plays in the player view.
            videoCapture.startRecording(new VideoCapture.OutputFileOptions.Builder(file).build(), getExecutor(), new VideoCapture.OnVideoSavedCallback() {
                @Override
                public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                    playerView.setVisibility(View.VISIBLE);
                    // The saved Uri's string is handed to the player as its URL.
                    initSource(outputFileResults.getSavedUri().toString());
                }

                @Override
                public void onError(int videoCaptureError, @NonNull String message, Throwable cause) {
                    // CameraX's error message is shown as a snackbar.
                    makeSnackBar(message);
                }
            });
        }
    }

    /**
     * Builds the path as the public folder for fileType, plus dir, plus the current time in
     * milliseconds, plus fileFormat. mkdir creates only the last folder. The millisecond name
     * keeps captures distinct unless two start in the same millisecond.
     */
    public File getInternalStorageDir(String dir, String fileFormat, String fileType) {
        String videoName = String.valueOf(new Date().getTime());
        File file = new File(Environment.getExternalStoragePublicDirectory(fileType) + dir);
        if (!file.exists())
            file.mkdir();
        return new File(file, videoName + fileFormat);
    }

    private void initSource(String url) {
        if (url == null) {
            makeSnackBar("can not play video");
            return;
        }
        // Long.getLong reads a system property named "zero" and falls back to 0, so the watched
        // length starts at 0 unless that property is set.
        Video video = new Video(url, Long.getLong("zero", 0));

        PlayerController playerController = new PlayerController() {
            @Override
            public void videoPlay() {
            }

            @Override
            public void videoEnded() {
            }

            @Override
            public void videoTime(long time) {
            }

            @Override
            public void setMuteMode(boolean mute) {
            }

            @Override
            public void audioFocus() {
            }

            @Override
            public void changeSubtitleBackground() {
            }

            @Override
            public void showSubtitle(boolean show) {
            }

            @Override
            public void disableNextButtonOnLastVideo(boolean disable) {
            }

            @Override
            public void setVideoWatchedLength() {
            }

            @Override
            public void showProgressBar(boolean isShow) {
            }

            @Override
            public void showRetryBtn(boolean show) {
            }
        };

        // The old player is released before it is replaced, so two players never hold the view at
        // once.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        videoPlayer = new VideoPlayer(playerView, this, makeVideoSource(video, 0), playerController);
    }

    /**
     * Wraps the single clip with its URL and watched length, and position 0 selects that clip.
     */
    private VideoSource makeVideoSource(Video video, int clickedPos) {
        VideoSource.SingleVideo singleVideo = new VideoSource.SingleVideo(video.getVideoUrl(), null, video.getWatchedLength());
        return new VideoSource(singleVideo, clickedPos);
    }

    /**
     * Always the same file, videoAdded.mp4 inside a tree folder under getRootDirPath.
     */
    private File saveVideoFilePath() {
        File folder = new File(getRootDirPath() + "/tree");
        if (!folder.exists())
            folder.mkdir();
        String absolutePathF = folder.getAbsolutePath();
        String videoFilePath = absolutePathF + "/videoAdded.mp4";
        return new File(videoFilePath);
    }

    /**
     * Returns the public Downloads folder when external storage is mounted, and the app's private
     * files folder otherwise.
     */
    public String getRootDirPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            return rootFile.getAbsolutePath();
        } else {
            return getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    private void captureImage() {
        imageCapture.takePicture(getExecutor(), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                // The proxy is closed after the bitmap is made, which releases its buffer so
                // CameraX can deliver later captures.
                super.onCaptureSuccess(image);
                imageView.setImageBitmap(imageProxyToBitmap(image));
                image.close();
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                super.onError(exception);
            }
        });

    }

    /**
     * An in-memory capture arrives as JPEG with all its compressed bytes in the first plane. The
     * bytes are copied out and decoded, and decodeByteArray returns null if they cannot be
     * decoded.
     */
    private Bitmap imageProxyToBitmap(ImageProxy imageProxy) {
        ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);

    }
}
