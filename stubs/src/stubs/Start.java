/*
 * The host's part of a start (a stand-in for an Android device, not a test): starts the stand-in
 * portal, opens the manifest's MAIN/LAUNCHER activity under Robolectric as Android would, then, for
 * each step given, types or taps as a user would, following each screen the app opens, while a few
 * seconds of the app's clock pass between steps. It plays the phone's other parts too: the speech
 * engine, Picasso's threads, the download manager, other apps (printed) and text messages.
 * Saves a picture of the last screen as target/screen.png and prints the texts it shows. Steps come
 * from the system property start.steps, separated by ";" (the README lists their forms).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Portal portal;
    private Activity screen;

    @Test
    public void start() throws Exception {
        portal = Portal.start();
        countTasks();
        allowPermissions();
        Context app = RuntimeEnvironment.getApplication();
        Picasso.setSingletonInstance(new Picasso.Builder(app).executor(new ThreadPoolExecutor(3, 3, 0,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable task) {
                pending.incrementAndGet();
                super.execute(task);
            }

            @Override
            protected void afterExecute(Runnable task, Throwable thrown) {
                pending.decrementAndGet();
            }
        }).build());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println("> " + step);
            String[] typed = step.split("=", 2);
            int id = screen.getResources().getIdentifier(typed[0], "id", app.getPackageName());
            View window = window();
            if (step.equals("^")) {
                open(launcher);
                continue;
            } else if (step.startsWith("@")) {
                String[] points = step.substring(1).split(">");
                String[] from = points[0].split(","), to = points[points.length - 1].split(",");
                int[] at = at(window);
                touch(window, Float.parseFloat(from[0]) - at[0], Float.parseFloat(from[1]) - at[1],
                        Float.parseFloat(to[0]) - at[0], Float.parseFloat(to[1]) - at[1]);
            } else if (typed.length == 2) {
                String value = typed[1].replace("{sms}", portal.sms.isEmpty() ? ""
                        : portal.sms.get(portal.sms.size() - 1).replaceFirst("^[^:]*: ", "").replaceAll("\\D", ""));
                View field = screen.findViewById(id);
                if (field instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) field;
                    for (int i = 0; i < list.getCount(); i++) {
                        if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(value)) list.setSelection(i);
                    }
                } else {
                    ((TextView) field).setText(value);
                }
            } else if (id != 0 && screen.findViewById(id) != null) {
                screen.findViewById(id).performClick();
            } else if (!(window != root() && tap(window, step)) && !tap(root(), step) && !drawer(step)) {
                Menu menu = new PopupMenu(screen, root()).getMenu();
                screen.onCreateOptionsMenu(menu);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (String.valueOf(item.getTitle()).equalsIgnoreCase(step)) {
                        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    }
                }
            }
            pass();
        }
        System.out.println("screen: " + screen.getClass().getName());
        View root = root(), window = window();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        if (window != root) {
            System.out.println("dialog:");
            print(window);
            canvas.drawColor(0x99000000);
            canvas.translate(at(window)[0], at(window)[1]);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
        for (String sms : portal.sms) System.out.println("SMS " + sms);
        portal.stop();
    }

    private View root() {
        return screen.getWindow().getDecorView();
    }

    /** The window a touch goes to: the open dialog's, else the screen's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root();
    }

    /** Where a window lies on the screen: a dialog's is centred, as its gravity says. */
    private int[] at(View window) {
        return new int[]{(root().getWidth() - window.getWidth()) / 2, (root().getHeight() - window.getHeight()) / 2};
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();
        pass();
    }

    /** As a user who allowed them once: the manifest's permissions, so no permission screen comes between. */
    public static void allowPermissions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** AsyncTasks (and, in a start, Picasso's loads) started and not yet finished. */
    private static final AtomicInteger pending = new AtomicInteger();

    public static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Lets every task the app started finish and its callbacks run on the main thread. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while ((pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final Map<TextToSpeech, Integer> spoken = new IdentityHashMap<>();
    private int toasts, downloads;

    /**
     * Three seconds of the app's clock pass in small slices, as between a user's taps, while tasks
     * run; meanwhile the phone does its part: the speech engine becomes ready and speaks, the download
     * manager fetches, toasts show, and each screen the app opens is followed.
     */
    private void pass() throws Exception {
        for (int slice = 0; slice < 30; slice++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (engine != null && !spoken.containsKey(engine)) {
                spoken.put(engine, 0);
                shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            for (Map.Entry<TextToSpeech, Integer> e : spoken.entrySet()) {
                List<String> said = shadowOf(e.getKey()).getSpokenTextList();
                for (int i = e.getValue(); i < said.size(); i++) System.out.println("spoken: " + said.get(i));
                e.setValue(said.size());
            }
            ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE));
            for (; downloads < manager.getRequestCount(); downloads++) {
                ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloads));
                File to = new File(request.getDestination().getPath());
                to.getParentFile().mkdirs();
                try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                    Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("downloaded: " + request.getUri() + " to " + to);
            }
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    System.out.println("opens elsewhere: " + next.getAction() + " " + next.getData() + " " + next.getType());
                } else {
                    open(next);
                }
            }
        }
    }

    /** Taps the view that shows the word, as a finger would, after scrolling it into view. */
    private boolean tap(View window, String word) throws Exception {
        Predicate<View> shows = v -> v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(word) && v.isShown();
        View target = find(window, shows);
        for (int i = 0; target == null && i < 50 && scroll(window); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            target = find(window, shows);
        }
        if (target == null) return false;
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        settle();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        touch(window, x, y, x, y);
        return true;
    }

    /** A finger put down at one point of the window, moved to another (if it differs) and lifted. */
    private static void touch(View window, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        int moves = x1 == x2 && y1 == y2 ? 0 : 10;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Scrolls each shown list or scroll view that can go further down by its height. */
    private static boolean scroll(View v) {
        boolean moved = false;
        if (v.isShown() && (v instanceof AbsListView || v instanceof ScrollView) && v.canScrollVertically(1)) {
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
            else v.scrollBy(0, v.getHeight());
            moved = true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= scroll(((ViewGroup) v).getChildAt(i));
        }
        return moved;
    }

    /** Opens the screen's drawer, as a swipe from the edge would, and taps the word there. */
    private boolean drawer(String word) throws Exception {
        DrawerLayout drawer = (DrawerLayout) find(root(), v -> v instanceof DrawerLayout);
        if (drawer == null) return false;
        drawer.openDrawer(GravityCompat.START, false);
        pass();
        if (tap(root(), word)) return true;
        drawer.closeDrawer(GravityCompat.START, false);
        return false;
    }

    /** The first view of the tree, depth first, that the test accepts. */
    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = "";
            try {
                name = v.getResources().getResourceEntryName(v.getId()) + ": ";
            } catch (RuntimeException noName) {
            }
            System.out.println("  " + name + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
