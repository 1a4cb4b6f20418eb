package hashtag.helloparentarafa.AcademicCalendar;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * An adapter over one day's events. adapter_class_monthevent only declares a field of this type and
 * builds its cards itself.
 */
public class list_calendar_view_all_lvadapter1 extends ArrayAdapter<list_calendar_view_all_lvitem1> {

    public list_calendar_view_all_lvadapter1(Context context, int resource, ArrayList<list_calendar_view_all_lvitem1> data) {
        super(context, resource, data);
    }
}
