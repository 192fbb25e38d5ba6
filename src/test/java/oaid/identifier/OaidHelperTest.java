/*
 * Robolectric tests of OaidHelper's guards and of its rethrowFatal filter.
 */
package oaid.identifier;

import static org.junit.Assert.*;

import android.content.Context;
import com.rs.calculator.everyday.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest extends AppTestSupport {
    @Test
    public void heytapNeedsInitAndAWorkerThread() {
        Context app = RuntimeEnvironment.getApplication();
        // Uninitialised, the Heytap lookup fails first on the init check. Once the flag is set, it
        // fails on the thread check, since the test body runs on the main thread.
        OaidHelper.initialized = false;
        try {
            OaidHelper.getHeytapOaid(app);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("SDK Need Init First!", expected.getMessage());
        }
        OaidHelper.initialized = true;
        try {
            OaidHelper.getHeytapOaid(app);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Cannot run on MainThread", expected.getMessage());
        }
        // Reset so later tests do not inherit the forced flag.
        OaidHelper.initialized = false;
    }

    @Test
    public void fatalErrorsAreRethrown() {
        // An ordinary exception returns normally. A FatalWrapperException is unwrapped and its
        // cause thrown, and a StackOverflowError is rethrown as is.
        OaidHelper.rethrowFatal(new IllegalArgumentException());
        try {
            OaidHelper.rethrowFatal(new FatalWrapperException(new IllegalStateException("inner")));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("inner", expected.getMessage());
        }
        try {
            OaidHelper.rethrowFatal(new StackOverflowError());
            fail();
        } catch (StackOverflowError expected) {
        }
    }
}
