/*
 * Robolectric tests for the reminder screen and the alarm scheduling behind it.
 * ReminderJkMRActivity works in two modes chosen by its intent. With no alarm_id, it is a timer
 * reminder that closes on a tap or after three minutes. With an id, it looks the alarm up through
 * AlarmClockUtils, closes at once if none is stored, and otherwise offers a five-minute snooze or
 * a long swipe to dismiss. Snoozes and next rings are read back from the shadow AlarmManager, and
 * AlarmReceiver is checked to open the screen with the id.
 */
package com.rs.calculator.everyday.ui.timer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.ui.timer.bean.Alarm;
import com.rs.calculator.everyday.ui.timer.service.AlarmReceiver;
import com.rs.calculator.everyday.ui.timer.util.AlarmClockUtils;
import com.rs.calculator.everyday.ui.timer.util.Config;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderJkMRActivityTest extends AppTestSupport {
    /**
     * Alarm with id 7 at 07:00 (7 × 60 minutes into the day); the tests pass -1 as days for an
     * alarm that rings once.
     */
    private static Alarm wakeUp(int days) {
        return new Alarm(7, 7 * 60, days, true, "铃声", "content://none", "起床", 80, 5);
    }

    private static ReminderJkMRActivity open(Intent intent) {
        return Robolectric.buildActivity(ReminderJkMRActivity.class, intent).setup().get();
    }

    private static String text(ReminderJkMRActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        // Shadow of the application's AlarmManager, where scheduled alarms are read back instead
        // of firing.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void timerReminderClosesOnATap() {
        ReminderJkMRActivity activity = open(new Intent());
        assertEquals("点击关闭提示", text(activity, R.id.tv_delay_time));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        activity.findViewById(R.id.tv_delay_time).performClick();
        assertTrue(activity.isFinishing());

        ReminderJkMRActivity untouched = open(new Intent());
        // Advancing the main looper three minutes lets the screen's own timeout run without a tap.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue("closed after three minutes", untouched.isFinishing());
    }

    @Test
    public void reminderOfAnAlarmNoLongerStoredCloses() {
        // Id 99 is never inserted, so the lookup finds nothing and the screen finishes during
        // setup.
        ActivityController<ReminderJkMRActivity> gone = Robolectric.buildActivity(ReminderJkMRActivity.class, new Intent().putExtra("alarm_id", 99)).setup();
        assertTrue(gone.get().isFinishing());
        // Destroying the screen must release the wake lock it took.
        gone.destroy();
        assertFalse("the screen's wake lock is released", ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void alarmReminderSnoozesFiveMinutes() {
        AlarmClockUtils.INSTANCE.insertAlarm(wakeUp(-1));
        ReminderJkMRActivity activity = open(new Intent().putExtra("alarm_id", 7));
        assertEquals("起床", text(activity, R.id.tv_name));
        assertTrue(text(activity, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals("5分钟后再响", text(activity, R.id.tv_delay_time));

        // Taken before the tap, so the trigger should fall 300 000 ms (five minutes) later, within
        // one second.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.tv_delay_time).performClick();
        assertEquals("5分钟后再次响铃", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm snooze = alarms().getNextScheduledAlarm();
        assertEquals(300_000, snooze.getTriggerAtMs() - before, 1_000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmReminderClosesOnALongSwipe() {
        AlarmClockUtils.INSTANCE.insertAlarm(wakeUp(-1));
        ReminderJkMRActivity activity = open(new Intent().putExtra("alarm_id", 7));
        View area = activity.findViewById(R.id.ll_scroll_one);
        long t = SystemClock.uptimeMillis();
        // A drag from x 10 to 400 at a fixed y, with events 10 ms apart, counts as the long swipe
        // that dismisses.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 100, 0));
        assertTrue(activity.isFinishing());
        assertFalse("a one-shot alarm is switched off", AlarmClockUtils.INSTANCE.getAlarmWithId(7).isEnabled());
    }

    @Test
    public void alarmBroadcastOpensTheReminder() {
        Context app = RuntimeEnvironment.getApplication();
        // Alarm 7 is not inserted here; only the receiver's start of the reminder and the passed
        // id are checked.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm_id", 7));
        // Idling the main looper delivers the broadcast before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReminderJkMRActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("alarm_id", 0));
    }

    @Test
    public void nextRingOfARepeatingAlarm() {
        int[] dayBits = {64, 1, 2, 4, 8, 16, 32}; // Sunday ... Saturday: bit 0 is Monday
        Calendar now = Calendar.getInstance();
        // Calendar numbers Sunday as 1, so subtracting one indexes dayBits. For example, on a
        // Wednesday 4 − 1 = 3 gives bit 4 of the Monday-at-bit-0 mask.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Epoch milliseconds cut to the start of the current minute, the instant today's ring
        // would fall on.
        long minuteStart = now.getTimeInMillis() / 60_000 * 60_000;
        Alarm todayOnly = wakeUp(dayBits[today]);
        // Setting the alarm to this very minute makes today's ring count as already come.
        todayOnly.setTimeInMinutes(minute);

        Config.INSTANCE.scheduleNextAlarm(todayOnly, false);
        assertNull("a pending snooze is left in place", alarms().getNextScheduledAlarm());
        Config.INSTANCE.scheduleNextAlarm(todayOnly, true);
        assertEquals("today's time has come: a week on", minuteStart + 7 * 86_400_000L, alarms().getNextScheduledAlarm().getTriggerAtMs(), 1_000);
        // (today + 1) % 7 wraps Saturday (6) to Sunday (0), so adding tomorrow's bit moves the
        // next ring one day on.
        todayOnly.setDays(dayBits[today] | dayBits[(today + 1) % 7]);
        Config.INSTANCE.scheduleNextAlarm(todayOnly, true);
        assertEquals("tomorrow", minuteStart + 86_400_000L, alarms().getNextScheduledAlarm().getTriggerAtMs(), 1_000);
    }
}
