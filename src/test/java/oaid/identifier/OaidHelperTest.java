package oaid.identifier;

import static org.junit.Assert.*;

import android.content.Context;
import com.rs.calculator.everyday.AppTestSupport;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest extends AppTestSupport {
    @Test
    public void vendorServicesReportNoId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(OaidHelper.getVivoOaid(app));
        try {
            OaidHelper.getVivoOaid(null);
            fail();
        } catch (NullPointerException expected) {
        }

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
        AtomicReference<String> id = new AtomicReference<>();
        Thread worker = new Thread(() -> id.set(OaidHelper.getHeytapOaid(app)));
        worker.start();
        worker.join(10_000);
        assertEquals("", id.get());
        OaidHelper.initialized = false;
    }

    @Test
    public void fatalErrorsAreRethrown() {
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
