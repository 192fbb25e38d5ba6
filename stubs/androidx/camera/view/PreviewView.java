// Stand-in for CameraX's PreviewView (not served; a camera is a device): shows a plain dark
// surface while a preview is attached.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only paints dark grey, where CameraX shows camera frames.
     */
    public Preview.SurfaceProvider getSurfaceProvider() {
        return preview -> setBackgroundColor(Color.DKGRAY);
    }
}
