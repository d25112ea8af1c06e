// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core; the camera is a device that can't
// run here): a captured image; its one plane holds the JPEG bytes.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
