package hashtag.helloparentarafa.AcademicCalendar;

/**
 * One event of a month's day: textview1 is the event type, textview2 the event name.
 */
public class list_calendar_view_all_lvitem1 {
    private String textview1;
    private String textview2;

    public list_calendar_view_all_lvitem1(String eventtype, String eventname) {
        this.textview1 = eventtype;
        this.textview2 = eventname;
    }

    public String getTextview1() {
        return textview1;
    }

    public String getTextview2() {
        return textview2;
    }
}
