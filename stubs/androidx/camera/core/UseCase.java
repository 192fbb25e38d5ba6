// Stand-in for CameraX (not served; a camera is a device): the base of the use cases.
package androidx.camera.core;

public abstract class UseCase {
    int targetRotation;

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
