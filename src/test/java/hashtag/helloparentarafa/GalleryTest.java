/*
 * Tests the gallery and study-material screens by reaching them as a user does: sign in, tap a
 * Homepage tile, then tap grid or list rows, taking each new screen from the inherited next
 * helper. Tests edit the shared portal.data JSON before a screen loads or before a pull to
 * refresh, so the counts each screen shows follow the rows that were added or removed. Touch
 * gestures are built by hand as MotionEvent sequences. Picasso loads are awaited by polling the
 * main looper. Download requests are read back from Robolectric's shadow DownloadManager, and
 * files on external storage show whether a photo was kept or a material was already downloaded.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The gallery and the study material, from Homepage's tiles, against the stand-in. */
public class GalleryTest extends PortalTest {
    /**
     * The app puts this base in front of the portal's relative paths, so every expected src,
     * download URI and image URL below is SCHOOL plus a path such as "/files/gallery/p2.png".
     */
    private static final String SCHOOL = "http://school-portal.example/rafa";

    // Job 1: the album grid with covers and titles; pull to refresh; a tap opens the album.
    @Test
    public void galleryShowsAlbumsRefreshesAndOpensOne() throws Exception {
        GalleryMainActivity gallery = gallery();
        AdapterView<?> grid = gallery.findViewById(R.id.gridlist);
        assertEquals(2, grid.getAdapter().getCount());
        View tile = tile(grid, 0);
        assertEquals("Annual Day", text(tile, R.id.text));
        assertEquals("Sports Day", text(tile(grid, 1), R.id.text));
        // The cover arrives on Picasso's own threads, so checking the drawable at once could see
        // nothing yet; loaded polls until a bitmap is set.
        loaded((ImageView) tile.findViewById(R.id.image));

        // addRow only changes portal.data, so the grid keeps its two albums until the refresh
        // below fetches again.
        addRow("albums", new JSONObject().put("albid", "3").put("albname", "Science Fair").put("school", "rafa"));
        addRow("photos", new JSONObject().put("picid", "31").put("albid", "3").put("picname", "Volcano")
                .put("thumb", "/files/gallery/t2.png").put("image", "/files/gallery/p2.png"));
        SwipeRefreshLayout swipe = gallery.findViewById(R.id.swipe);
        // The spinner is switched on first so that assertFalse afterwards shows that the refresh's
        // completion turned it off, not that it was never on.
        swipe.setRefreshing(true);
        refresh(swipe);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Science Fair", text(tile(grid, 2), R.id.text));
        assertFalse(swipe.isRefreshing());

        // The row index counts adapter positions, so tile 0 is still the first album after the
        // refresh.
        tile(grid, 0).performClick();
        Allphoto album = next(gallery, Allphoto.class);
        assertEquals("Annual Day", ((TextView) album.findViewById(R.id.albtitle)).getText().toString());
        assertEquals(3, ((AdapterView<?>) album.findViewById(R.id.gridlist)).getAdapter().getCount());
    }

    // Job 2: the album's thumbnails; pull to refresh; a tap opens the viewer on that photo.
    @Test
    public void albumShowsThumbnailsRefreshesAndOpensThePhoto() throws Exception {
        Allphoto album = album(0);
        AdapterView<?> grid = album.findViewById(R.id.gridlist);
        assertEquals(3, grid.getAdapter().getCount());
        loaded((ImageView) tile(grid, 0).findViewById(R.id.image));

        // Removing entry 2 of the shared photos array drops one of this album's three photos, so
        // the refresh must bring the count from 3 to 2.
        portal.data.getJSONObject("gallery").getJSONArray("photos").remove(2);
        SwipeRefreshLayout swipe = album.findViewById(R.id.swipe);
        refresh(swipe);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second photo. The intent carries that photo's title, ids and full URL,
        // plus the whole album as two parallel lists (titles in picidarray, full URLs in
        // picsrcarray) in album order.
        tile(grid, 1).performClick();
        Intent open = shadowOf(album).peekNextStartedActivity();
        assertEquals("Prize giving", open.getStringExtra("title"));
        assertEquals("12", open.getStringExtra("picid"));
        assertEquals("1", open.getStringExtra("albumid"));
        assertEquals(SCHOOL + "/files/gallery/p2.png", open.getStringExtra("src"));
        assertEquals(Arrays.asList("Welcome dance", "Prize giving"), open.getStringArrayListExtra("picidarray"));
        assertEquals(Arrays.asList(SCHOOL + "/files/gallery/p1.png", SCHOOL + "/files/gallery/p2.png"),
                open.getStringArrayListExtra("picsrcarray"));
        // next starts the pending viewer intent, showing that the intent built above is enough to
        // launch it.
        assertNotNull(next(album, DetailsActivity.class));
    }

