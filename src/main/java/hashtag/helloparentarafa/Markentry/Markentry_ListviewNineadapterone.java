/*
 * Adapts a list of Markentry_Listviewnineitemone records into list-view rows, one per position.
 * Each row's text views and its button label are filled from the record's getters, and rows are
 * tinted alternately. getView inflates a row only when no recycled view is passed, caching the
 * child views in a ViewHolder stored as the row's tag so later calls skip the lookups. Each bound
 * row's button opens a dialog built from markentry_dialog. The constructor's context must be an
 * Activity, because inflation casts it.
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

public class Markentry_ListviewNineadapterone extends ArrayAdapter {

	
	private int layoutResourceId;
	private Context context;
	private ArrayList<Markentry_Listviewnineitemone> data;
	/**
	 * Overwritten on every getView call, so outside that method it holds the record of the most
	 * recently bound row, not of any particular row.
	 */
	Markentry_Listviewnineitemone item;

	public Markentry_ListviewNineadapterone(Context context, int resource,
			ArrayList<Markentry_Listviewnineitemone> objects) {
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
			// This cast throws ClassCastException if the adapter was built with a context that is
			// not an Activity, such as the application context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing parent with attachToRoot false lets the row's layout parameters come from
			// the list without adding the row to it; the list adds the returned row itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder.scholasticitem = (TextView) row
					.findViewById(R.id.scholasticitem);
			holder.t1item = (TextView) row.findViewById(R.id.t1item);
			holder.t2item = (TextView) row.findViewById(R.id.t2item);
			holder.t3item = (TextView) row.findViewById(R.id.t3item);
			holder.yearlyitem = (TextView) row.findViewById(R.id.yearlyitem);
			holder.totalitem = (TextView) row.findViewById(R.id.totalitem);
			holder.gradeitem = (TextView) row.findViewById(R.id.gradeitem);
			holder.layoutone = (LinearLayout) row.findViewById(R.id.layoutone);
			holder.hidsubidnine = (TextView) row.findViewById(R.id.hidsubidnine);
			holder.bsnine = (Button) row.findViewById(R.id.bsnine);
			holder.snine = (TextView) row.findViewById(R.id.snine);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		
		}

		// Both branches set a background because a recycled row keeps its old one; position 0 gets
		// the light drawable, 1 the dark, 2 the light again.
		if (position % 2 == 0) {
			// Alternate the row background
			holder.layoutone.setBackgroundResource(R.drawable.markentry_light_list_row);
			

		}
		else
			holder.layoutone.setBackgroundResource(R.drawable.markentry_dark_list_row);

		
		
		
		
		// Set on every call, replacing whatever listener the recycled button had; the dialog shows
		// the same three fixed texts whichever row was clicked.
		holder.bsnine.setOnClickListener(new Button.OnClickListener() {
			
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
		
		
		

		holder.scholasticitem.setText(item.getScholasticitem());
		holder.t1item.setText(item.getT1item());
		holder.t2item.setText(item.getT2item());
		holder.t3item.setText(item.getT3item());
		holder.yearlyitem.setText(item.getYearlyitem());
		holder.totalitem.setText(item.getTotalitem());
		holder.gradeitem.setText(item.getGradeitem());
		holder.bsnine.setText(item.getBsnine());
		holder.snine.setText(item.getSnine());

		return row;
	}

	static class ViewHolder {
		 TextView gradeitem;
		 TextView yearlyitem;
		 TextView scholasticitem;
		 TextView t1item;
		 TextView t2item;
		 TextView t3item;
		 TextView totalitem;
		 TextView hidsubidnine;
		 Button bsnine;
		 TextView snine;
		LinearLayout layoutone;
	}
}
