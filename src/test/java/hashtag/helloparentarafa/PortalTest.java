package hashtag.helloparentarafa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Portal;

/** Base of the app's tests: a fresh stand-in portal for each test, and the app's own sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected static Portal portal;

    @Before
    public void startPortal() throws Exception {
        portal = Portal.start();
    }

    @After
    public void stopPortal() throws Exception {
        portal.stop();
    }

    /** Lets every request the app started finish and its callbacks run on the main thread. */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the last started activity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Signs in as the app does with saved credentials: the launcher screen checks the number and
     * password with the portal, then stores the student and opens the next screen (Homepage for one
     * ward, Selectward for more). Returns the launcher screen, whose next activity is that one.
     */
    protected static phone signIn(String contact, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences(phone.mypreference, Context.MODE_PRIVATE).edit()
                .putString(phone.Number, contact).putString(phone.Pass, password).commit();
        phone p = Robolectric.buildActivity(phone.class).setup().get();
        settle();
        return p;
    }
}
