/*
 * Fills one row per Markentry_Listviewitem2 with its co-scholastic name and grade. It inflates the
 * given layout only when no recycled row is offered, and otherwise reuses the ViewHolder from the
 * row's tag. Every bind repaints the row background by position so the stripes alternate. The
 * adapter keeps its own reference to the list for getView, and the same list is handed to the
 * ArrayAdapter base.
 */
package hashtag.helloparentarafa.Markentry;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

/**
 * Binds Markentry_Listviewitem2 entries (co-scholastic name and grade) to rows of the given
 * layout.
 */
public class Markentry_Listviewadaptertwo extends ArrayAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<Markentry_Listviewitem2> data;
    /**
     * Package-visible and overwritten on each getView call, so it holds the last bound item rather
     * than any one row's item.
     */
    Markentry_Listviewitem2 item;

    public Markentry_Listviewadaptertwo(Context context, int resource,
            ArrayList<Markentry_Listviewitem2> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        item = data.get(position);
        if (row == null) {
            holder = new ViewHolder();
            // Needs an Activity context; other Context types fail this cast when the first row is
            // inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.coscholastic = (TextView) row.findViewById(R.id.coscholastic);
            holder.grade = (TextView) row.findViewById(R.id.cograde);
            holder.layout = (LinearLayout) row.findViewById(R.id.layoutco);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Even positions are light, odd are dark, set on every bind for recycled rows.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.drawable.markentry_light_list_row);
        } else
            holder.layout.setBackgroundResource(R.drawable.markentry_dark_list_row);

        // Setting both texts on every bind keeps a recycled row from showing the previous item's
        // name or grade.
        holder.coscholastic.setText(item.getCoscholastic());
        holder.grade.setText(item.getGrade());

        return row;
    }

    static class ViewHolder {
        TextView coscholastic;
        TextView grade;
        LinearLayout layout;
    }

}
