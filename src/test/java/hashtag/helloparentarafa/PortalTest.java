package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Portal;
import stubs.Start;

/** Base of the app's tests: a fresh stand-in portal for each test, and the app's own sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected static Portal portal;

    @Before
    public void startPortal() throws Exception {
        portal = Portal.start();
        Start.countTasks();
        Start.allowPermissions();
    }

    @After
    public void stopPortal() throws Exception {
        portal.stop();
    }

    /** Lets every request the app started finish and its callbacks run on the main thread. */
    protected static void settle() {
        Start.settle();
    }

    /** The portal closes the connection for this script, as a failing network does. */
    protected static void down(String script) {
        portal.register(script, q -> {
            throw new IOException("down");
        });
    }

    /** The latest dialog (the screen's progress dialog) is closed and a new toast says why. */
    protected static void assertClosedSaying(String toast) {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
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
