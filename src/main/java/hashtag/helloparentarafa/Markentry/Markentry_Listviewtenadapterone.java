/*
 * Renders a list of Markentry_Listviewtenitemone records as list-view rows, one per position, with
 * a button in each row that opens a dialog. getView takes the record at the position, and inflates
 * the row and caches its child views in a ViewHolder tag only when no recycled view is supplied.
 * It then sets a light or dark background by position parity and attaches the button's listener.
 * Last, it copies the record's values into the text views and the button label. Construction
 * requires an Activity context because inflation casts it.
 */
package hashtag.helloparentarafa.Markentry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

public class Markentry_Listviewtenadapterone extends ArrayAdapter {

	private int layoutResourceId;
	private Context context;
	private ArrayList<Markentry_Listviewtenitemone> data;
	/**
	 * Shared across calls and replaced on each getView, so it holds the last bound record.
	 */
	Markentry_Listviewtenitemone item;

	public Markentry_Listviewtenadapterone(Context context, int resource,
			ArrayList<Markentry_Listviewtenitemone> objects) {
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
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// With attachToRoot false, the list, not this method, adds the returned row to the
			// parent.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder.scholasticitemten = (TextView) row
					.findViewById(R.id.subnameten);
			holder.t1itemten = (TextView) row.findViewById(R.id.tent1);
			holder.t2itemten = (TextView) row.findViewById(R.id.tent2);
			holder.t3itemten = (TextView) row.findViewById(R.id.tent3);
			holder.totalitemten = (TextView) row.findViewById(R.id.tentotal);
			holder.gradeitemten = (TextView) row.findViewById(R.id.tengrade);
			holder.layoutten = (LinearLayout) row.findViewById(R.id.layoutten);
			holder.hidsubidten = (TextView) row.findViewById(R.id.hidsubidten);
			holder.bsten = (Button) row.findViewById(R.id.bsten);
			holder.sten = (TextView) row.findViewById(R.id.sten);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Even positions such as 0 and 2 get the light drawable and odd ones the dark; both
		// branches are needed because recycled rows keep their old background.
		if (position % 2 == 0) {
			// Alternate the row background
			holder.layoutten
					.setBackgroundResource(R.drawable.markentry_light_list_row);

		} else
			holder.layoutten
					.setBackgroundResource(R.drawable.markentry_dark_list_row);

		// Installed on each bind, overwriting the listener left on a recycled button; the dialog's
		// three value fields always receive the same fixed texts, whatever the row's record holds.
		holder.bsten.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(getContext());
				dialog.setContentView(R.layout.markentry_dialog);
				dialog.setTitle("Custom Dialog");

				TextView neatness = (TextView) dialog
						.findViewById(R.id.neatness);
				TextView regularity = (TextView) dialog
						.findViewById(R.id.regularity);
				TextView assignment = (TextView) dialog
						.findViewById(R.id.assignment);

				TextView neatnessvalue = (TextView) dialog
						.findViewById(R.id.neatnessvalue);
				TextView regularityvalue = (TextView) dialog
						.findViewById(R.id.regularityvalue);
				TextView assignmentvalue = (TextView) dialog
						.findViewById(R.id.assignmentvalue);
				
				neatnessvalue.setText("20");
				regularityvalue.setText("30");
				assignmentvalue.setText("50");

				dialog.show();
			}
		});

		holder.scholasticitemten.setText(item.getScholasticitemten());
		holder.t1itemten.setText(item.getT1itemten());
		holder.t2itemten.setText(item.getT2itemten());
		holder.t3itemten.setText(item.getT3itemten());
		holder.totalitemten.setText(item.getTotalitemten());
		holder.gradeitemten.setText(item.getGradeitemten());
		holder.sten.setText(item.getS());
		
		// The button's label comes from the record, so it changes per row while its click
		// behaviour does not.
		holder.bsten.setText(item.getBs());
		holder.hidsubidten.setText(item.getHidsubidten());

		return row;
	}

	static class ViewHolder {
		TextView gradeitemten;
		TextView scholasticitemten;
		TextView t1itemten;
		TextView sten;
		TextView t2itemten;
		TextView t3itemten;
		TextView totalitemten;
		TextView hidsubidten;
		Button bsten;
		LinearLayout layoutten;
	}

}
