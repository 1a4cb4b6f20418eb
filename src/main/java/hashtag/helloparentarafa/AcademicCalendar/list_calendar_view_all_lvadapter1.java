package hashtag.helloparentarafa.AcademicCalendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

/**
 * Adapter for one day's events, each row showing the event name and its type.
 */
public class list_calendar_view_all_lvadapter1 extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<list_calendar_view_all_lvitem1> data;

    public list_calendar_view_all_lvadapter1(Context context, int layoutResourceId, ArrayList<list_calendar_view_all_lvitem1> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
        holder.textView1 = (TextView) row.findViewById(R.id.eventtype);
        holder.textView2 = (TextView) row.findViewById(R.id.eventname);
        row.setTag(holder);

        list_calendar_view_all_lvitem1 item = data.get(position);
        holder.textView1.setText(item.getTextview1());
        holder.textView2.setText(item.getTextview2());
        return row;
    }

    static class ViewHolder {
        TextView textView1;
        TextView textView2;
    }
}
