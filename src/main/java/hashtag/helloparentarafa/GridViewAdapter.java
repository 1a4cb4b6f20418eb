/*
 * Binds each ImageItem to a tile that shows its title and a cover image, which Picasso fetches
 * from getSrcurl() into the tile's ImageView. Rows are inflated once and reused through a
 * ViewHolder stored as the row's tag. The click listener is attached on every bind and captures
 * that item, so a tap starts Allphoto with the extras "folderid" and "title".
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Album tiles of GalleryMainActivity: the cover loaded from its URL and the album title. A tap
 * opens the album's photos.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageItem> data = new ArrayList<ImageItem>();

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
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
            // Needs an Activity context; any other Context fails this cast when the first tile is
            // inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final ImageItem item = data.get(position);
        holder.imageTitle.setText(item.getTitle());
        // A recycled tile reissues the load into the same ImageView, so Picasso drops the request
        // it made for the tile's earlier cover.
        Picasso.with(context).load(item.getSrcurl()).into(holder.image);
        // The listener is replaced on each bind so that a reused tile opens the album it now
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Allphoto.class);
                i.putExtra("folderid", item.getId());
                i.putExtra("title", item.getTitle());
                v.getContext().startActivity(i);
            }
        });
        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
