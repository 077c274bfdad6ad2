package standin;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the app under Robolectric, with the stand-in server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    @BeforeClass
    public static void startServer() {
        // Started once per test class.
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds (worker threads deliver there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs the main looper once more even when the condition already held, so waitFor(() ->
        // true) flushes pending main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
