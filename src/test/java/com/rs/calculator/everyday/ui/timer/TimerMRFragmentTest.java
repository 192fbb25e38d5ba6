/*
 * Robolectric tests for the countdown timer fragment: picking a time, the start, pause, continue
 * and stop cycle, the saved-timer popup and a custom named timer. Each test hosts a fresh
 * TimerMRFragment after setting Config's timer length to 150 seconds. Tests read state both from
 * the views and from Config's timer state. click idles the main looper one second after each tap,
 * so a running countdown has ticked once by the time the test looks, which is why 150 reads
 * Running(149). openSavedTimers and layOut force a layout on the popup's list so view holders
 * exist for lookup.
 */
package com.rs.calculator.everyday.ui.timer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.ui.timer.bean.Timer;
import com.rs.calculator.everyday.ui.timer.bean.TimerState;
import com.rs.calculator.everyday.ui.timer.util.Config;
import com.rs.calculator.everyday.ui.timer.util.TimerLableUtils;
import com.shawnlin.numberpicker.NumberPicker;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerMRFragmentTest extends AppTestSupport {
    private AppCompatActivity activity;

    @Before
    public void open() {
        // Set before the fragment is added, since the display is checked right after creation.
        Config.INSTANCE.setTimerSeconds(150);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TimerMRFragment()).commitNow();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheSetTimeAndPicksANewOne() {
        // 150 seconds shows as 02 minutes and 30 seconds, each padded to two digits.
        assertEquals("02", text(R.id.tv_minute));
        assertEquals("30", text(R.id.tv_secounds));

        click(R.id.ll_selected_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.my_time_picker_minutes)).setValue(5);
        ((NumberPicker) dialog.findViewById(R.id.my_time_picker_seconds)).setValue(7);
        // Cancelling drops the picked values, so the display keeps 02.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("02", text(R.id.tv_minute));

        click(R.id.ll_selected_time);
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.my_time_picker_minutes)).setValue(5);
        ((NumberPicker) dialog.findViewById(R.id.my_time_picker_seconds)).setValue(7);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("05", text(R.id.tv_minute));
        assertEquals("07", text(R.id.tv_secounds));
        // The confirmed 5 minutes 7 seconds is stored as 5 × 60 + 7 = 307 seconds.
        assertEquals(307, Config.INSTANCE.getTimerSeconds());
    }

    @Test
    public void startPauseContinueStop() {
        click(R.id.bt_start);
        assertEquals(new TimerState.Running(149), Config.INSTANCE.getTimerState());
        assertEquals(View.VISIBLE, visibility(R.id.ll_stop));
        assertEquals(View.GONE, visibility(R.id.ll_start));
        assertEquals("02", text(R.id.tv_minute));
        assertEquals("29", text(R.id.tv_secounds));

        click(R.id.bt_pause);
        // Pausing keeps the remaining 149 even though a second is idled after the tap.
        assertEquals(new TimerState.Paused(149), Config.INSTANCE.getTimerState());
        assertEquals(View.VISIBLE, visibility(R.id.bt_continue));
        assertEquals(View.GONE, visibility(R.id.bt_pause));

        click(R.id.bt_continue);
        // Continuing resumes from 149, and the idled second takes it to 148.
        assertEquals(new TimerState.Running(148), Config.INSTANCE.getTimerState());
        assertEquals(View.VISIBLE, visibility(R.id.bt_pause));

        click(R.id.bt_stop);
        assertEquals(TimerState.Idle.INSTANCE, Config.INSTANCE.getTimerState());
        assertEquals(View.VISIBLE, visibility(R.id.ll_start));
        assertEquals("00", text(R.id.tv_minute));
    }

    @Test
    public void startAtZeroOnlyToasts() {
        // After Idle is posted through EventBus, the test expects start to find no time set, so
        // the tap only toasts the set-a-time-first message and the state stays Idle.
        EventBus.getDefault().post(TimerState.Idle.INSTANCE);
        click(R.id.bt_start);
        assertEquals("请先设定计时时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(TimerState.Idle.INSTANCE, Config.INSTANCE.getTimerState());
    }

    private RecyclerView openSavedTimers() {
        click(R.id.tv_click_bj);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // Width is exactly 1080 px and height at most 1000, enough to lay out both saved timers.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1000);
    }

    private String label(RecyclerView list, int position) {
        // Null when the position has not been laid out, hence layOut before each lookup.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_timer_name)).getText().toString();
    }

    @Test
    public void presetsStartAndDelete() {
        RecyclerView list = openSavedTimers();
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 holds id 2, as the delete below shows, so the list runs newest first.
        assertEquals("跑步", label(list, 0));
        assertEquals("阅读", label(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Running(1799) after one idled second means the tapped saved timer lasts 1800 seconds, by
        // the same one-tick count as 150 to 149.
        assertEquals(new TimerState.Running(1799), Config.INSTANCE.getTimerState());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Edit mode rebinds the items with their menu icons, so the list is laid out again before
        // one is tapped.
        popup.getContentView().findViewById(R.id.tv_pop_edit).performClick();
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu).performClick();
        assertNull(TimerLableUtils.INSTANCE.getTimerWithId(2));
        // Deleting another saved timer leaves the running countdown going.
        assertTrue(Config.INSTANCE.getTimerRun());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void customTimerIsSavedAndStarted() {
        click(R.id.tv_click_zdy);
        assertEquals(View.VISIBLE, visibility(R.id.ll_zdy));
        assertEquals("计时器1", ((TextView) activity.findViewById(R.id.et_name)).getHint().toString());

        click(R.id.bt_zdy_start);
        // The two saved timers hold ids 1 and 2, so the new one is 3. With no name typed, it takes
        // the hint 计时器1 (Timer 1), and its length is the current 150 seconds.
        Timer saved = TimerLableUtils.INSTANCE.getTimerWithId(3);
        assertEquals(new Timer(3, "计时器1", 150), saved);
        assertEquals(new TimerState.Running(149), Config.INSTANCE.getTimerState());
    }
}
