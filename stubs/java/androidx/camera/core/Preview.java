// Stand-in for CameraX's Preview (androidx.camera:camera-core; the camera is a device that can't run
// here): a plain stand-in; there are no camera frames, so the PreviewView it is given shows none.
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    /** Where the frames would go (PreviewView.getSurfaceProvider). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