    // Job 3: the photo is downloaded, shown and kept; swipes show the next and previous photo.
    @Test
    public void viewerShowsKeepsAndSwipesPhotos() {
        DetailsActivity viewer = viewer(0, 0);
        TouchImageView image = viewer.findViewById(R.id.image);
        assertEquals("Welcome dance", title(viewer));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The width is that of the picture file itself, so a decoded bitmap of 40 pixels shows the
        // downloaded photo is on screen.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // kept resolves to the HelloGallery/Photos folder on external storage, where the viewer
        // saves each downloaded photo.
        assertTrue(kept("p1.png").exists());

        // A double tap zooms, which switches the scale type to MATRIX. The FIT_CENTER check after
        // the swipe shows that moving to another photo resets the zoom.
        doubleTap(image);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        // A way of -1 is a right-to-left fling, which moves to the next photo in album order.
        swipe(image, -1);
        assertEquals("Prize giving", title(viewer));
        assertTrue(kept("p2.png").exists());
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        swipe(image, 1);
        assertEquals("Welcome dance", title(viewer));
    }

    // Job 4: subjects, then a subject's groups with date and file count, then its materials.
    @Test
    public void studyListsSubjectsGroupsAndMaterials() {
        MainActivityParent subjects = subjects();
        AdapterView<?> list = subjects.findViewById(R.id.grid1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("English", text(tile(list, 0), R.id.subjectname));
        assertEquals("Science", text(tile(list, 1), R.id.subjectname));

        tile(list, 0).performClick();
        ChaptersParent groups = next(subjects, ChaptersParent.class);
        assertEquals("English", ((TextView) groups.findViewById(R.id.subject)).getText().toString());
        AdapterView<?> rows = groups.findViewById(R.id.listview1);
        assertEquals(2, rows.getAdapter().getCount());
        View grammar = tile(rows, 0);
        assertEquals("Grammar", text(grammar, R.id.chaptername));
        assertEquals("2025-06-14", text(grammar, R.id.date1));
        // The size column of a group row counts its materials and shows the count as "N file(s)".
        assertEquals("3 file(s)", text(grammar, R.id.size1));
        assertEquals("1 file(s)", text(tile(rows, 1), R.id.size1));

        grammar.performClick();
        SecondpageParent materials = next(groups, SecondpageParent.class);
        assertEquals("Grammar", ((TextView) materials.findViewById(R.id.titlesub)).getText().toString());
        AdapterView<?> files = materials.findViewById(R.id.listview);
        assertEquals(3, files.getAdapter().getCount());
        View row = tile(files, 0);
        assertEquals("Tenses notes", text(row, R.id.sub));
        assertEquals("2025-06-10", text(row, R.id.date));
        assertEquals("218 bytes", text(row, R.id.size));
        // The icon is picked from each material's ext value; here pdf, png and txt map to newpdf,
        // png and txt.
        assertEquals(R.drawable.newpdf, icon(row));
        assertEquals(R.drawable.png, icon(tile(files, 1)));
        assertEquals(R.drawable.txt, icon(tile(files, 2)));
    }

    // Job 5: a PDF goes to the download manager (and opens once there); an image opens full view.
    @Test
    public void materialDownloadsOrOpens() {
        SecondpageParent materials = materials(0, 0);
        AdapterView<?> list = materials.findViewById(R.id.listview);
        // With no local copy yet, the first tap on the PDF both queues a download into the public
        // Downloads folder under the material's name plus extension and opens the remote URL in a
        // VIEW intent.
        tile(list, 0).performClick();
        DownloadManager.Request pdf = lastDownload(1);
        assertEquals(SCHOOL + "/hellostudy/files/study/notes.pdf", shadowOf(pdf).getUri().toString());
        assertEquals(download("Tenses notes.pdf").getPath(), shadowOf(pdf).getDestination().getPath());
        assertEquals("Downloading..", ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(materials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SCHOOL + "/hellostudy/files/study/notes.pdf", browser.getDataString());

        // write creates an empty file where the download would land, so the next tap finds the
        // copy and opens it as application/pdf; the request count staying at 1 shows no second
        // download was queued.
        write(download("Tenses notes.pdf"));
        tile(list, 0).performClick();
        Intent open = shadowOf(materials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(download("Tenses notes.pdf").getPath(), open.getData().getPath());
        assertEquals(1, downloads().getRequestCount());

        // An image material is downloaded as well (the second request), and it also opens in
        // FullviewParent with its remote URL in the urlimg extra.
        tile(list, 1).performClick();
        DownloadManager.Request png = lastDownload(2);
        assertEquals(download("Tense chart.png").getPath(), shadowOf(png).getDestination().getPath());
        FullviewParent full = next(materials, FullviewParent.class);
        assertEquals(SCHOOL + "/hellostudy/files/study/chart.png", full.getIntent().getStringExtra("urlimg"));
        loaded((ImageView) full.findViewById(R.id.fullimg));
    }

    // Job 6: both tiles refuse a student whose flags say "0".
    @Test
    public void tilesRefuseAStudentWithoutTheRight() throws Exception {
        // Sets the password of parent index 2 so the test can sign in as that student, whose
        // feature flags are "0".
        portal.data.getJSONArray("parents").getJSONObject(2).put("password", "meera1");
        Homepage home = next(signIn("9876500002", "meera1"), Homepage.class);
        // openGallery is called directly with a throwaway View, the same way the tile's onClick
        // would call it.
        home.openGallery(new View(home));
        assertEquals("You're not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.openStudy(new View(home));
        assertEquals("You're not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        // Only Homepage's own permission request was started, no gallery or study screen.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    // The icon follows the extension exactly (case-sensitive); the open rule accepts PDF and JPG in
    // capitals, opens images full view (downloading a copy once), and hands any other type to the
    // download manager, opening the downloaded copy as application/* once it is there.
    @Test
    public void iconAndOpenRuleByFileType() throws Exception {
        // The four rows land at list positions 3 to 6, after the group's three existing materials,
        // and all point at words.txt. Only the name and ext differ, and those set the icon and the
        // download's file name.
        String[][] extra = {{"Report", "PDF"}, {"Photo", "JPG"}, {"Essay", "docx"}, {"Portrait", "jpeg"}};
        for (String[] m : extra) {
            addRow("materials", new JSONObject().put("subject_group_id", "41").put("view_mat_name", m[0])
                    .put("date", "2025-06-20").put("path", "/files/study/words.txt").put("ext", m[1]));
        }
        SecondpageParent materials = materials(0, 0);
        AdapterView<?> list = materials.findViewById(R.id.listview);
        // "PDF" and "JPG" in capitals get the other icon, while "docx" and "jpeg" get their own,
        // so the icon lookup matches the extension exactly.
        assertEquals(R.drawable.other, icon(tile(list, 3)));
        assertEquals(R.drawable.other, icon(tile(list, 4)));
        assertEquals(R.drawable.docx, icon(tile(list, 5)));
        assertEquals(R.drawable.jpeg1, icon(tile(list, 6)));

        // Report.PDF has no local copy, so it gets download request 1 and a VIEW intent, just as a
        // lowercase pdf does.
        tile(list, 3).performClick();
        assertEquals(download("Report.PDF").getPath(), shadowOf(lastDownload(1)).getDestination().getPath());
        assertEquals(Intent.ACTION_VIEW, shadowOf(materials).getNextStartedActivity().getAction());

        // With Photo.JPG already present, the tap goes straight to FullviewParent, and the count
        // staying at 1 shows no new download was queued for it.
        write(download("Photo.JPG"));
        tile(list, 4).performClick();
        assertEquals(FullviewParent.class.getName(),
                shadowOf(materials).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, downloads().getRequestCount());

        tile(list, 2).performClick();
        assertEquals(download("Word list.txt").getPath(), shadowOf(lastDownload(2)).getDestination().getPath());
        assertEquals(SCHOOL + "/hellostudy/files/study/words.txt",
                shadowOf(materials).getNextStartedActivity().getDataString());
        write(download("Word list.txt"));
        tile(list, 2).performClick();
        Intent open = shadowOf(materials).getNextStartedActivity();
        assertEquals("application/*", open.getType());
        assertEquals(download("Word list.txt").getPath(), open.getData().getPath());
    }

    // A swipe moves one photo and stops at either end; a one-photo album stays on its photo; a
    // photo already kept is shown from the gallery folder.
    @Test
    public void swipeOrderStopsAtTheEnds() throws Exception {
        DetailsActivity viewer = viewer(0, 1);
        TouchImageView image = viewer.findViewById(R.id.image);
        assertEquals("Prize giving", title(viewer));
        // The album holds Welcome dance, Prize giving, Group song, and the viewer starts on Prize
        // giving. Trace: -1 goes to Group song; -1 stays at the end; 1 goes to Prize giving; 1
        // goes to Welcome dance; 1 stays at the start; -1 goes to Prize giving.
        String[] order = {"Group song", "Group song", "Prize giving", "Welcome dance", "Welcome dance", "Prize giving"};
        int[] way = {-1, -1, 1, 1, 1, -1};
        for (int i = 0; i < way.length; i++) {
            swipe(image, way[i]);
            assertEquals("swipe " + i, order[i], title(viewer));
        }

        // Puts a copy of chart.png where the second album's only photo would be kept, so the
        // viewer must read it from the folder. The bitmap width of 30 matches that chart.
        kept("p4.png").getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/files/study/chart.png"), kept("p4.png").toPath());
        DetailsActivity single = viewer(1, 0);
        TouchImageView one = single.findViewById(R.id.image);
        assertEquals(30, ((BitmapDrawable) one.getDrawable()).getBitmap().getWidth());
        // The album holds only Relay race, so a swipe in either direction leaves it on screen.
        swipe(one, -1);
        assertEquals("Relay race", title(single));
        swipe(one, 1);
        assertEquals("Relay race", title(single));
    }

    // A photo that fails to download leaves no empty copy behind; a failed album fetch closes the
    // grid's dialog and says so.
    @Test
    public void failedDownloadsKeepNothingAndCloseTheDialog() throws Exception {
        // Points the first photo at a path that does not load, so the viewer's save must leave no
        // gone.png behind.
        portal.data.getJSONObject("gallery").getJSONArray("photos").getJSONObject(0).put("image", "/files/gallery/gone.png");
        viewer(0, 0);
        assertFalse(kept("gone.png").exists());

        // down makes the album fetch fail; the inherited assertClosedSaying then checks that the
        // dialog was closed and the message shown.
        down("androidalbumfetch.php");
        gallery();
        assertClosedSaying("check network connection");
    }

    // --- the app's own way to each screen ---

    private GalleryMainActivity gallery() {
        Homepage home = next(signIn("9876543210", "rafa123"), Homepage.class);
        home.openGallery(new View(home));
        return next(home, GalleryMainActivity.class);
    }

    private Allphoto album(int index) {
        GalleryMainActivity gallery = gallery();
        tile((AdapterView<?>) gallery.findViewById(R.id.gridlist), index).performClick();
        return next(gallery, Allphoto.class);
    }

    private DetailsActivity viewer(int album, int photo) {
        Allphoto photos = album(album);
        tile((AdapterView<?>) photos.findViewById(R.id.gridlist), photo).performClick();
        return next(photos, DetailsActivity.class);
    }

    private MainActivityParent subjects() {
        Homepage home = next(signIn("9876543210", "rafa123"), Homepage.class);
        home.openStudy(new View(home));
        return next(home, MainActivityParent.class);
    }

    private SecondpageParent materials(int subject, int group) {
        MainActivityParent subjects = subjects();
        tile((AdapterView<?>) subjects.findViewById(R.id.grid1), subject).performClick();
        ChaptersParent groups = next(subjects, ChaptersParent.class);
        tile((AdapterView<?>) groups.findViewById(R.id.listview1), group).performClick();
        return next(groups, SecondpageParent.class);
    }

    // --- helpers ---

    private static View tile(AdapterView<?> grid, int position) {
        // This builds a fresh row from the adapter instead of using a laid-out child, so
        // performClick on it reaches only listeners that getView attached to the row itself; an
        // AdapterView item-click listener would not fire.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.title)).getText().toString();
    }

    private static int icon(View row) {
        // Robolectric's drawable shadow records the resource id the drawable was inflated from,
        // which lets the icon be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    private static void addRow(String key, JSONObject row) throws Exception {
        // Every table these tests add to, including materials, sits under portal.data's gallery
        // object, and the new row goes at the end of the array.
        portal.data.getJSONObject("gallery").getJSONArray(key).put(row);
    }

    /** Pulls to refresh: the layout calls its listener, as a finished pull gesture does. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading it by
        // reflection runs exactly what a finished pull would run, and a field rename in the
        // support library would make this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }

    /** A quick horizontal fling across the view: -1 right to left, 1 left to right. */
    private static void swipe(View view, int way) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up within 40 ms over 350 pixels at a fixed height of 200 make a fast
        // horizontal fling; settle then lets the new photo's load finish.
        float from = way < 0 ? 400 : 50, to = way < 0 ? 50 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
        settle();
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, 100 ms apart and 10 ms each, fall within the standard
        // double-tap timeout and so are read as one double tap.
        for (long d : new long[]{0, 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, 100, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        }
    }

    /** Waits for Picasso, which loads on its own threads, to put a picture in the view. */
    private static void loaded(ImageView view) {
        BooleanSupplier done = () -> view.getDrawable() instanceof BitmapDrawable;
        // Gives up after 15 seconds of wall time. Each round advances the main looper by 100 ms so
        // posted results are delivered, then sleeps 20 ms so Picasso's worker threads can run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("picture not loaded");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static File kept(String name) {
        return new File(Environment.getExternalStorageDirectory(), "HelloGallery/Photos/" + name);
    }

    private static File download(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static void write(File file) {
        try {
            file.getParentFile().mkdirs();
            // createNewFile returns false if the file already exists, so the assertion also
            // requires each name to be written only once per test.
            assertTrue(file.createNewFile());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static ShadowDownloadManager downloads() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static DownloadManager.Request lastDownload(int count) {
        ShadowDownloadManager dm = downloads();
        assertEquals(count, dm.getRequestCount());
        // Asserting the exact total first makes an extra or missing request fail, and count - 1
        // then picks the latest one.
        return dm.getRequest(count - 1);
    }
}
