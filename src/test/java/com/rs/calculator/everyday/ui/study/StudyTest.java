/*
 * Robolectric tests for the study screens: a ruler reached from the study fragment and a camera
 * protractor that locks a picture. showStudy hosts the fragment in a bare activity. The ruler test
 * taps an entry icon and builds the next activity from the intent Robolectric recorded, since
 * started activities are recorded rather than launched. It then drives RulerView with touch
 * events, while the protractor tests check the permission gate and the lock and re-measure cycle
 * of its button.
 */
package com.rs.calculator.everyday.ui.study;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.view.RulerView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppTestSupport {
    private AppCompatActivity showStudy() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyMRFragment()).commitNow();
        return host;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void rulerReadsFromTheCentre() {
        AppCompatActivity study = showStudy();
        study.findViewById(R.id.iv_study_zc).performClick();
        StudyZCMRActivity screen = Robolectric.buildActivity(StudyZCMRActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        RulerView ruler = screen.findViewById(R.id.rulerView);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The zero mark sits at the screen centre: half the width, less the margin, counted in
        // steps. For example, a 1080 px screen with margin 40 and step 10 gives (540 − 40) / 10 =
        // 50.
        assertEquals(Math.round((width / 2 - ruler.margin) / ruler.stepX), ruler.getZeroIndexX());
        assertEquals(0, ruler.valueX);
        assertEquals(0, ruler.valueY);

        // Raising both limits keeps the 37 mm drag from being clamped.
        ruler.maxX = 100000;
        ruler.maxY = 100000;
        float start = ruler.lineX;
        // Pixels in one millimetre at the test display density, so the drag covers a physical
        // distance.
        float mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, Resources.getSystem().getDisplayMetrics());
        // y stays at 5000 through the whole gesture, so only x moves and valueY stays zero.
        touch(ruler, MotionEvent.ACTION_DOWN, start, 5000);
        touch(ruler, MotionEvent.ACTION_MOVE, start + 37 * mm, 5000);
        touch(ruler, MotionEvent.ACTION_UP, start + 37 * mm, 5000);
        assertEquals("a 3.7 cm drag reads 37 mm", 37, ruler.valueX);
        assertEquals(0, ruler.valueY);
    }

    @Test
    public void protractorNeedsTheCamera() {
        AppCompatActivity study = showStudy();
        study.findViewById(R.id.iv_study_ljq).performClick();
        // Without the camera permission, the tap shows the permission-failure toast and starts
        // nothing.
        assertEquals("获取权限失败，请前往权限设置界面开启权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(study).getNextStartedActivity());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        study.findViewById(R.id.iv_study_ljq).performClick();
        assertEquals(StudyLJQMRActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protractorLocksAPicture() throws Exception {
        // create() without start or resume leaves the camera unready, so the tap is ignored and
        // the label stays 锁定 (lock).
        Button early = Robolectric.buildActivity(StudyLJQMRActivity.class).create().get().findViewById(R.id.bt_down);
        early.performClick();
        assertEquals("a tap before the camera is ready is ignored", "锁定", early.getText().toString());

        StudyLJQMRActivity screen = Robolectric.buildActivity(StudyLJQMRActivity.class).setup().get();
        Button lock = screen.findViewById(R.id.bt_down);
        lock.performClick();
        assertEquals("重新测量", lock.getText().toString());
        // The picture arrives asynchronously after the tap, so the test waits until the image view
        // shows.
        waitFor(() -> screen.findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_img).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lock.performClick();
        assertEquals("锁定", lock.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_img).getVisibility());

        screen.findViewById(R.id.iv_sm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
