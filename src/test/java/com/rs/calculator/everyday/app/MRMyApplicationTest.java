/*
 * Checks what the application sets up at start in the main process, and how its countdown timer
 * reacts to events posted on the default EventBus. The timer state is read from Config after the
 * main looper is moved on in one-second steps. AppTestSupport resets that state and the bus after
 * each test, so every test starts from an idle timer.
 */
package com.rs.calculator.everyday.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;
import app.calc.core.input.SoundVibrator;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.ui.timer.ReminderJkMRActivity;
import com.rs.calculator.everyday.ui.timer.bean.TimerState;
import com.rs.calculator.everyday.ui.timer.util.Config;
import com.rs.calculator.everyday.util.ActivityUtil;
import com.rs.calculator.everyday.util.MmkvUtil;
import com.rs.calculator.everyday.vm.MainViewModel;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MRMyApplicationTest extends AppTestSupport {
    private final MRMyApplication app = (MRMyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startsInTheMainProcess() {
        assertSame(app, MRMyApplication.Companion.getCONTEXT());
        // Resolves MainViewModel from Koin by its Kotlin class with no qualifier and no
        // parameters; a missing definition throws.
        assertNotNull(GlobalContext.INSTANCE.get().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(MainViewModel.class), null, null));
        assertEquals(37, SoundVibrator.INSTANCE.getSoundMap().size());
        assertEquals("official", MmkvUtil.getString("channel"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("Notifa"));

        ActivityController<AppCompatActivity> open = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ActivityUtil.getInstance().popAllActivity();
        // popAllActivity finishes each tracked screen, so the screen just opened is finishing.
        assertTrue("open screens are closed at once", open.get().isFinishing());
    }

    @Test
    public void countsDownOncePerSecond() {
        // Start(3) counts down over three seconds: each idle second lowers the state by one, and
        // the third second ends with Finish(0) and the end flag set.
        EventBus.getDefault().post(new TimerState.Start(3));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new TimerState.Running(2), Config.INSTANCE.getTimerState());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new TimerState.Running(1), Config.INSTANCE.getTimerState());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(Config.INSTANCE.getTimerEnd());
        assertEquals(new TimerState.Finish(0), Config.INSTANCE.getTimerState());
        // The reminder is started from the application, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(ReminderJkMRActivity.class.getName(), reminder.getComponent().getClassName());
        assertTrue((reminder.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pauseStopsTheTicks() {
        EventBus.getDefault().post(new TimerState.Start(10));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Pause carries the remaining 9; five more idle seconds leave it unchanged, so no tick
        // runs while the timer is paused.
        EventBus.getDefault().post(new TimerState.Pause(9));
        assertEquals(new TimerState.Paused(9), Config.INSTANCE.getTimerState());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new TimerState.Paused(9), Config.INSTANCE.getTimerState());
    }
}
