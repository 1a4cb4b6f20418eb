/*
 * Walks the lesson-planning chain (subject list, unit grid, chapter screen with a three-slot unit
 * selector, topic dialog) and the timetable, reading each screen's views back as strings or
 * colours. The helpers nest: chapters calls units, which calls subjects, and each one clicks a row
 * built by row, then takes the screen it started from the inherited next. Some tests swap a portal
 * reply with portal.register or edit portal.data before a screen loads. Others build an activity
 * directly with Robolectric after writing a studid into the "myprefer" preferences, which those
 * screens read instead of a sign-in.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_Chapterdiv;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_Chapterdivadapter;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_Chapterdivitem;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_MainActivity;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_chapter;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_unit;
import hashtag.helloparentarafa.timetable.Timetablehome;

/**
 * Lesson planning and timetable through the app's screens against the stand-in portal,
 * signed in as student 101 (class V A); then the unit selector's wrap-around and the topic status
 * labels.
 */
public class LessonTest extends PortalTest {

    // ---- the jobs ----

    @Test
    public void job1SubjectsWithTeacherAndPercentage() {
        LessonPlanning_MainActivity a = subjects();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        View row = row(lv, 0);
        assertEquals("Mathematics", text(row, R.id.sub));
        assertEquals("Latha Menon", text(row, R.id.teacher));
        // The percent column shows the subject's progress as text, and the row's ProgressBar is
        // set to the same value.
        assertEquals("45", text(row, R.id.percent));
        assertEquals(45, ((ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
        row = row(lv, 1);
        assertEquals("English", text(row, R.id.sub));
        assertEquals("Mary Thomas", text(row, R.id.teacher));
        assertEquals("63", text(row, R.id.percent));
    }

    @Test
    public void job2SubjectShowsUnitGrid() {
        LessonPlanning_unit u = units(0);
        assertEquals("Mathematics", text(u, R.id.subname));
        assertEquals("Latha Menon", text(u, R.id.teachername));
        AdapterView<?> grid = (AdapterView<?>) u.findViewById(R.id.gridview);
        // cells joins each grid cell's unit name and percent; the subject has four units, in
        // portal order.
        assertEquals(Arrays.asList("Numbers 80", "Fractions 38", "Geometry 13", "Measurement 0"), cells(grid));
    }

    @Test
    public void job3UnitShowsChaptersUnderSelector() {
        LessonPlanning_chapter c = chapters(0, 0);
        assertEquals("Numbers", text(c, R.id.unitnumber));
        // The selector shows three consecutive units starting at the one that was opened; only the
        // opened unit's chapters are listed.
        assertEquals(Arrays.asList("Numbers 80", "Fractions 38", "Geometry 13"), slots(c));
        assertEquals(Arrays.asList("1 Large Numbers 83", "2 Factors and Multiples 75"), chapterRows(c));
        assertEquals(83, ((ProgressBar) row((ListView) c.findViewById(R.id.listview_chapter), 0)
                .findViewById(R.id.progressbar_chapter)).getProgress());

        // Tapping the second slot fetches that unit's chapters, so settle must run before the
        // title, percent and rows update. The tapped slot then gets a white background.
        c.findViewById(R.id.twounit).performClick();
        settle();
        assertEquals("Fractions", text(c, R.id.unitnumber));
        assertEquals("38", text(c, R.id.chapter_percent));
        assertEquals(Arrays.asList("3 Fractions 38"), chapterRows(c));
        assertEquals(Color.WHITE, background(c, R.id.twounit));

        // next slides the window one unit forward and prev slides it back; the chapter list is not
        // changed by either.
        c.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("Fractions 38", "Geometry 13", "Measurement 0"), slots(c));
        c.findViewById(R.id.prev).performClick();
        assertEquals(Arrays.asList("Numbers 80", "Fractions 38", "Geometry 13"), slots(c));
    }

    @Test
    public void job4ChapterNameOpensTopicsDialog() {
        LessonPlanning_chapter c = chapters(0, 0);
        ListView lv = (ListView) c.findViewById(R.id.listview_chapter);
        row(lv, 0).findViewById(R.id.chapter_name).performClick();
        settle();
        // Tapping a chapter's name opens a dialog, not a screen, so it is found through
        // ShadowDialog rather than next.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1", text(d.findViewById(R.id.chapternumber)));
        assertEquals("Large Numbers", text(d.findViewById(R.id.chapternamem)));
        assertEquals("83", text(d.findViewById(R.id.chapter_percent)));
        assertEquals(83, ((ProgressBar) d.findViewById(R.id.chapter_progress)).getProgress());
        ListView topics = (ListView) d.findViewById(R.id.listview123);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            View r = row(topics, i);
            rows.add(text(r, R.id.chapternum) + " " + text(r, R.id.chaptername) + " " + text(r, R.id.statusprog));
        }
        // Each topic's progress is turned into a status label; statusLabelsFollowTopicProgress
        // pins down the full mapping.
        assertEquals(Arrays.asList("1 Place value COMPLETED", "2 Comparing numbers COMPLETED",
                "3 Roman numerals HALF COMPLETED"), rows);
    }

    @Test
    public void job5TimetableGridWithTodayInRed() {
        Timetablehome t = timetable();
        // Pattern "E" uses the default locale, and the expected week is built in that locale too,
        // so the test holds in any locale.
        String today = new SimpleDateFormat("E").format(new Date());
        assertEquals("V A", text(t, R.id.classid));
        assertEquals(today, text(t, R.id.date));

        TableRow head = (TableRow) ((TableLayout) t.findViewById(R.id.table_header)).getChildAt(0);
        List<String> days = texts(head);
        List<String> week = new ArrayList<>();
        for (String d : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) week.add(localDay(d));
        assertEquals("Period", days.get(0));
        assertEquals(week, days.subList(1, days.size()));

        TableLayout body = (TableLayout) t.findViewById(R.id.table_main);
        assertEquals(5, body.getChildCount());
        assertEquals(Arrays.asList("1", "English", "Maths", "EVS", "Maths", "English", "Maths"),
                texts((TableRow) body.getChildAt(0)));
        assertEquals(Arrays.asList("5", "Art", "Games", "Hindi", "Art", "Games", "Music"),
                texts((TableRow) body.getChildAt(4)));
        // Today's column, or the label column on a day without lessons (Sunday).
        int k = Math.max(0, days.indexOf(today));
        for (int i = 0; i < days.size(); i++) {
            assertEquals(i == k ? Color.RED : Color.WHITE, ((TextView) head.getChildAt(i)).getCurrentTextColor());
            if (i > 0) {
                // Body row 2 stands for all lesson cells; its index 0 is the period label, which
                // the colour check skips.
                TextView cell = (TextView) ((TableRow) body.getChildAt(2)).getChildAt(i);
                assertEquals(i == k ? Color.RED : Color.BLACK, cell.getCurrentTextColor());
            }
        }
    }

    @Test
    public void job6TilesRefuseStudentWithoutFlags() throws Exception {
        portal.data.getJSONArray("parents").getJSONObject(2).put("password", "meera1");
        Homepage home = home("9876500002", "meera1");
        // Empties the started-intent queue so that the null checks below see only what the tiles
        // start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Homepage's own start asks for permissions; only the tiles' effects count here.
        }
        ShadowToast.reset();
        home.findViewById(R.id.lessonplanning).performClick();
        assertEquals("Not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        // A null next intent shows the refused tile started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowToast.reset();
        home.findViewById(R.id.opentimetable).performClick();
        assertEquals("Not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unitAndChapterScreensShowTheSubjectsPercent() throws Exception {
        LessonPlanning_unit u = units(0);
        assertEquals("45", text(u, R.id.percent));
        assertEquals(45, ((ProgressBar) u.findViewById(R.id.progress)).getProgress());
        assertEquals("45", text(chapters(u, 0), R.id.percent));
        // Replaces the subject list reply with a fractional progress. The text keeps "72.5" as
        // sent, while the bar on the chapter screen gets 72, so the fraction is dropped when the
        // bar is set.
        portal.register("androidgetsublp.php", q -> new JSONObject().put("subjectlist", new JSONArray().put(
                new JSONObject().put("subid", "51").put("subname", "Mathematics").put("staffid", "301")
                        .put("staffname", "Latha Menon").put("progress", "72.5"))));
        u = units(0);
        assertEquals("72.5", text(u, R.id.percent));
        assertEquals(72, ((ProgressBar) chapters(u, 0).findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void subjectOfOneUnitOpensItsChapters() throws Exception {
        // Removing unit index 1 of the second subject of class "5" leaves that subject a single
        // unit, Poems.
        portal.data.getJSONObject("lessons").getJSONObject("5").getJSONArray("subjects").getJSONObject(1)
                .getJSONArray("units").remove(1);
        LessonPlanning_chapter c = chapters(1, 0);
        assertEquals("Poems", text(c, R.id.unitnumber));
        assertEquals(Arrays.asList("6 The Little Bird 100"), chapterRows(c));
        // With one unit, the third slot and both arrows are hidden.
        for (int id : new int[]{R.id.threeunit, R.id.prev, R.id.next}) {
            assertEquals(View.GONE, c.findViewById(id).getVisibility());
        }
    }

    @Test
    public void chapterScreenShowsTheTopicsOfItsChapter() {
        // Activities built directly do not go through sign-in, so the student id is written to the
        // preferences they read.
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefer", Context.MODE_PRIVATE).edit()
                .putString("studid", "101").commit();
        // The extras are those the chapter screen expects: chapter number and name, the chapter's
        // percent and the subject's percent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LessonPlanning_Chapterdiv.class)
                .putExtra("chapterno", "1").putExtra("chaptername", "Large Numbers")
                .putExtra("percent", "83").putExtra("percent1", "45");
        LessonPlanning_Chapterdiv d = Robolectric.buildActivity(LessonPlanning_Chapterdiv.class, i).setup().get();
        settle();
        ListView topics = (ListView) d.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < topics.getAdapter().getCount(); k++) rows.add(text(row(topics, k), R.id.chaptername));
        assertEquals(Arrays.asList("Place value", "Comparing numbers", "Roman numerals"), rows);

        // Its unit selector holds one unit, which fills the slots and stays there on "previous".
        d = Robolectric.buildActivity(LessonPlanning_Chapterdiv.class, i.putExtra("chapterno", "Unit 1")).setup().get();
        settle();
        d.findViewById(R.id.prev).performClick();
        assertEquals("Unit 1", text(d, R.id.oneunit));
        assertEquals("Unit 1", text(d, R.id.threeunit));
    }

    @Test
    public void lessonAndTimetableScreensCloseTheirDialogAndSaySoWhenThePortalFails() throws Exception {
        LessonPlanning_chapter c = chapters(0, 0);
        // down makes the chapter fetch fail, so tapping a unit slot closes the dialog with the
        // network message.
        down("androidgetchapterlp.php");
        c.findViewById(R.id.twounit).performClick();
        settle();
        assertClosedSaying("check network connection");
        // A list holding only an empty object counts as no usable chapters, which closes the
        // dialog with "Check after some time"; an empty day_array does the same for the timetable.
        portal.register("androidgetchapterlp.php", q -> new JSONObject().put("chapterlist", new JSONArray().put(new JSONObject())));
        c.findViewById(R.id.threeunit).performClick();
        settle();
        assertClosedSaying("Check after some time");

        down("androidparenttimetable.php");
        timetable();
        assertClosedSaying("check network connection");
        portal.register("androidparenttimetable.php", q -> new JSONObject().put("day_array", new JSONArray()));
        timetable();
        assertClosedSaying("Check after some time");
    }

    @Test
    public void timetableLoadsOnceOverAQuickPauseAndEmptyWeekShowsNoTable() throws Exception {
        Homepage home = home("9876543210", "rafa123");
        home.findViewById(R.id.opentimetable).performClick();
        // The reply waits until the screen has been paused and resumed.
        Semaphore reply = new Semaphore(0);
        portal.register("androidparenttimetable.php", q -> {
            reply.acquire();
            return new JSONObject().put("day_array", new JSONArray().put(new JSONObject().put("day_name", "Period"))
                    .put(new JSONObject().put("day_name", "Mon")))
                    .put("period_array", new JSONArray().put(new JSONObject().put("subname", "1"))
                    .put(new JSONObject().put("subname", "Maths")));
        });
        Timetablehome t = Robolectric.buildActivity(Timetablehome.class, shadowOf(home).getNextStartedActivity())
                .setup().pause().resume().get();
        // Two permits let a second fetch through too, if resume started one. The header of two
        // cells and the single body row then show the table was filled from one reply.
        reply.release(2);
        settle();
        assertEquals(2, ((TableRow) ((TableLayout) t.findViewById(R.id.table_header)).getChildAt(0)).getChildCount());
        assertEquals(1, ((TableLayout) t.findViewById(R.id.table_main)).getChildCount());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // Empty day and period arrays build no body rows, and the dialog still closes.
        portal.register("androidparenttimetable.php", q -> new JSONObject().put("day_array", new JSONArray())
                .put("period_array", new JSONArray()));
        t = timetable();
        assertEquals(0, ((TableLayout) t.findViewById(R.id.table_main)).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- the rules ----

    @Test
    public void selectorWrapsAroundTheUnitList() {
        // Opened on the last unit the slots go on from the first; on the one before it they wrap
        // after the last.
        LessonPlanning_chapter c = chapters(0, 3);
        assertEquals(Arrays.asList("Measurement 0", "Numbers 80", "Fractions 38"), slots(c));
        assertEquals(Arrays.asList("5 Length and Weight 0"), chapterRows(c));
        c = chapters(0, 2);
        assertEquals(Arrays.asList("Geometry 13", "Measurement 0", "Numbers 80"), slots(c));
        // From Geometry the window wraps after Measurement, and the opened unit in slot one is
        // marked white.
        assertEquals(Color.WHITE, background(c, R.id.oneunit));
        c.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("Measurement 0", "Numbers 80", "Fractions 38"), slots(c));
        // Two nexts move Geometry from slot one to slot three. Its white mark follows it, and slot
        // one goes back to colorBottom.
        c.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("Numbers 80", "Fractions 38", "Geometry 13"), slots(c));
        // The selected unit stays marked wherever the window moves it.
        assertEquals(Color.WHITE, background(c, R.id.threeunit));
        assertEquals(getColor(c, R.color.colorBottom), background(c, R.id.oneunit));
        c.findViewById(R.id.prev).performClick();
        assertEquals(Arrays.asList("Measurement 0", "Numbers 80", "Fractions 38"), slots(c));
        c.findViewById(R.id.prev).performClick();
        assertEquals(Arrays.asList("Geometry 13", "Measurement 0", "Numbers 80"), slots(c));
    }

    @Test
    public void selectorHidesWhatTwoOrThreeUnitsDoNotNeed() {
        // The second subject has two units, so only two slots are filled; the third slot, its
        // percent, the ll view and both arrows are hidden.
        LessonPlanning_chapter c = chapters(1, 1);
        assertEquals("Stories", text(c, R.id.unitnumber));
        assertEquals("Stories 25", text(c, R.id.oneunit) + " " + text(c, R.id.percentbottom1));
        assertEquals("Poems 100", text(c, R.id.twounit) + " " + text(c, R.id.percentbottom2));
        for (int id : new int[]{R.id.threeunit, R.id.percentbottom3, R.id.ll, R.id.prev, R.id.next}) {
            assertEquals(View.GONE, c.findViewById(id).getVisibility());
        }
        c.findViewById(R.id.twounit).performClick();
        settle();
        assertEquals(Arrays.asList("6 The Little Bird 100"), chapterRows(c));

        // Student 102 (class IX) has a subject of three units: all three slots, no arrows.
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefer", Context.MODE_PRIVATE).edit()
                .putString("studid", "102").commit();
        LessonPlanning_MainActivity a = Robolectric.buildActivity(LessonPlanning_MainActivity.class).setup().get();
        settle();
        // Opening unit index 1 of a three-unit subject still shows the units in their own order,
        // starting from Motion, since three units fill the slots with no window to move.
        c = chapters(units(a, 0), 1);
        assertEquals(Arrays.asList("Motion 13", "Cells 0", "Matter 75"), slots(c));
        assertEquals(View.GONE, c.findViewById(R.id.prev).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.threeunit).getVisibility());
    }

    @Test
    public void statusLabelsFollowTopicProgress() {
        LessonPlanning_MainActivity a = Robolectric.buildActivity(LessonPlanning_MainActivity.class).setup().get();
        ArrayList<LessonPlanning_Chapterdivitem> items = new ArrayList<>();
        // Progress values 0, 0.25, 0.5 and 1 map to the four labels and colours in order; 0.75
        // matches none of them.
        for (double s : new double[]{0, 0.25, 0.5, 1, 0.75}) items.add(new LessonPlanning_Chapterdivitem("1", "t", s));
        ListView parent = new ListView(a);
        LessonPlanning_Chapterdivadapter ad = new LessonPlanning_Chapterdivadapter(a,
                R.layout.studymaterial_activity_chapterdivitem, items);
        String[] labels = {"NOT STARTED", "STARTED", "HALF COMPLETED", "COMPLETED"};
        int[] colors = {Color.WHITE, getColor(a, R.color.colorStarted), getColor(a, R.color.colorNotCompleted),
                getColor(a, R.color.colorCompleted)};
        for (int i = 0; i < labels.length; i++) {
            View r = ad.getView(i, null, parent);
            assertEquals(labels[i], text(r, R.id.statusprog));
            assertEquals(colors[i], background(r, R.id.statusprog));
        }
        // Any other value keeps the row's own text.
        assertEquals("", text(ad.getView(4, null, parent), R.id.statusprog));
    }

    // ---- helpers ----

    private static Homepage home(String contact, String password) {
        return next(signIn(contact, password), Homepage.class);
    }

    private static Timetablehome timetable() {
        Homepage home = home("9876543210", "rafa123");
        home.findViewById(R.id.opentimetable).performClick();
        return next(home, Timetablehome.class);
    }

    private static LessonPlanning_MainActivity subjects() {
        Homepage home = home("9876543210", "rafa123");
        home.findViewById(R.id.lessonplanning).performClick();
        return next(home, LessonPlanning_MainActivity.class);
    }

    private static LessonPlanning_unit units(int subject) {
        return units(subjects(), subject);
    }

    private static LessonPlanning_unit units(LessonPlanning_MainActivity a, int subject) {
        row((ListView) a.findViewById(R.id.lv), subject).findViewById(R.id.sub).performClick();
        return next(a, LessonPlanning_unit.class);
    }

    private static LessonPlanning_chapter chapters(int subject, int unit) {
        return chapters(units(subject), unit);
    }

    private static LessonPlanning_chapter chapters(LessonPlanning_unit u, int unit) {
        row((AdapterView<?>) u.findViewById(R.id.gridview), unit).findViewById(R.id.unitname).performClick();
        return next(u, LessonPlanning_chapter.class);
    }

    private static View row(AdapterView<?> list, int position) {
        // getView takes a ViewGroup parent, so the AdapterView is cast; every AdapterView is a
        // ViewGroup, so the cast cannot fail.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static List<String> cells(AdapterView<?> grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View r = row(grid, i);
            cells.add(text(r, R.id.unitname) + " " + text(r, R.id.percent));
        }
        return cells;
    }

    private static List<String> slots(LessonPlanning_chapter c) {
        return Arrays.asList(text(c, R.id.oneunit) + " " + text(c, R.id.percentbottom1),
                text(c, R.id.twounit) + " " + text(c, R.id.percentbottom2),
                text(c, R.id.threeunit) + " " + text(c, R.id.percentbottom3));
    }

    private static List<String> chapterRows(LessonPlanning_chapter c) {
        ListView lv = (ListView) c.findViewById(R.id.listview_chapter);
        List<String> rows = new ArrayList<>();
        Adapter ad = lv.getAdapter();
        // Before any chapters arrive the list may have no adapter yet, and the null check makes
        // that case return an empty list.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            View r = row(lv, i);
            rows.add(text(r, R.id.chapter_no) + " " + text(r, R.id.chapter_name) + " " + text(r, R.id.percent_chapter));
        }
        return rows;
    }

    private static List<String> texts(TableRow row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) texts.add(text(row.getChildAt(i)));
        return texts;
    }

    /** The local short name of an English day name, as SimpleDateFormat("E") gives it. */
    private static String localDay(String day) {
        try {
            // The English short name is parsed into a Date with the right weekday and formatted
            // again in the default locale, for example "Mon" back to "Mon" under an English
            // locale.
            return new SimpleDateFormat("E").format(new SimpleDateFormat("E", java.util.Locale.ENGLISH).parse(day));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static int background(android.app.Activity a, int id) {
        // Searching from android.R.id.content covers the whole layout, so an id anywhere on the
        // screen is found.
        return background(a.findViewById(android.R.id.content), id);
    }

    private static int background(View row, int id) {
        // The cast requires a plain colour background; a view with another kind of drawable would
        // throw ClassCastException here.
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    private static int getColor(Context c, int id) {
        // Resources.getColor(int) resolves the colour without a theme, which matches the colours
        // set from resources.
        return c.getResources().getColor(id);
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
