/*
 * Drives the marks screens through Robolectric and checks the rows they build from the portal's
 * data. termTabs signs in the one-ward parent and opens the term screen. annual picks a ward on
 * Selectward and taps the marks tile; the term screen then finishes and opens the class IX or
 * class X report. subjects and reply rewrite the portal's marks data or script, so they must run
 * before the screen that loads it is opened. row reads one list row's texts in the order of an id
 * array, which assertRows and assertNames compare with the expected cells.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hashtag.helloparentarafa.Markentry.Markentry_MainActivity;
import hashtag.helloparentarafa.Markentry.Markentry_Ninelayout;
import hashtag.helloparentarafa.Markentry.Markentry_TenLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The marks screens, opened from Homepage's marks tile, against the stand-in portal. */
public class MarksTest extends PortalTest {
    // The columns a row shows, in order (the hidden subject id is left out).
    static final int[] TERM1 = {R.id.scholastic, R.id.test1, R.id.halfyearly, R.id.bs, R.id.s, R.id.total,
            R.id.grade};
    static final int[] TERM2 = {R.id.scholasticterm2, R.id.test1term2, R.id.halfyearlyterm2, R.id.bsterm2,
            R.id.sterm2, R.id.totalterm2, R.id.gradeterm2};
    /**
     * NINE has nine shown columns, including the yearly mark; TEN has eight, with no yearly
     * column, matching the annual layouts' cell counts minus the hidden id.
     */
    static final int[] NINE = {R.id.scholasticitem, R.id.t1item, R.id.t2item, R.id.t3item, R.id.bsnine, R.id.snine,
            R.id.yearlyitem, R.id.totalitem, R.id.gradeitem};
    static final int[] TEN = {R.id.subnameten, R.id.tent1, R.id.tent2, R.id.tent3, R.id.bsten, R.id.sten,
            R.id.tentotal, R.id.tengrade};

    /** Signs in the one-ward parent (student 101, class V) and taps the marks tile. */
    private static Markentry_MainActivity termTabs() {
        // This parent has one ward, so the launcher goes straight to Homepage and not to
        // Selectward.
        Homepage home = next(signIn("9876543210", "rafa123"), Homepage.class);
        home.findViewById(R.id.openmark).performClick();
        return next(home, Markentry_MainActivity.class);
    }

