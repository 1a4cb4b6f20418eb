/*
 * Robolectric tests for Homepage's diary, attendance, notification, suggestion and fee tiles,
 * signed in as a parent. Tiles are tapped by their visible word through tap; diary and attendance
 * tiles open a dialog of buttons, and choose presses one and settles, after which next takes the
 * started screen. Date ranges are set through the real DatePickerDialog by pick, and show presses
 * the screen's button that sends the range request. Tests change the portal's replies by editing
 * `portal.data`, by register or by down before the request they target, and many reuse one tile
 * dialog for several button presses.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Diary, attendance, notifications, suggestions and fees, from Homepage's tiles. */
public class DiaryTest extends PortalTest {
    /**
     * Diary, attendance, notifications and fee tiles refuse with this text; the suggestion tile
     * refuses with a different one ("Not authorized to use this feature").
     */
    static final String REFUSED = "You're not authorized to use this feature";
    static final String NETWORK = "check network connection", LATER = "Check after some time";
    /**
     * Months in academic-year order, May first. The month spinner is offset by one: month name m
     * is at position MONTHS.indexOf(m) + 1.
     */
    static final List<String> MONTHS = Arrays.asList("MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC", "JAN",
            "FEB", "MAR", "APR");

    private static Homepage home() {
        // Unlike the calendar tests, this takes Homepage straight after signIn without waiting.
        return next(signIn("9876543210", "rafa123"), Homepage.class);
    }

