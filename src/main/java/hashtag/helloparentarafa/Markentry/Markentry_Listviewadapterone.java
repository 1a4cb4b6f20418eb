/*
 * Turns a list of Markentry_Listviewitem1 records into list-view rows, one per position, reusing
 * recycled row views through a ViewHolder kept as the view's tag. Each call picks the record at
 * the position and inflates and caches child views only for a new row. It then alternates light
 * and dark backgrounds by even and odd position and copies eight of the record's string fields
 * into the row's text views.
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

public class Markentry_Listviewadapterone extends ArrayAdapter {
	private int layoutResourceId;
	private Context context;
	private ArrayList<Markentry_Listviewitem1> data;
	/**
	 * Reassigned at the start of each getView, so it reflects only the last bound record.
	 */
	Markentry_Listviewitem1 item;


	public Markentry_Listviewadapterone(Context context, int resource,
			ArrayList<Markentry_Listviewitem1> objects) {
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
			// Requires that the constructor's context be an Activity; any other context makes this
			// cast throw.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder.scholastic = (TextView) row.findViewById(R.id.scholastic);
			holder.test1 = (TextView) row.findViewById(R.id.test1);
			holder.halfyearly1 = (TextView) row.findViewById(R.id.halfyearly);
			holder.bs = (TextView) row.findViewById(R.id.bs);
			holder.s = (TextView) row.findViewById(R.id.s);
			holder.total = (TextView) row.findViewById(R.id.total);
			holder.grade = (TextView) row.findViewById(R.id.grade);
			holder.layout =(LinearLayout)row.findViewById(R.id.layout);
			holder.hidsubid =(TextView)row.findViewById(R.id.hidsubid);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		

		}
		
	// The background is set in both branches because a reused row carries the previous position's
	// drawable; position 3 is odd, so it gets the dark one.
	if (position % 2 == 0) {
			// Alternate the row background
			holder.layout.setBackgroundResource(R.drawable.markentry_light_list_row);
			

		}
		else
			holder.layout.setBackgroundResource(R.drawable.markentry_dark_list_row);

		holder.scholastic.setText(item.getScholastic());
		holder.test1.setText(item.getTest1());
		holder.halfyearly1.setText(item.getHalfyearly());
		holder.bs.setText(item.getBs());
		holder.s.setText(item.getS());
		holder.total.setText(item.getTotal());
		holder.grade.setText(item.getGrade());
		holder.hidsubid.setText(item.getHidsubid());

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
		TextView hidsubid;

		LinearLayout layout;
	}

}
