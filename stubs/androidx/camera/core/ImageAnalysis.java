// Stand-in for CameraX (not served; a camera is a device): the analysis use case keeps its
// analyzer; the stand-in camera sends it no frames.
package androidx.camera.core;

import android.util.Size;
import java.util.concurrent.Executor;

public class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Analyzer analyzer;

    /**
     * Executor unused, analyzer never called. CameraX calls it for each frame.
     */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public static class Builder {
        private final ImageAnalysis analysis = new ImageAnalysis();

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            analysis.targetRotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return analysis;
        }
    }
}
