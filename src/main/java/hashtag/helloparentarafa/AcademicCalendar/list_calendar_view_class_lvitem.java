/*
 * Holds a single display string, given to the constructor and readable or replaceable through its
 * getter and setter.
 */
package hashtag.helloparentarafa.AcademicCalendar;

import android.widget.ListView;

public class list_calendar_view_class_lvitem {
    private String textview;
    private ListView listview;

    public String getTextview() {
        return textview;
    }

    public void setTextview(String textview) {
        this.textview = textview;
    }
    public list_calendar_view_class_lvitem(String textview) {
        this.textview = textview;
    }


}
