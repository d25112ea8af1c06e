// Stand-in for CameraX's ImageCapture (androidx.camera:camera-core; the camera is a device that
// can't run here): a plain stand-in camera. takePicture hands the callback, on the executor given, a
// small plain placeholder photo: a solid grey 640x480 JPEG. The capture and flash modes are taken
// and left unused: there is no lens or flash to use them.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    private ImageCapture() {
    }

    public void setFlashMode(int flashMode) {
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        ByteBuffer buffer = ByteBuffer.wrap(jpeg.toByteArray());
        ImageProxy.PlaneProxy plane = () -> buffer;
        ImageProxy image = new ImageProxy() {
            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{plane};
            }

            @Override
            public void close() {
            }
        };
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
