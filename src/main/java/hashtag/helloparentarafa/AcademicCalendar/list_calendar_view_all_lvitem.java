/*
 * Carries one month for the list: the label shown in the row and the month id sent with the
 * per-month events request.
 */
package hashtag.helloparentarafa.AcademicCalendar;

public class list_calendar_view_all_lvitem {
    private String textview;
    private String monthid;

    public String getMonthid() {
        return monthid;
    }

    public void setMonthid(String monthid) {
        this.monthid = monthid;
    }

    public String getTextview() {
        return textview;
    }

    public void setTextview(String textview) {
        this.textview = textview;
    }
    /**
     * The label comes first and the id second, matching how the activity builds it.
     */
    public list_calendar_view_all_lvitem(String textview,String monthid) {
        this.textview = textview;
        this.monthid=monthid;
    }

}
