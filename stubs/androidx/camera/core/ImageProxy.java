// Stand-in for CameraX (not served; a camera is a device): a frame given to an analyzer.
package androidx.camera.core;

public interface ImageProxy {
    interface ImageInfo {
        int getRotationDegrees();
    }

    ImageInfo getImageInfo();

    void close();
}
