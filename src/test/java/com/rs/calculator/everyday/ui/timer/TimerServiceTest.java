/*
 * Robolectric tests for keeping a running countdown alive once the app goes to the background.
 * Each test backgrounds a plain activity after setting Config's timer state. With Running, a start
 * of TimerService is expected, which then runs in the foreground with a notification until a
 * TimerStopService event arrives on EventBus. With Paused, nothing is started.
 */
package com.rs.calculator.everyday.ui.timer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.ui.timer.bean.TimerState;
import com.rs.calculator.everyday.ui.timer.service.TimerService;
import com.rs.calculator.everyday.ui.timer.service.TimerStopService;
import com.rs.calculator.everyday.ui.timer.util.Config;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest extends AppTestSupport {
    /** Robolectric installs no manifest providers; this one is what feeds ProcessLifecycleOwner. */
    @Before
    public void installLifecycleProvider() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.rs.calculator.everyday.lifecycle-process");
    }

    @Test
    public void keepsARunningTimerAliveInTheBackground() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Config.INSTANCE.setTimerState(new TimerState.Running(60));
        // Pausing and stopping the only activity puts the process in the background.
        // ProcessLifecycleOwner delays its stop event by a short timeout, which the one-second
        // idle covers.
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());

        // Robolectric records started services without running them, so the recorded intent is
        // replayed by hand with flags 0 and start id 1.
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals("Notifa", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        // This check fails once the app targets API 34 or above, where the message notes a
        // foreground service without a type is refused.
        assertTrue("Android 14 refuses a foreground service without a type", service.get().getApplicationInfo().targetSdkVersion < 34);

        // The service is stopped through an EventBus event rather than a direct call.
        EventBus.getDefault().post(TimerStopService.INSTANCE);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void aPausedTimerStartsNoService() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Paused with time left still starts no service; of the two states tried here, only
        // Running does.
        Config.INSTANCE.setTimerState(new TimerState.Paused(60));
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
