/*
 * Binds ChapteritemParent entries to list rows, showing a name, a hidden id, a date and a size
 * beside a fixed logo. A click on a row opens SecondpageParent with the name and id currently
 * shown in that row. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChapterAdapterParent extends ArrayAdapter<ChapteritemParent> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<ChapteritemParent> data = new ArrayList<ChapteritemParent>();
    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public ChapterAdapterParent(Context context, int layoutResourceId, ArrayList<ChapteritemParent> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // A new row is inflated and its child views are looked up once, only when there is no
        // recycled row; recycled rows reuse the holder from their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.Title = (TextView) row.findViewById(R.id.chaptername);
            holder.imagelogo = (ImageView) row.findViewById(R.id.img1);
            holder.hiddenid=(TextView) row.findViewById(R.id.hidid1);
            holder.Date = (TextView) row.findViewById(R.id.date1);
            holder.size = (TextView) row.findViewById(R.id.size1);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The listener is reset on every bind and reads the holder's text when clicked, so a
        // recycled row opens the item it currently shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SecondpageParent.class);
                i.putExtra("name", holder.Title.getText());
                i.putExtra("id",holder.hiddenid.getText());
                v.getContext().startActivity(i);
            }
        });
        // The hidden id is stored in a TextView so the click handler can read it back from the
        // same holder.
        ChapteritemParent item = data.get(position);
        holder.Title.setText(item.getChaptername());
        holder.hiddenid.setText(item.getId());
        holder.Date.setText(item.getDate());
        holder.size.setText(item.getSize());
        holder.imagelogo.setImageResource(R.drawable.logo);

        return row;
    }

    /**
     * ViewHolder caches the row's child views so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView Title,hiddenid,Date,size;
        ImageView imagelogo;
    }
}
