/*
 * Robolectric tests for the academic calendar screens, signed in as one parent and reached through
 * Homepage's calendar tile. Each test calls openCalendar first: it reuses or builds the Homepage
 * kept in `home`, taps the tile, and waits until the loading dialog closes, so the views already
 * hold the portal's reply. Helpers then read those views: the month view's event dots, the rows of
 * the day list and the year list's month rows. tapDay and touch build raw touch events to tap a
 * day or swipe a month. Tests that edit `portal.data` or call down/register do so before the
 * request they target, because each screen reads the reply only when it opens or a day is tapped.
 */
package hashtag.helloparentarafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hashtag.helloparentarafa.AcademicCalendar.ClassCalendarActivity;
import hashtag.helloparentarafa.AcademicCalendar.ListCalendarViewClass;

/**
 * The academic calendar, signed in as the parent of student 101 (class V, division A) and
 * opened from Homepage's calendar tile. The stand-in's events for V A today: "Unit Test" (Exam, V A
 * only) and "Parents' Meeting" (Others, V A and IX B); in two days "Sports Day" (Others); in five
 * days "Founders' Day" (Holiday); none tomorrow or yesterday.
 */
public class CalendarTest extends PortalTest {

    /**
     * Null until openCalendar or job7 sets it; JUnit makes a fresh instance per test, so each test
     * signs in again. Later openCalendar calls in the same test reuse it and tap the same tile
     * again.
     */
    private Homepage home;

    /**
     * settle() again until the condition holds: on a busy machine settle() can come back between
     * one request and the next that its reply starts.
     */
    private static void await(BooleanSupplier done) {
        // Checks before each round, so it never settles when the condition already holds, and it
        // stops after 20 rounds without failing: if the reply never comes, the assertion that
        // follows reports it.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) settle();
    }

    private static Homepage signInHome(String contact, String password) {
        phone p = signIn(contact, password);
        // peek leaves the started intent in the queue, so next can still take it once the sign-in
        // reply has led to Homepage.
        await(() -> shadowOf(p).peekNextStartedActivity() != null);
        return next(p, Homepage.class);
    }

