/*
 * Holds one calendar list row, read back by the list adapter: a title, a description, a drawable
 * resource id, a category and an event id.
 */
package hashtag.helloparentarafa.AcademicCalendar;

public class Calendar_lvitem {

    private String textview;
    private String textview2;
    /**
     * A drawable resource id that the adapter unboxes, so it must be non-null.
     */
    private Integer imageview;
    private String textview3;
    private String textview4;

    /**
     * Category and event id stay null with this constructor.
     */
    public Calendar_lvitem(String textview, String textview2, Integer imageview) {
        this.textview = textview;
        this.textview2 = textview2;
        this.imageview = imageview;
    }

    public String getTextview() {
        return textview;
    }

    public void setTextview(String textview) {
        this.textview = textview;
    }

    public String getTextview2() {
        return textview2;
    }

    public void setTextview2(String textview2) {
        this.textview2 = textview2;
    }

    public Integer getImageview() {
        return imageview;
    }

    public void setImageview(Integer imageview) {
        this.imageview = imageview;
    }

    public String getTextview4() {
        return textview4;
    }

    public void setTextview4(String textview4) {
        this.textview4 = textview4;
    }

    /**
     * The form the calendar activity uses, supplying the category the adapter checks for Multiple
     * Class and the event id it sends when fetching classes.
     */
    public Calendar_lvitem(String textview, String textview2, Integer imageview,String textview3,String textview4) {
        this.textview = textview;
        this.textview2 = textview2;
        this.imageview = imageview;
        this.textview3 = textview3;
        this.textview4 = textview4;
    }

    public String getTextview3() {
        return textview3;
    }

    public void setTextview3(String textview3) {
        this.textview3 = textview3;
    }

    /**
     * Event id stays null with this constructor.
     */
    public Calendar_lvitem(String textview, String textview2, Integer imageview, String textview3) {
        this.textview = textview;
        this.textview2 = textview2;
        this.imageview = imageview;
        this.textview3=textview3;
    }
}
