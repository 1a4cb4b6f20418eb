/*
 * Binds each Photoitem to a thumbnail that Picasso loads from getPsrcurl(), and reuses inflated
 * rows through a ViewHolder in the row's tag. Every bind sets a click listener that captures that
 * item, so a tap on a recycled cell opens the photo now shown there. The intent passes the item's
 * title, picture id, album id and full-size URL under "title", "picid", "albumid" and "src". It
 * also carries the album-wide lists under "picidarray" and "picsrcarray".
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Thumbnails of one album in Allphoto. A tap opens DetailsActivity on the full image, with the
 * album's names and image URLs so the viewer can swipe through them.
 */
public class PhotoAdapter extends ArrayAdapter<Photoitem> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<Photoitem> data = new ArrayList<Photoitem>();

    public PhotoAdapter(Context context, int layoutResourceId, ArrayList<Photoitem> data) {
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
            // Needs an Activity context; any other Context fails this cast when the first cell is
            // inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final Photoitem item = data.get(position);
        // A recycled cell reissues the load into the same ImageView, so Picasso drops the request
        // it made for the cell's previous photo.
        Picasso.with(context).load(item.getPsrcurl()).into(holder.image);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetailsActivity.class);
                i.putExtra("title", item.getPtitle());
                i.putExtra("picid", item.getPid());
                i.putExtra("albumid", item.getPalbid());
                // Allphoto hands every item the album's picture names and full image URLs.
                i.putStringArrayListExtra("picidarray", item.getPpicidarray());
                // The viewer gets the getPnewsrc() URL, while the grid cell loads getPsrcurl().
                i.putExtra("src", item.getPnewsrc());
                i.putStringArrayListExtra("picsrcarray", item.getPpicsrcarray());
                v.getContext().startActivity(i);
            }
        });
        return row;
    }

    static class ViewHolder {
        ImageView image;
    }
}
