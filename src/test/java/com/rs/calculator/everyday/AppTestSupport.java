package com.rs.calculator.everyday;

import com.rs.calculator.everyday.ui.timer.bean.TimerState;
import com.rs.calculator.everyday.ui.timer.util.Config;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.koin.core.context.GlobalContext;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric builds a new application for every test but keeps static state; this drops what the
 * previous test's application left behind (Koin, the default EventBus, the process lifecycle's
 * activity counts, the timer's memory state).
 */
public abstract class AppTestSupport {
    @After
    public void resetStatics() throws Exception {
        // This lets the next application call startKoin again, which fails while a Koin context is
        // still running.
        GlobalContext.INSTANCE.stop();
        // Nulling the cached default makes EventBus.getDefault() build a new bus, so subscribers
        // left from the previous application get no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Puts the shared process owner back to the state of a process with no started screen. The
        // new registry drops observers added in earlier tests.
        Object process = ProcessLifecycleOwner.get();
        set(process, "mStartedCounter", 0);
        set(process, "mResumedCounter", 0);
        set(process, "mPauseSent", true);
        set(process, "mStopSent", true);
        set(process, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
        Config.INSTANCE.setTimerState(TimerState.Idle.INSTANCE);
        Config.INSTANCE.setTimerEnd(false);
    }

    /** Runs the main looper on, 100 ms at a time, until [done] holds or about 5 s have passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The real sleep lets background threads work, and idling then delivers what they posted.
        // A timeout passes silently, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // Looks only at fields declared on the object's own class. A renamed field throws
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
