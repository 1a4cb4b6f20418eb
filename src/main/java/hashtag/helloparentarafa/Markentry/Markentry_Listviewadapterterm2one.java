/*
 * Binds a list of Markentry_Listviewitem11 records to list-view rows in the same way as
 * Markentry_Listviewadapterone. It uses a layout whose view ids carry a term2 suffix plus a
 * hidsubid1 view. Each getView takes the record at the position and inflates and caches the child
 * views in a ViewHolder tag only when no recycled row is given. It then colours the row by
 * position parity and writes eight string fields into the text views.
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

public class Markentry_Listviewadapterterm2one extends ArrayAdapter {

	private int layoutResourceId;
	private Context context;
	private ArrayList<Markentry_Listviewitem11> data;
	/**
	 * Holds the record for the row being bound; each getView call replaces it.
	 */
	Markentry_Listviewitem11 item;

	public Markentry_Listviewadapterterm2one(Context context, int resource,
			ArrayList<Markentry_Listviewitem11> objects) {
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
			// A new row is inflated only here; the Activity cast means the constructor must
			// receive an Activity context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder.scholastic = (TextView) row
					.findViewById(R.id.scholasticterm2);
			holder.test1 = (TextView) row.findViewById(R.id.test1term2);
			holder.halfyearly1 = (TextView) row
					.findViewById(R.id.halfyearlyterm2);
			holder.bs = (TextView) row.findViewById(R.id.bsterm2);
			holder.s = (TextView) row.findViewById(R.id.sterm2);
			holder.total = (TextView) row.findViewById(R.id.totalterm2);
			holder.grade = (TextView) row.findViewById(R.id.gradeterm2);
			holder.layout = (LinearLayout) row.findViewById(R.id.layoutterm2);
			holder.hidsubid1 = (TextView) row.findViewById(R.id.hidsubid1);

			row.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder, so this branch relies on every row
			// having been created by the branch above.
			holder = (ViewHolder) row.getTag();

		}

		if (position % 2 == 0) {
			// Alternate the row background
			holder.layout
					.setBackgroundResource(R.drawable.markentry_light_list_row);

		} else
			holder.layout
					.setBackgroundResource(R.drawable.markentry_dark_list_row);

		holder.scholastic.setText(item.getScholastic());
		holder.test1.setText(item.getTest1());
		holder.halfyearly1.setText(item.getHalfyearly());
		holder.bs.setText(item.getBs());
		holder.s.setText(item.getS());
		holder.total.setText(item.getTotal());
		holder.grade.setText(item.getGrade());
		holder.hidsubid1.setText(item.getHidsubid1());
		return row;
	}

	static class ViewHolder {
		TextView halfyearly1;
		TextView s;
		TextView total;
		TextView test1;
		TextView scholastic;
		TextView bs;
		TextView grade;
		TextView hidsubid1;

		LinearLayout layout;
	}

}
