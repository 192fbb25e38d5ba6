/*
 * Checks the picker's wheel and list adapters at and beyond their ends, the null check of the
 * checked-text helper, and the window and animation of the usage screen.
 */
package app.picker;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.WindowManager;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import app.picker.adapter.NumericWheelAdapter;
import app.picker.adapter.ListAdapter;
import app.picker.util.PickerUtil;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.ui.mine.UsageDialogActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerHelpersTest extends AppTestSupport {
    @Test
    public void wheelAdapters() {
        NumericWheelAdapter months = new NumericWheelAdapter(1, 12);
        assertEquals(12, months.getItemsCount());
        assertEquals(1, months.getItem(0));
        // Index 12 is one past the last month, and the adapter answers 0 instead of throwing.
        assertEquals(0, months.getItem(12));

        ListAdapter<String> labels = new ListAdapter<>(Arrays.asList("a", "b"));
        assertEquals("b", labels.getItem(1));
        // Out-of-range indices on both sides give an empty string.
        assertEquals("", labels.getItem(2));
        assertEquals("", labels.getItem(-1));
    }

    @Test
    public void nullTextViewIsRefused() {
        try {
            PickerUtil.getCheckedText(null, "label");
            fail();
        } catch (NullPointerException expected) {
            // The helper throws NullPointerException, with the given name in its message.
            assertEquals("label must not be null", expected.getMessage());
        }
    }

    @Test
    public void usageAnimation() {
        UsageDialogActivity screen = Robolectric.buildActivity(UsageDialogActivity.class).setup().get();
        WindowManager.LayoutParams params = screen.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        // The drawable is cast to AnimationDrawable, so the screen must give this image an
        // animation that is started and loops.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) screen.findViewById(R.id.iv_usage_anim)).getDrawable();
        assertTrue(animation.isRunning());
        assertFalse(animation.isOneShot());
    }
}
