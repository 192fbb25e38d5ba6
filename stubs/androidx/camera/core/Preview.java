// Stand-in for CameraX (not served; a camera is a device): the preview use case hands its frames
// to the surface provider of a PreviewView.
package androidx.camera.core;

import android.util.Size;

public class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    /**
     * Calls the provider at once, where CameraX waits until a surface is requested.
     */
    public void setSurfaceProvider(SurfaceProvider provider) {
        if (provider != null) provider.onSurfaceRequested(this);
    }

    public static class Builder {
        private final Preview preview = new Preview();

        public Builder setTargetRotation(int rotation) {
            preview.targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Preview build() {
            return preview;
        }
    }
}
