package app.picker;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.WindowManager;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import app.picker.adapter.AdaptiveSubdivider;
import app.picker.adapter.ListAdapter;
import app.picker.builder.PickerBuilder;
import app.picker.util.PickerUtil;
import com.contrarywind.view.WheelView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.ui.mine.UsageDialogActivity;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ServiceLoaderHelper;

@RunWith(RobolectricTestRunner.class)
public class PickerHelpersTest extends AppTestSupport {
    @Test
    public void wheelRanges() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        PickerUtil.setWheelRange(0, 59, wheel);
        assertEquals(60, wheel.getAdapter().getItemsCount());
        assertEquals(59, wheel.getAdapter().getItem(59));

        AdaptiveSubdivider months = new AdaptiveSubdivider(1, 12);
        assertEquals(12, months.getItemsCount());
        assertEquals(1, months.getItem(0));
        assertEquals(0, months.getItem(12));

        ListAdapter<String> labels = new ListAdapter<>(Arrays.asList("a", "b"));
        assertEquals("b", labels.getItem(1));
        assertEquals("", labels.getItem(2));
        assertEquals("", labels.getItem(-1));
    }

    @Test
    public void builderLayoutsAndHelpers() {
        assertEquals(com.bigkoo.pickerview.R.layout.pickerview_options, new PickerBuilder(1).layoutRes);
        assertEquals(com.bigkoo.pickerview.R.layout.pickerview_time, new PickerBuilder(2).layoutRes);

        assertEquals("x5y", PickerUtil.connectStrings("x", 5, "y"));
        assertEquals("a1b2", PickerUtil.concatIntegerStrings("a", 1, "b", 2));
        assertEquals("Foo-Foo!", PickerUtil.appendTwoClassNames(Foo.class, new StringBuilder(), "-", "!"));
        assertEquals(new BigDecimal("3.33"), PickerUtil.divideBigDecimalWithScale("3", BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP));
        assertEquals(4.0f, PickerUtil.getDampingOffset(10, 4, 0.5f, 1), 0);
        try {
            PickerUtil.setTextAndGet(null, "label");
            fail();
        } catch (NullPointerException expected) {
            assertEquals("label must not be null", expected.getMessage());
        }
    }

    private static class Foo {
    }

    @Test
    public void coroutineServices() {
        Iterator handlers = ServiceLoaderHelper.loadExceptionHandlers();
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        MainDispatcherFactory factory = (MainDispatcherFactory) ServiceLoaderHelper.loadDispatcherFactories().next();
        CoroutineDispatcher main = factory.createDispatcher(java.util.Collections.emptyList());
        boolean[] ran = {false};
        main.dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, () -> ran[0] = true);
        ShadowLooper.idleMainLooper();
        assertTrue("the dispatcher runs on the main looper", ran[0]);
    }

    @Test
    public void usageAnimation() {
        UsageDialogActivity screen = Robolectric.buildActivity(UsageDialogActivity.class).setup().get();
        WindowManager.LayoutParams params = screen.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) screen.findViewById(R.id.iv_usage_anim)).getDrawable();
        assertTrue(animation.isRunning());
        assertFalse(animation.isOneShot());
    }
}