    /** Taps the calendar tile and waits until the calendar has its events (its loading dialog is gone). */
    private ClassCalendarActivity openCalendar() {
        if (home == null) home = signInHome("9876543210", "rafa123");
        home.findViewById(R.id.opencalendar).performClick();
        ClassCalendarActivity a = next(home, ClassCalendarActivity.class);
        // The latest dialog is taken to be the calendar's loading dialog; once it is hidden, the
        // day list and dots are filled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The texts of a view and of everything inside it, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Pre-order walk: a view's own text comes before its children's, so a row of type, name
        // and class labels reads e.g. ["Exam", "Unit Test", "Class", ...].
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The rows of the day's list, as its adapter makes them. */
    private static List<View> rows(ClassCalendarActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        List<View> rows = new ArrayList<>();
        // getView with a null convertView builds a new row each call, carrying whatever listeners
        // the adapter sets. With no adapter yet the result is empty, not an error.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) rows.add(lv.getAdapter().getView(i, null, lv));
        return rows;
    }

    private static Date date(LocalDate d) {
        // Midnight of that day in the device's zone, so the Date falls inside the day the calendar
        // was given events for.
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static Set<Integer> dots(ClassCalendarActivity a, LocalDate d) {
        Set<Integer> colours = new HashSet<>();
        // A set, so two events of one type collapse into one colour; e.g. Others and Holiday on
        // one day give {BLUE, RED}.
        for (Event e : ((CompactCalendarView) a.findViewById(R.id.compactcalendar_view)).getEvents(date(d))) colours.add(e.getColor());
        return colours;
    }

    /** Taps a day of the month the calendar shows, at the middle of its cell (weeks start on Monday). */
    private static void tapDay(CompactCalendarView cal, LocalDate day) {
        // Draws once into a throwaway bitmap so the view has rendered its month, and its per-day
        // height is set, before the touch is placed.
        cal.draw(new Canvas(Bitmap.createBitmap(cal.getWidth(), cal.getHeight(), Bitmap.Config.ARGB_8888)));
        // Index of the day's cell in a Monday-first grid: the 1st's weekday offset (Monday 0 …
        // Sunday 6) plus day − 1. E.g. a month starting on Wednesday (offset 2), day 10 → cell 11
        // → column 4, week row 1.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + day.getDayOfMonth() - 1;
        // The width is divided as an int before widening, so cell widths drop the remainder of
        // width / 7.
        float w = cal.getWidth() / 7, h = cal.getHeightPerDay();
        // The centre of the cell, one row height further down (cell / 7 + 1) because the top row
        // holds no dates. Passing x again as x2 makes this a plain tap with no move events.
        touch(cal, w / 2 + (cell % 7) * w, h / 2 + (cell / 7 + 1) * h, w / 2 + (cell % 7) * w);
        // A tapped day starts its own request behind a loading dialog; waiting for it to close
        // means the list and the clickmonth text are updated.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger put down at (x, y) and lifted at (x2, y). */
    private static void touch(View v, float x, float y, float x2) {
        // All events share down time t; moves come 10 ms apart and the lift comes at t + 60 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (x2 != x) {
            // Five even steps from x to x2; e.g. 0.9W to 0.1W moves 0.16W per step.
            for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** A day of this month without events: tomorrow, or yesterday on a month's last day. */
    private static LocalDate emptyDay() {
        LocalDate today = LocalDate.now();
        // On the last day of a month, tomorrow is the 1st of the next month, so yesterday is used;
        // e.g. on Jan 31 this gives Jan 30, keeping the day in the month on screen.
        return today.plusDays(1).getDayOfMonth() == 1 ? today.minusDays(1) : today.plusDays(1);
    }

    /**
     * A month's row of the year list, once its days have come: the rows the list shows ask for
     * their months too, one request after another, so this waits for its own reply.
     */
    private static View monthRow(ListView lv, int index) {
        View row = lv.getAdapter().getView(index, null, lv);
        // An empty table means the row's reply has not come yet; the rows ask for their months one
        // after another.
        await(() -> ((TableLayout) row.findViewById(R.id.idlisttable)).getChildCount() > 0);
        return row;
    }

    private static JSONArray events() throws Exception {
        // The live array the portal answers from; removing or adding entries here changes the
        // replies to later requests in the same test.
        return portal.data.getJSONObject("calendar").getJSONArray("events");
    }

    @Test
    public void job1MonthCalendarHasDotsClassAndMonth() {
        ClassCalendarActivity a = openCalendar();
        LocalDate today = LocalDate.now();
        assertEquals("V A", ((TextView) a.findViewById(R.id.classdivision)).getText().toString());
        // The opening label has no space after the dash ("MMMM-yyyy"); after a swipe the label has
        // one (job4).
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(new Date()), ((TextView) a.findViewById(R.id.textmonth)).getText().toString());
        // Exam shows green and Others blue; Holiday (five days ahead) shows red, and an empty day
        // has no dots.
        assertEquals(Set.of(Color.GREEN, Color.BLUE), dots(a, today));
        assertEquals(Set.of(Color.BLUE), dots(a, today.plusDays(2)));
        assertEquals(Set.of(Color.RED), dots(a, today.plusDays(5)));
        assertEquals(Set.of(), dots(a, today.plusDays(1)));
    }

    @Test
    public void job2TodaysEventsOrNoEventText() throws Exception {
        ClassCalendarActivity a = openCalendar();
        List<View> rows = rows(a);
        assertEquals(2, rows.size());
        // Only the first three texts are compared: type, name and the class label ("Class" for one
        // class, "Multiple Class" for several).
        assertEquals(List.of("Exam", "Unit Test", "Class"), texts(rows.get(0)).subList(0, 3));
        assertEquals(List.of("Others", "Parents' Meeting", "Multiple Class"), texts(rows.get(1)).subList(0, 3));
        assertEquals(View.GONE, a.findViewById(R.id.noeventtxt).getVisibility());

        // Goes backwards so removing index i leaves the not-yet-visited lower indices in place.
        // optString gives "" for an entry without an offset, so such entries stay.
        for (int i = events().length() - 1; i >= 0; i--) {
            if (events().getJSONObject(i).optString("offset").equals("0")) events().remove(i);
        }
        // Opens the calendar again on the same Homepage, so a fresh request sees today's events
        // gone.
        a = openCalendar();
        assertEquals(View.VISIBLE, a.findViewById(R.id.noeventtxt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void job3TappingADayShowsItsDateAndEvents() {
        ClassCalendarActivity a = openCalendar();
        CompactCalendarView cal = (CompactCalendarView) a.findViewById(R.id.compactcalendar_view);
        LocalDate sports = LocalDate.now().plusDays(2);
        // Two days ahead can fall in next month (e.g. Jan 30 → Feb 1); tapDay counts cells in the
        // month shown, so the view moves forward first.
        if (sports.getMonthValue() != LocalDate.now().getMonthValue()) cal.scrollRight();
        tapDay(cal, sports);
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(date(sports)), ((TextView) a.findViewById(R.id.clickmonth)).getText().toString());
        List<View> rows = rows(a);
        assertEquals(1, rows.size());
        assertEquals(List.of("Others", "Sports Day", "Multiple Class"), texts(rows.get(0)).subList(0, 3));
    }

    @Test
    public void job4SwipingChangesTheMonthName() {
        ClassCalendarActivity a = openCalendar();
        CompactCalendarView cal = (CompactCalendarView) a.findViewById(R.id.compactcalendar_view);
        // Drag from 90% to 10% of the width at mid height: right to left, which moves to the next
        // month.
        touch(cal, cal.getWidth() * 0.9f, cal.getHeight() / 2f, cal.getWidth() * 0.1f);
        settle();
        assertEquals(new SimpleDateFormat("MMMM- yyyy").format(date(LocalDate.now().plusMonths(1).withDayOfMonth(1))),
                ((TextView) a.findViewById(R.id.textmonth)).getText().toString());
    }

    @Test
    public void job5MultipleClassRowListsItsClasses() {
        ClassCalendarActivity a = openCalendar();
        // Row 1 is the event held by more than one class; clicking it opens a dialog that fetches
        // its class list.
        rows(a).get(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is shown before its classes arrive, so this waits for "V A" to appear in it.
        await(() -> texts(d.getWindow().getDecorView()).contains("V A"));
        assertTrue(d.isShowing());
        // The whole dialog reads type, name, then each class in the reply's order.
        assertEquals(List.of("Others", "Parents' Meeting", "V A", "IX B"), texts(d.getWindow().getDecorView()));
    }

    @Test
    public void job6ListIconOpensTheYearByMonth() {
        ClassCalendarActivity a = openCalendar();
        a.findViewById(R.id.listviewclass).performClick();
        ListCalendarViewClass list = next(a, ListCalendarViewClass.class);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        await(() -> lv.getAdapter() != null);
        assertEquals(12, lv.getAdapter().getCount());
        YearMonth now = YearMonth.now();
        // The year list starts at May: index = (month − 5 + 12) % 12, e.g. March → 10 and May → 0.
        int index = (now.getMonthValue() - 5 + 12) % 12;
        View row = monthRow(lv, index);
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), ((TextView) row.findViewById(R.id.idtext)).getText().toString());
        TableLayout days = (TableLayout) row.findViewById(R.id.idlisttable);
        // One table child per day of the month, the child for day d at index d − 1.
        assertEquals(now.lengthOfMonth(), days.getChildCount());
        View today = days.getChildAt(LocalDate.now().getDayOfMonth() - 1);
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), texts(today).get(0));
        // From the third text on, each event is its name followed by its type in lower case.
        assertEquals(List.of("Unit Test", "exam", "Parents' Meeting", "others"), texts(today).subList(2, 6));
        View empty = days.getChildAt(emptyDay().getDayOfMonth() - 1);
        // The second child of a day row holds that day's event cards; an empty day has none.
        assertEquals(0, ((ViewGroup) ((ViewGroup) empty).getChildAt(1)).getChildCount());
    }

    @Test
    public void job7TileSaysNotAuthorizedWithoutTheFlag() throws Exception {
        // The third parent entry is given a password so its sign-in succeeds; its student lacks
        // the calendar flag.
        portal.data.getJSONArray("parents").getJSONObject(2).put("password", "meera1");
        home = signInHome("9876500002", "meera1");
        // Clears the queue so the null check below sees only what the tile click started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.opencalendar).performClick();
        assertEquals("Not authorized to use this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void eachTypeHasItsColourOnDotsIconsAndCardsAndOtherTypesNone() throws Exception {
        // Two more events today for V A: a second Holiday and one typed "Trip", a type with no
        // colour of its own.
        events().put(new JSONObject().put("id", "9").put("name", "Rain Holiday").put("type", "Holiday").put("offset", "0")
                .put("classes", new JSONArray().put("5-1")));
        events().put(new JSONObject().put("id", "10").put("name", "Bus Trip").put("type", "Trip").put("offset", "0")
                .put("classes", new JSONArray().put("5-1")));
        ClassCalendarActivity a = openCalendar();
        // The Trip event adds no colour: only the three known types keep a dot.
        assertEquals(Set.of(Color.RED, Color.GREEN, Color.BLUE), dots(a, LocalDate.now()));
        List<Integer> icons = new ArrayList<>();
        for (View row : rows(a)) icons.add(shadowOf(((ImageView) row.findViewById(R.id.idimage)).getDrawable()).getCreatedFromResId());
        // Three icons for four events today, so the Trip event gets no row in the day list.
        assertEquals(List.of(R.drawable.calendar_green, R.drawable.calendar_blue, R.drawable.calendar_red), icons);

        a.findViewById(R.id.listviewclass).performClick();
        ListCalendarViewClass list = next(a, ListCalendarViewClass.class);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        await(() -> lv.getAdapter() != null);
        View row = monthRow(lv, (YearMonth.now().getMonthValue() - 5 + 12) % 12);
        // Today's day row in the year list; its second child holds the cards, again one per Exam,
        // Others and Holiday event and none for the Trip.
        ViewGroup cards = (ViewGroup) ((ViewGroup) ((TableLayout) row.findViewById(R.id.idlisttable)).getChildAt(LocalDate.now().getDayOfMonth() - 1)).getChildAt(1);
        List<Integer> backgrounds = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) backgrounds.add(shadowOf(cards.getChildAt(i).getBackground()).getCreatedFromResId());
        assertEquals(List.of(R.drawable.calendar_bg_rectangle_green, R.drawable.calendar_bg_rectangle_blue, R.drawable.calendar_bg_rectangle_red), backgrounds);
    }

    @Test
    public void aTappedDayListsItsEventsOrTheNoEventText() {
        ClassCalendarActivity a = openCalendar();
        CompactCalendarView cal = (CompactCalendarView) a.findViewById(R.id.compactcalendar_view);
        // A one-class event's row opens no class list.
        Dialog loading = ShadowDialog.getLatestDialog();
        rows(a).get(0).performClick();
        settle();
        assertEquals(loading, ShadowDialog.getLatestDialog());

        // A day without events shows the no-event text and hides the list; tapping today
        // afterwards brings both back.
        tapDay(cal, emptyDay());
        assertEquals(0, rows(a).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noeventtxt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());

        tapDay(cal, LocalDate.now());
        assertEquals(List.of("Unit Test", "Parents' Meeting"), List.of(texts(rows(a).get(0)).get(1), texts(rows(a).get(1)).get(1)));
        assertEquals(View.GONE, a.findViewById(R.id.noeventtxt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void calendarAndTappedDayCloseTheirDialogAndSaySoWhenThePortalFails() {
        // The calendar's opening request fails; the screen still has to close its dialog and say
        // the network failed.
        down("checkcalendarclass.php");
        openCalendar();
        assertClosedSaying("check network connection");

        // A reply whose "Eventlist" is not a list makes the screen say "Check after some time".
        portal.register("checkcalendarclass.php", q -> new JSONObject().put("Eventlist", "none"));
        ClassCalendarActivity a = openCalendar();
        assertClosedSaying("Check after some time");

        CompactCalendarView cal = (CompactCalendarView) a.findViewById(R.id.compactcalendar_view);
        // The tapped-day request uses its own endpoint and reply key ("Eventlist1"), tested the
        // same two ways.
        down("checkcalendarclassdate.php");
        tapDay(cal, emptyDay());
        assertClosedSaying("check network connection");

        portal.register("checkcalendarclassdate.php", q -> new JSONObject().put("Eventlist1", "none"));
        tapDay(cal, emptyDay());
        assertClosedSaying("Check after some time");
    }
}
