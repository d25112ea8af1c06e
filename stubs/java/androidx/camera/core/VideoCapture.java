// Stand-in for CameraX's VideoCapture of camera-core (androidx.camera:camera-core; the camera is a
// device that can't run here, and no served camera-core still holds this class): a plain stand-in
// camera. startRecording begins a recording into the file of the options; stopRecording writes a
// small plain placeholder file there (an MP4 header, no frames; on the background executor when one
// is set) and reports it, on the executor given to startRecording, to the callback. The frame rate
// is taken and left unused.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class VideoCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    /** An MP4 file type box: 'ftyp', brand 'isom', minor version 0x200, compatible 'isom' 'mp41'. */
    private static final byte[] PLACEHOLDER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private final Executor backgroundExecutor;
    private OutputFileOptions recordingOptions;
    private Executor recordingExecutor;
    private OnVideoSavedCallback recordingCallback;

    private VideoCapture(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        recordingOptions = outputFileOptions;
        recordingExecutor = executor;
        recordingCallback = callback;
    }

    public void stopRecording() {
        if (recordingOptions == null) {
            return;
        }
        File file = recordingOptions.file;
        Executor executor = recordingExecutor;
        OnVideoSavedCallback callback = recordingCallback;
        recordingOptions = null;
        Runnable save = () -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PLACEHOLDER);
                executor.execute(() -> callback.onVideoSaved(new OutputFileResults(Uri.fromFile(file))));
            } catch (IOException e) {
                executor.execute(() -> callback.onError(ERROR_FILE_IO, "cannot write " + file, e));
            }
        };
        if (backgroundExecutor != null) {
            backgroundExecutor.execute(save);
        } else {
            save.run();
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        private Executor backgroundExecutor;

        public Builder setVideoFrameRate(int videoFrameRate) {
            return this;
        }

        public Builder setBackgroundExecutor(Executor backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture(backgroundExecutor);
        }
    }
}
