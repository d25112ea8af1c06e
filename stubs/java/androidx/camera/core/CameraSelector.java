// Stand-in for CameraX's CameraSelector (androidx.camera:camera-core; the camera is a device that
// can't run here): a plain stand-in; the stand-in camera has no lenses to choose from, so the lens
// asked for is left unused.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    private CameraSelector() {
    }

    public static final class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
