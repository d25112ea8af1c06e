// Stand-in for CameraX's ImageCaptureException (androidx.camera:camera-core; the camera is a device
// that can't run here): why a capture failed (the stand-in camera's captures don't fail).
package androidx.camera.core;

public class ImageCaptureException extends Exception {
}