    /** Taps the view showing this word, as a finger would (tiles wired by android:onClick too). */
    private static void tap(Activity a, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the word, ignoring case, so the
        // equality check keeps only exact matches; e.g. a view reading "Attendance Log" is not
        // tapped for "Attendance". Every exact match is clicked.
        a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(word)) v.performClick();
        }
        settle();
    }

    /** Taps a Homepage tile that opens a dialog of buttons, and returns the dialog. */
    private static AlertDialog tile(Homepage home, String word) {
        tap(home, word);
        // The dialog stays in use: tests press several of its buttons one after another without
        // tapping the tile again.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(AlertDialog buttons, int button) {
        buttons.findViewById(button).performClick();
        settle();
    }

    /** Nothing of the app was opened (Homepage's own permission request aside). */
    private static void assertNothingOpened(Activity a) {
        // Drains the whole queue. An intent with no component (such as Homepage's permission
        // request) passes; any start of a named screen fails the test.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    /** Taps a date text (its android:onClick opens the picker) and sets the picker to that day. */
    private static void pick(Activity a, int dateText, LocalDate day) {
        a.findViewById(dateText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the − 1; e.g. March 5 → updateDate(year, 2, 5).
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the main looper is run: setting a date sends no request, so there is nothing to
        // wait for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity a) {
        a.findViewById(R.id.showbutton).performClick();
        settle();
    }

    /** The text of view id in each row of the list. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A new row view per position, so the texts come straight from the adapter's data.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String ago(int days) {
        LocalDate d = LocalDate.now().minusDays(days);
        // Unpadded year/month/day, e.g. 2024/3/5, the way the screens print dates.
        return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONArray data(String list) throws JSONException {
        return portal.data.getJSONObject("diary").getJSONArray(list);
    }

    /** Signs in the parent of student 104, giving it a password and these flags first. */
    private static Homepage student104(String... flags) throws JSONException {
        // The third parent entry gets a password so it can sign in; the fourth student gets each
        // named flag set to "1", and any flag not named keeps its value from the data.
        portal.data.getJSONArray("parents").getJSONObject(2).put("password", "meera1");
        JSONObject s = portal.data.getJSONArray("students").getJSONObject(3);
        for (String flag : flags) s.put(flag, "1");
        return next(signIn("9876500002", "meera1"), Homepage.class);
    }

    private static Attendance_Month month(String name) {
        Homepage home = home();
        AlertDialog attendance = tile(home, "Attendance");
        choose(attendance, R.id.attendance_alert_monthly);
        Attendance_Month screen = next(home, Attendance_Month.class);
        Spinner months = screen.findViewById(R.id.monthspinner);
        // + 1 because of the spinner's offset; selecting starts the month's request, which settle
        // lets finish.
        months.setSelection(MONTHS.indexOf(name) + 1);
        settle();
        return screen;
    }

    @Test
    public void todaysDiaryListsEntriesOrSaysNotYetSent() throws Exception {
        Homepage home = home();
        AlertDialog diary = tile(home, "Class Diary");
        choose(diary, R.id.diary_alert_write);
        ClassDiary_WriteDiary today = next(home, ClassDiary_WriteDiary.class);
        ListView list = today.findViewById(R.id.list_today_diary);
        // Two entries sent for today, read back by subject and by homework.
        assertEquals(Arrays.asList("English", "Maths"), column(list, R.id.subj));
        assertEquals(Arrays.asList("Learn the poem on page 12", "Exercise 3.2, sums 1 to 5"), column(list, R.id.homework));

        // With no entries left, pressing the same dialog button again gives a toast instead of a
        // screen.
        portal.data.getJSONObject("diary").put("entries", new JSONArray());
        choose(diary, R.id.diary_alert_write);
        assertEquals("Diary not yet sent ", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(home);
    }

    @Test
    public void diaryHistoryListsEntriesBetweenPickedDates() {
        Homepage home = home();
        AlertDialog diary = tile(home, "Class Diary");
        choose(diary, R.id.diary_alert_history);
        ClassDiary_DiaryHistory history = next(home, ClassDiary_DiaryHistory.class);
        ListView list = history.findViewById(R.id.list_diary_log);
        assertEquals(Arrays.asList("English", "Maths"), column(list, R.id.subj));

        // From three days ago to yesterday, both ends included: the entries found fall two days
        // ago and one day ago.
        pick(history, R.id.btn, LocalDate.now().minusDays(3));
        pick(history, R.id.btn1, LocalDate.now().minusDays(1));
        assertEquals(ago(3), text(history, R.id.btn));
        show(history);
        assertEquals(Arrays.asList(ago(2), ago(1)), column(list, R.id.date1));
        assertEquals(Arrays.asList("Hindi", "Science"), column(list, R.id.subj));
        assertEquals(View.VISIBLE, history.findViewById(R.id.lay_list).getVisibility());

        // A range with no entries gives the toast and hides the list layout (INVISIBLE, not GONE).
        pick(history, R.id.btn, LocalDate.now().minusDays(8));
        pick(history, R.id.btn1, LocalDate.now().minusDays(4));
        show(history);
        assertEquals("No Diary entered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.lay_list).getVisibility());
    }

    @Test
    public void attendanceTodaySetsTheToggleAndSpeaksOrSaysNotEntered() throws Exception {
        Homepage home = home();
        AlertDialog attendance = tile(home, "Attendance");
        choose(attendance, R.id.attendance_alert_daily);
        Attendance_Attendance_Edit today = next(home, Attendance_Attendance_Edit.class);
        assertTrue(((ToggleButton) today.findViewById(R.id.attendance_value)).isChecked());
        assertEquals("Present", ShadowToast.getTextOfLatestToast());
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not call its init listener by itself; only after a successful
        // init does the screen speak the status.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Your child is present ", shadowOf(engine).getLastSpokenText());

        // Today's first attendance row now says Absent, so the next open unchecks the toggle and
        // speaks the absent sentence.
        data("attendance").getJSONObject(0).put("status", "Absent");
        choose(attendance, R.id.attendance_alert_daily);
        today = next(home, Attendance_Attendance_Edit.class);
        assertFalse(((ToggleButton) today.findViewById(R.id.attendance_value)).isChecked());
        engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Your child is absent ", shadowOf(engine).getLastSpokenText());

        // Without a row for today the button toasts "Not entered" and no screen opens.
        data("attendance").remove(0);
        choose(attendance, R.id.attendance_alert_daily);
        assertEquals("Not entered", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(home);
    }

    @Test
    public void attendanceLogListsRowsBetweenPickedDates() {
        Homepage home = home();
        AlertDialog attendance = tile(home, "Attendance");
        choose(attendance, R.id.attendance_alert_log);
        Attendance_Attendance_Log log = next(home, Attendance_Attendance_Log.class);
        ListView list = log.findViewById(R.id.list_attendance);
        // On opening, the log shows only today's row.
        assertEquals(Arrays.asList(ago(0)), column(list, R.id.atndnc_date));
        assertEquals(Arrays.asList("Present"), column(list, R.id.atndnc_status));

        pick(log, R.id.btn1, LocalDate.now().minusDays(3));
        pick(log, R.id.btn2, LocalDate.now().minusDays(1));
        show(log);
        assertEquals(Arrays.asList(ago(3), ago(2), ago(1)), column(list, R.id.atndnc_date));
        assertEquals(Arrays.asList("Present", "Absent", "Present"), column(list, R.id.atndnc_status));
        assertEquals(View.VISIBLE, log.findViewById(R.id.layoutt).getVisibility());

        pick(log, R.id.btn1, LocalDate.now().minusDays(8));
        pick(log, R.id.btn2, LocalDate.now().minusDays(4));
        show(log);
        assertEquals("Attendance Not Entered", ShadowToast.getTextOfLatestToast());
        // A range without rows toasts and hides the list itself.
        assertEquals(View.INVISIBLE, list.getVisibility());

        // A reply with an empty list shows the list again, with zero rows; the list is given a
        // size before it is read.
        portal.register("androidparentatndnc.php", q -> new JSONObject().put("AttendanceLog", new JSONArray()));
        show(log);
        list.layout(0, 0, 480, 400);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, list.getCount());
    }

    @Test
    public void monthlyAttendanceShowsTheFiguresOfThisMonth() throws Exception {
        LocalDate now = LocalDate.now();
        int present = 0, absent = 0;
        JSONArray rows = data("attendance");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            String date = r.getString("date");
            // A "today" date is day 0; any other date is read as a day count from its seventh
            // character on, counted back from today.
            LocalDate day = now.minusDays(date.equals("today") ? 0 : Integer.parseInt(date.substring(6)));
            // Only student 101's rows in the current calendar month count.
            if (!r.getString("studid").equals("101") || day.getMonthValue() != now.getMonthValue()) continue;
            if (r.getString("status").equals("Present")) present++;
            else absent++;
        }
        // Maps the calendar month onto MONTHS: (month + 7) % 12, e.g. March 3 → 10 → "MAR", May 5
        // → 0.
        Attendance_Month screen = month(MONTHS.get((now.getMonthValue() + 7) % 12));
        assertEquals(String.valueOf(present + absent), text(screen, R.id.wdays));
        assertEquals(String.valueOf(present), text(screen, R.id.pdays));
        assertEquals(String.valueOf(absent), text(screen, R.id.adays));
        // Two decimals in Locale.ROOT, so the separator is always a dot; e.g. 3 present of 4 gives
        // "75.00".
        assertEquals(String.format(Locale.ROOT, "%.2f", present * 100.0 / (present + absent)), text(screen, R.id.aper));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay1).getVisibility());
    }

    @Test
    public void notificationsShowTodayThenThePickedRange() {
        Homepage home = home();
        // The notification tile opens its screen directly, with no dialog of buttons.
        tap(home, "Notifications");
        ParentNotification notes = next(home, ParentNotification.class);
        ListView list = notes.findViewById(R.id.list_notify);
        assertEquals(Arrays.asList("PTA meeting on Friday at 3 pm"), column(list, R.id.homework));

        // With only the start date moved, the list holds both the older notice and today's.
        pick(notes, R.id.btn, LocalDate.now().minusDays(3));
        show(notes);
        assertEquals(Arrays.asList("School stays closed on Monday", "PTA meeting on Friday at 3 pm"),
                column(list, R.id.homework));

        pick(notes, R.id.btn1, LocalDate.now().minusDays(1));
        assertEquals(ago(3), text(notes, R.id.btn));
        assertEquals(ago(1), text(notes, R.id.btn1));
        show(notes);
        // Ending the range at yesterday drops today's notice.
        assertEquals(Arrays.asList("School stays closed on Monday"), column(list, R.id.homework));
    }

    @Test
    public void suggestionsListSwitchCategoryAndStoreASentOne() throws Exception {
        Homepage home = home();
        home.findViewById(R.id.suggestionbtn).performClick();
        Suggestion screen = next(home, Suggestion.class);
        ListView list = screen.findViewById(R.id.listsugg);
        assertEquals(Arrays.asList("academic", "general"), column(list, R.id.suggcat));
        assertEquals(Arrays.asList(ago(12), ago(5)), column(list, R.id.suggdate));

        EditText box = screen.findViewById(R.id.suggestionbox);
        // Switches the category to general, which the hint shows; the category is stored with the
        // next message.
        screen.findViewById(R.id.toggbtn1).performClick();
        assertEquals("Enter general suggestion....", box.getHint().toString());
        // An empty box is refused with a toast and sends nothing.
        screen.findViewById(R.id.sendbtn).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());

        box.setText("Please start a chess club");
        screen.findViewById(R.id.sendbtn).performClick();
        settle();
        assertEquals("Message sent sucessfully", ShadowToast.getTextOfLatestToast());
        // Sending finishes the screen and starts it again, so the new list below comes from a
        // fresh request.
        assertTrue(screen.isFinishing());
        // Index 2: the message is stored after the two existing suggestions, with the chosen
        // category and the student's class.
        JSONObject stored = data("suggestions").getJSONObject(2);
        assertEquals("general", stored.getString("category"));
        assertEquals("V", stored.getString("class"));
        list = next(screen, Suggestion.class).findViewById(R.id.listsugg);
        assertEquals(Arrays.asList("More reading time in class, please", "A water cooler near the playground",
                "Please start a chess club"), column(list, R.id.suggmsg));
        assertEquals(ago(0), column(list, R.id.suggdate).get(2));
    }

    @Test
    public void feeTotalFollowsTheTickedRowsAndAnAmountOpensItsDialog() {
        Homepage home = home();
        home.findViewById(R.id.feebtn).performClick();
        FeeDetails fee = next(home, FeeDetails.class);
        ListView list = fee.findViewById(R.id.duelist);
        assertEquals(Arrays.asList("demo", "bus"), column(list, R.id.duecategory));
        // Both rows start ticked: 30000 for demo plus 4000 for bus gives 34000.
        assertEquals("34000", text(fee, R.id.rs));

        View bus = list.getAdapter().getView(1, null, list);
        bus.findViewById(R.id.duecheckbox).performClick();
        // Unticking bus leaves 30000, and the select-all box stays unticked.
        assertEquals("30000", text(fee, R.id.rs));
        CheckBox all = fee.findViewById(R.id.select);
        assertFalse(all.isChecked());
        all.performClick();
        assertEquals("34000", text(fee, R.id.rs));
        // Select-all toggles: a second click unticks every row and the total drops to 0.
        all.performClick();
        assertEquals("0", text(fee, R.id.rs));

        // Tapping an amount toasts it and opens a dialog showing it; OK closes that dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dueamount).performClick();
        assertEquals("30000", ShadowToast.getTextOfLatestToast());
        Dialog amount = ShadowDialog.getLatestDialog();
        assertEquals("30000", ((TextView) amount.findViewById(R.id.text)).getText().toString());
        amount.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(amount.isShowing());
    }

    @Test
    public void eachTileRefusesWhenTheStudentsFlagIsZero() throws Exception {
        // No flags given, so every tile refuses; the word is passed as the message to name the
        // failing tile.
        Homepage home = student104();
        for (String word : new String[]{"Class Diary", "Attendance", "Notifications"}) {
            tap(home, word);
            assertEquals(word, REFUSED, ShadowToast.getTextOfLatestToast());
        }
        home.findViewById(R.id.feebtn).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.suggestionbtn).performClick();
        assertEquals("Not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(home);
    }

    @Test
    public void eachDialogButtonChecksItsOwnFlag() throws Exception {
        // The two tile flags are on, so both dialogs open, yet every button still refuses: each
        // button checks a flag of its own.
        Homepage home = student104("diary", "attendance");
        AlertDialog diary = tile(home, "Class Diary");
        for (int button : new int[]{R.id.diary_alert_write, R.id.diary_alert_history}) {
            // Cleared each round so an earlier refusal cannot satisfy this button's check.
            ShadowToast.reset();
            choose(diary, button);
            assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        }
        AlertDialog attendance = tile(home, "Attendance");
        for (int button : new int[]{R.id.attendance_alert_daily, R.id.attendance_alert_log, R.id.attendance_alert_monthly}) {
            ShadowToast.reset();
            choose(attendance, button);
            assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        }
        assertNothingOpened(home);
    }

    @Test
    public void monthFiguresCountOnlyThatMonthOfThisAcademicYear() throws Exception {
        LocalDate now = LocalDate.now();
        // The academic year starts in May: e.g. in February 2025 the year is the one that began in
        // May 2024, so its September is 2024/9.
        int first = now.getMonthValue() >= 5 ? now.getYear() : now.getYear() - 1;
        JSONArray rows = new JSONArray();
        // Of these rows, only the four in this academic year's September count: 3 present and 1
        // absent give 4, 3, 1 and 75.00. The previous year's September and October 1 are left out.
        for (String[] r : new String[][]{{first + "/9/2", "Present"}, {first + "/9/3", "Present"},
                {first + "/9/4", "Absent"}, {first + "/9/30", "Present"}, {(first - 1) + "/9/5", "Absent"},
                {first + "/10/1", "Absent"}}) {
            rows.put(new JSONObject().put("studid", "101").put("date", r[0]).put("status", r[1]));
        }
        portal.data.getJSONObject("diary").put("attendance", rows);
        Attendance_Month screen = month("SEP");
        assertEquals(Arrays.asList("4", "3", "1", "75.00"), Arrays.asList(text(screen, R.id.wdays),
                text(screen, R.id.pdays), text(screen, R.id.adays), text(screen, R.id.aper)));

        ((Spinner) screen.findViewById(R.id.monthspinner)).setSelection(MONTHS.indexOf("JAN") + 1);
        settle();
        // January has no rows, so the screen toasts and leaves the working-day figure blank.
        assertEquals("No data found for the selected month", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.wdays));
    }

    @Test
    public void dateRangesIncludeBothEndsAndAReversedRangeFindsNothing() {
        Homepage home = home();
        AlertDialog diary = tile(home, "Class Diary");
        choose(diary, R.id.diary_alert_history);
        ClassDiary_DiaryHistory history = next(home, ClassDiary_DiaryHistory.class);
        // Start and end on the same day still find that day's Hindi entry.
        pick(history, R.id.btn, LocalDate.now().minusDays(2));
        pick(history, R.id.btn1, LocalDate.now().minusDays(2));
        show(history);
        assertEquals(Arrays.asList("Hindi"), column((ListView) history.findViewById(R.id.list_diary_log), R.id.subj));
        // A start after the end finds nothing.
        pick(history, R.id.btn, LocalDate.now().minusDays(1));
        pick(history, R.id.btn1, LocalDate.now().minusDays(2));
        show(history);
        assertEquals("No Diary entered", ShadowToast.getTextOfLatestToast());

        AlertDialog attendance = tile(home, "Attendance");
        choose(attendance, R.id.attendance_alert_log);
        Attendance_Attendance_Log log = next(home, Attendance_Attendance_Log.class);
        pick(log, R.id.btn1, LocalDate.now().minusDays(1));
        // Reversed range in the attendance log too: from yesterday back to three days ago.
        pick(log, R.id.btn2, LocalDate.now().minusDays(3));
        show(log);
        assertEquals("Attendance Not Entered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diaryAndAttendanceScreensCloseTheirDialogAndSaySoWhenThePortalFails() throws Exception {
        Homepage home = home();
        AlertDialog diary = tile(home, "Class Diary");
        choose(diary, R.id.diary_alert_write);
        // The same endpoint answers today's diary and the history's first load, so with it down
        // both screens fail on opening.
        down("androidparentdiarylog.php");
        next(home, ClassDiary_WriteDiary.class);
        assertClosedSaying(NETWORK);
        choose(diary, R.id.diary_alert_history);
        ClassDiary_DiaryHistory history = next(home, ClassDiary_DiaryHistory.class);
        assertClosedSaying(NETWORK);
        // The history's range request has its own endpoint.
        down("androidparentdiarylogdate.php");
        show(history);
        assertClosedSaying(NETWORK);
        portal.register("androidparentdiarylog.php", q -> new JSONObject().put("parentdiary", new JSONArray()));
        choose(diary, R.id.diary_alert_write);
        // A reply without the diary list makes the opened screen say "Check after some time".
        portal.register("androidparentdiarylog.php", q -> new JSONObject());
        next(home, ClassDiary_WriteDiary.class);
        assertClosedSaying(LATER);

        AlertDialog attendance = tile(home, "Attendance");
        choose(attendance, R.id.attendance_alert_monthly);
        Attendance_Month month = next(home, Attendance_Month.class);
        // The monthly figures fail when a month is picked, not when the screen opens.
        down("androidparentmonthlyatndnc.php");
        ((Spinner) month.findViewById(R.id.monthspinner)).setSelection(1);
        settle();
        assertClosedSaying(NETWORK);
        // The same endpoint serves the daily check and the log; an empty reply gives LATER, a
        // failed one NETWORK.
        portal.register("androidparentatndnc.php", q -> new JSONObject());
        choose(attendance, R.id.attendance_alert_daily);
        assertClosedSaying(LATER);
        down("androidparentatndnc.php");
        choose(attendance, R.id.attendance_alert_daily);
        assertClosedSaying(NETWORK);
        // The log's first load and its range request both fail while the endpoint is down.
        choose(attendance, R.id.attendance_alert_log);
        Attendance_Attendance_Log log = next(home, Attendance_Attendance_Log.class);
        assertClosedSaying(NETWORK);
        show(log);
        assertClosedSaying(NETWORK);
        assertNothingOpened(home);
    }

    @Test
    public void notificationsAndSuggestionsCloseTheirDialogAndSaySoWhenThePortalFails() throws Exception {
        Homepage home = home();
        // An empty reply on opening gives LATER; the range request then fails with the endpoint
        // down.
        portal.register("androidparentnotifications.php", q -> new JSONObject());
        tap(home, "Notifications");
        ParentNotification notes = next(home, ParentNotification.class);
        assertClosedSaying(LATER);
        down("androidparentnotifications.php");
        show(notes);
        assertClosedSaying(NETWORK);

        home.findViewById(R.id.suggestionbtn).performClick();
        Suggestion screen = next(home, Suggestion.class);
        ((EditText) screen.findViewById(R.id.suggestionbox)).setText("Please start a chess club");
        // Sending fails with the endpoint down; an empty reply then gives LATER.
        down("suggestioninput.php");
        screen.findViewById(R.id.sendbtn).performClick();
        settle();
        assertClosedSaying(NETWORK);
        portal.register("suggestioninput.php", q -> new JSONObject());
        screen.findViewById(R.id.sendbtn).performClick();
        settle();
        assertClosedSaying(LATER);
    }
}
