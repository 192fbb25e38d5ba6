// Stand-in for CameraX (not served; a camera is a device): the provider is ready at once, and
// binding use cases to a lifecycle needs no camera.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import java.util.concurrent.Executor;

public class ProcessCameraProvider {
    /** The provider to come; listeners run on their executor. */
    public static class Future {
        private final ProcessCameraProvider provider;

        Future(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return provider;
        }
    }

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    public static Future getInstance(Context context) {
        return new Future(INSTANCE);
    }

    /**
     * Does nothing here. CameraX opens the camera and returns a Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    }

    public void unbindAll() {
    }
}
