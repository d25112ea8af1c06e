// Stand-in for CameraX's UseCase (androidx.camera:camera-core; the camera is a device that can't run
// here): a plain stand-in, the common type of the use cases ProcessCameraProvider binds.
package androidx.camera.core;

public abstract class UseCase {
}
