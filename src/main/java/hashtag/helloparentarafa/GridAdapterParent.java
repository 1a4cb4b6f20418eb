/*
 * Binds each ImageItemParent to a row that shows its name, and reuses inflated rows through a
 * ViewHolder kept in the row's tag. Each bind sets a fresh click listener that captures that
 * position's item. A tap passes the item's name, id and student id to ChaptersParent as the extras
 * "name", "id" and "stud".
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Subjects of MainActivityParent. A tap opens the subject's groups in ChaptersParent.
 */
public class GridAdapterParent extends ArrayAdapter<ImageItemParent> {
    private Context context;
    private int layoutResourceId;
    /**
     * The constructor replaces this with the caller's list, which is also handed to the base
     * adapter; getView reads positions from this reference.
     */
    private ArrayList<ImageItemParent> data = new ArrayList<ImageItemParent>();

    public GridAdapterParent(Context context, int layoutResourceId, ArrayList<ImageItemParent> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // The adapter must be built with an Activity context, because any other Context fails
            // this cast on the first new row.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.subjectname);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final ImageItemParent item = data.get(position);
        holder.name.setText(item.getName());
        // The listener is set on every bind, not only on inflate, because a recycled row would
        // otherwise still open the item it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ChaptersParent.class);
                i.putExtra("name", item.getName());
                i.putExtra("id", item.getId());
                i.putExtra("stud", item.getStudid());
                v.getContext().startActivity(i);
            }
        });
        return row;
    }

    static class ViewHolder {
        TextView name;
    }
}