    /** On Selectward, taps the ward with this id, then the marks tile: the main screen hands over. */
    private static <T extends Activity> T annual(Selectward wards, String studid, Class<T> type) {
        // Every row is built and checked; the loop does not stop at a match, so a duplicated id
        // would be clicked twice.
        ListView list = wards.findViewById(R.id.studselectlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.wardstudid)).getText().toString().equals(studid)) {
                row.findViewById(R.id.btnward).performClick();
            }
        }
        // The click's request must finish before Homepage has been asked for, or next finds no
        // started activity.
        settle();
        Homepage home = next(wards, Homepage.class);
        home.findViewById(R.id.openmark).performClick();
        Markentry_MainActivity main = next(home, Markentry_MainActivity.class);
        // The term screen is expected to finish itself for these wards, so the annual report
        // replaces it rather than stacking on it.
        assertTrue(main.isFinishing());
        return next(main, type);
    }

    /**
     * This parent has two wards (102 and 103), so sign-in lands on Selectward instead of Homepage.
     */
    private static Selectward twins() {
        return next(signIn("9876500001", "twins1"), Selectward.class);
    }

    /**
     * Each call builds a fresh row view with a null convertView, so the texts reflect the
     * adapter's data rather than a recycled view; an id that is not a TextView throws
     * ClassCastException.
     */
    private static String[] row(ListView list, int position, int... ids) {
        View row = list.getAdapter().getView(position, null, list);
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    @Test
    public void termOneTabShowsScholasticRowsAndCoScholasticGrades() {
        Markentry_MainActivity marks = termTabs();
        TabLayout tabs = marks.findViewById(R.id.tabs);
        // Both tab labels are checked before any data, so a tab-order change fails here first.
        assertEquals("Term 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Term 2", tabs.getTabAt(1).getText().toString());

        ListView scholastic = marks.findViewById(R.id.listview1);
        assertEquals(5, scholastic.getAdapter().getCount());
        // The total is the sum of the four marks: 18+62+5+4 = 89; Science gives 10+30+3+3 = 46.
        assertArrayEquals(new String[]{"English", "18", "62", "5", "4", "89", "A2"}, row(scholastic, 0, TERM1));
        assertArrayEquals(new String[]{"Science", "10", "30", "3", "3", "46", "C2"}, row(scholastic, 4, TERM1));
        // Co-scholastic grades live in a separate list with only a name and a grade cell.
        ListView co = marks.findViewById(R.id.listview2);
        assertEquals(3, co.getAdapter().getCount());
        assertArrayEquals(new String[]{"Work Education", "B"}, row(co, 1, R.id.coscholastic, R.id.cograde));
    }

    @Test
    public void termTwoTabShowsTermTwoMarks() {
        Markentry_MainActivity marks = termTabs();
        ((TabLayout) marks.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab can start loading, so the test waits for the portal's reply before
        // reading the lists.
        settle();

        // Term 2 fills its own list ids, so term 1's lists stay untouched by the switch.
        ListView scholastic = marks.findViewById(R.id.listview11);
        assertEquals(5, scholastic.getAdapter().getCount());
        // Row 2 checks the middle of the list: 14+45+4+4 = 67.
        assertArrayEquals(new String[]{"Hindi", "14", "45", "4", "4", "67", "B2"}, row(scholastic, 2, TERM2));
        ListView co = marks.findViewById(R.id.listview21);
        assertArrayEquals(new String[]{"Health and Physical Education", "B"},
                row(co, 2, R.id.coscholasticterm2, R.id.cogradeterm2));
    }

    @Test
    public void classNineGetsTheAnnualReportWithYearly() {
        // Ward 102 is the class IX student of the two-ward parent.
        Markentry_Ninelayout nine = annual(twins(), "102", Markentry_Ninelayout.class);

        ListView scholastic = nine.findViewById(R.id.listviewnineone);
        assertEquals(3, scholastic.getAdapter().getCount());
        // The class IX total adds six parts including the yearly mark: 8+9+7+4+5+48 = 81.
        assertArrayEquals(new String[]{"English", "8", "9", "7", "4", "5", "48", "81", "A2"},
                row(scholastic, 0, NINE));
        ListView co = nine.findViewById(R.id.listviewninetwo);
        assertArrayEquals(new String[]{"Discipline", "B"}, row(co, 1, R.id.coscholasticnine, R.id.gradenine));
    }

    @Test
    public void classTenGetsTheAnnualReportWithoutYearly() {
        Markentry_TenLayout ten = annual(twins(), "103", Markentry_TenLayout.class);

        ListView scholastic = ten.findViewById(R.id.listviewtenone);
        assertEquals(3, scholastic.getAdapter().getCount());
        // Class X adds five parts with no yearly column: 12+14+30+4+4 = 64.
        assertArrayEquals(new String[]{"Mathematics", "12", "14", "30", "4", "4", "64", "B2"},
                row(scholastic, 1, TEN));
        ListView co = ten.findViewById(R.id.listviewtentwo);
        assertArrayEquals(new String[]{"Work Education", "A"}, row(co, 0, R.id.coscholasticten, R.id.gradeten));
    }

    @Test
    public void bsHeaderAndRowButtonsOpenTheBreakdown() {
        Markentry_Ninelayout nine = annual(twins(), "102", Markentry_Ninelayout.class);

        // The header cell opens a dialog with the breakdown's labels and their maximum values.
        nine.findViewById(R.id.ninebs).performClick();
        Dialog header = ShadowDialog.getLatestDialog();
        assertTrue(header.isShowing());
        assertEquals("Neatness", ((TextView) header.findViewById(R.id.neatness)).getText().toString());
        assertEquals("20", ((TextView) header.findViewById(R.id.neatnessvalue)).getText().toString());
        assertEquals("50", ((TextView) header.findViewById(R.id.assignmentvalue)).getText().toString());

        ListView scholastic = nine.findViewById(R.id.listviewnineone);
        // The row's own cell opens a second, different dialog with that subject's values.
        scholastic.getAdapter().getView(1, null, scholastic).findViewById(R.id.bsnine).performClick();
        Dialog row = ShadowDialog.getLatestDialog();
        assertNotSame(header, row);
        assertTrue(row.isShowing());
        assertEquals("30", ((TextView) row.findViewById(R.id.regularityvalue)).getText().toString());
    }

    @Test
    public void tileRefusesAStudentWithoutTheGradeFlag() throws Exception {
        // The sign-in below with this number and password relies on this record having that
        // password.
        portal.data.getJSONArray("parents").getJSONObject(2).put("password", "meera1");
        Homepage home = next(signIn("9876500002", "meera1"), Homepage.class);
        // Drains every started activity so the later null check sees only what the tile tap
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Homepage's own permission request
        }

        home.findViewById(R.id.openmark).performClick();
        // The refusal is a toast alone; no marks screen is started.
        assertEquals("Not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // The rules: the flat mark list is split into one row per subject, of 8 cells (terms), 10
    // (class IX annual) or 9 (class X annual); past 5 rows the list gets a fixed height.

    /** Gives the student n subjects ("s"+i), each with marks 1, 2, ... in its parts, for these terms. */
    private static void subjects(String studid, int n, String... terms) throws Exception {
        // Edits the portal's data in place, so the change holds for the rest of this test.
        JSONObject student = portal.data.getJSONObject("marks").getJSONObject(studid);
        JSONArray list = new JSONArray();
        // Replaces the subject list entirely, so only the n generated subjects remain.
        for (int i = 1; i <= n; i++) list.put(new JSONObject().put("subid", "s" + i).put("subname", "Subject " + i));
        student.put("subjects", list);
        for (String termid : terms) {
            JSONObject term = student.getJSONObject(termid);
            JSONObject scholastic = new JSONObject();
            for (int i = 1; i <= n; i++) {
                JSONArray parts = new JSONArray();
                // Each subject gets one mark per entry in the term's outof array, numbered 1
                // upward.
                for (int j = 1; j <= term.getJSONArray("outof").length(); j++) parts.put(j);
                scholastic.put("s" + i, parts);
            }
            term.put("scholastic", scholastic);
        }
    }

    /** Every row i is subject i with marks 1, 2, ... in order, then their total and grade. */
    private static void assertRows(ListView list, int n, int[] ids, String... marks) {
        assertEquals(n, list.getAdapter().getCount());
        for (int i = 0; i < n; i++) {
            String[] expected = new String[ids.length];
            expected[0] = "Subject " + (i + 1);
            // The marks fill cells 1 onward after the subject name, so marks.length must equal
            // ids.length minus one.
            System.arraycopy(marks, 0, expected, 1, marks.length);
            assertArrayEquals(expected, row(list, i, ids));
        }
        // Passes both ways: a list of five rows or fewer must not have that height, and a longer
        // one must.
        assertEquals(n > 5, list.getLayoutParams().height == 480);
    }

    @Test
    public void termTabsHaveOneEightCellRowPerSubject() throws Exception {
        // Eight rows is past the five-row limit and one is not, so the height rule is checked in
        // both directions; each pass signs in again after rewriting the data.
        for (int n : new int[]{1, 8}) {
            subjects("101", n, "1", "2");
            Markentry_MainActivity marks = termTabs();
            ((TabLayout) marks.findViewById(R.id.tabs)).getTabAt(1).select();
            settle();
            // Four parts per term give 1+2+3+4 = 10 as the total.
            assertRows((ListView) marks.findViewById(R.id.listview1), n, TERM1, "1", "2", "3", "4", "10", "E");
            assertRows((ListView) marks.findViewById(R.id.listview11), n, TERM2, "1", "2", "3", "4", "10", "E");
        }
    }

    @Test
    public void annualReportsHaveTenCellRowsForNineAndNineCellRowsForTen() throws Exception {
        // Term "0" holds the annual marks read by both report screens.
        subjects("102", 7, "0");
        subjects("103", 7, "0");
        Selectward wards = twins();
        // The same Selectward is reused; annual taps a ward on it each time.
        Markentry_Ninelayout nine = annual(wards, "102", Markentry_Ninelayout.class);
        // Six parts give 1+2+3+4+5+6 = 21.
        assertRows((ListView) nine.findViewById(R.id.listviewnineone), 7, NINE,
                "1", "2", "3", "4", "5", "6", "21", "E");
        Markentry_TenLayout ten = annual(wards, "103", Markentry_TenLayout.class);
        // Five parts give 1+2+3+4+5 = 15.
        assertRows((ListView) ten.findViewById(R.id.listviewtenone), 7, TEN, "1", "2", "3", "4", "5", "15", "E");
    }

    /**
     * The marks script answers with these subjects, but with the cells (subid, name, then numbers)
     * of only the first `marked` of them, as when a subject's marks are not entered yet.
     */
    private static void reply(int cells, int marked, String... subjects) {
        // Registering replaces the script's normal handler for the rest of this test.
        portal.register("androidgetmarkparent.php", q -> {
            JSONArray marks = new JSONArray(), subs = new JSONArray();
            for (int i = 0; i < subjects.length; i++) {
                subs.put(new JSONObject().put("subname", subjects[i]));
                // The loop runs only while i is below marked, so subjects past that get no cells;
                // cell 1 carries the subject name and the others carry their own index as text.
                for (int c = 0; i < marked && c < cells; c++) marks.put(new JSONObject().put("mark", c == 1 ? subjects[i] : "" + c));
            }
            // The co-scholastic list is empty so only scholastic rows are compared.
            return new JSONObject().put("studmarklist", marks).put("costudmarklist", new JSONArray()).put("schosublist", subs);
        });
    }

    private static void assertNames(ListView list, int[] ids, String... names) {
        assertEquals(names.length, list.getAdapter().getCount());
        // Only the first cell, the subject name, is compared.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], row(list, i, ids)[0]);
    }

    @Test
    public void rowsAreTheSubjectsWhoseMarksCame() {
        // Three subjects but two marked: the lists must show only English and Hindi, not all three
        // names.
        reply(8, 2, "English", "Hindi", "Science");
        Markentry_MainActivity marks = termTabs();
        ((TabLayout) marks.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        assertNames((ListView) marks.findViewById(R.id.listview1), TERM1, "English", "Hindi");
        assertNames((ListView) marks.findViewById(R.id.listview11), TERM2, "English", "Hindi");

        Selectward wards = twins();
        // Each reply is set before annual, because the report screen requests marks as soon as it
        // starts.
        reply(10, 2, "English", "Hindi", "Science");
        assertNames((ListView) annual(wards, "102", Markentry_Ninelayout.class).findViewById(R.id.listviewnineone),
                NINE, "English", "Hindi");
        reply(9, 2, "English", "Hindi", "Science");
        assertNames((ListView) annual(wards, "103", Markentry_TenLayout.class).findViewById(R.id.listviewtenone),
                TEN, "English", "Hindi");
    }

    @Test
    public void termOneTabClosesItsDialogAndSaysSoWhenThePortalFails() {
        // A failing connection and two malformed replies are each expected to close the progress
        // dialog and show a toast.
        down("androidgetmarkparent.php");
        termTabs();
        assertClosedSaying("check network connection");

        // A reply with an empty mark list counts as no data, not as a network failure.
        portal.register("androidgetmarkparent.php", q -> new JSONObject().put("studmarklist", new JSONArray()));
        termTabs();
        assertClosedSaying("Check after some time");

        // An object with no keys at all gets the same message as the empty list.
        portal.register("androidgetmarkparent.php", q -> new JSONObject());
        termTabs();
        assertClosedSaying("Check after some time");
    }
}
