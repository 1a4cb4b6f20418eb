/*
 * Turns LessonPlanning_Chapterdivitem objects into list rows that show the item's number and name,
 * plus a status label. The text and colours of that label are chosen from the item's progress
 * value. Every getView call inflates a new row from the given layout and stores a fresh ViewHolder
 * as the row's tag.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

public class LessonPlanning_Chapterdivadapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<LessonPlanning_Chapterdivitem> data;
    RadioGroup radiogrp;
    RadioButton r1,r2,r3,r4;
    /**
     * context must be an Activity, because getView casts it to reach the layout inflater. The same
     * list goes to ArrayAdapter for the count and is kept here for item lookup.
     */
    public LessonPlanning_Chapterdivadapter(Context context, int layoutResourceId, ArrayList<LessonPlanning_Chapterdivitem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        // A new holder is made on every call and filled only from the freshly inflated row.
        ViewHolder holder = new ViewHolder();

        // A fresh row is always inflated; convertView is never reused
        if (0 == 0) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder.chapternum = (TextView)row.findViewById(R.id.chapternum);
            holder.chaptername = (TextView)row.findViewById(R.id.chaptername);
            holder.chapterprog = (TextView)row.findViewById(R.id.statusprog);
            holder.layout = (LinearLayout) row.findViewById(R.id.layout);
            row.setTag(holder);
        }
        else {
            row = convertView;
        }
        // position runs from 0 to one less than the list size reported through ArrayAdapter, so
        // get stays in range.
        LessonPlanning_Chapterdivitem item = data.get(position);

        // Exact double matches: 0, 0.25, 0.5 and 1 each pick a label and colours. Any other value,
        // for example 0.75, leaves the status view as the layout inflated it.
        if(item.getProgstatus() == 0){
            holder.chapterprog.setText("NOT STARTED");
            holder.chapterprog.setBackgroundColor(Color.WHITE);
            holder.chapterprog.setTextColor(Color.BLACK);
        }
        else if(item.getProgstatus() == 0.25){
            holder.chapterprog.setText("STARTED");
            holder.chapterprog.setBackgroundResource(R.color.colorStarted);
            holder.chapterprog.setTextColor(Color.WHITE);
        }
        else if(item.getProgstatus() == 0.5) {
            holder.chapterprog.setText("HALF COMPLETED");
            holder.chapterprog.setBackgroundResource(R.color.colorNotCompleted);
            holder.chapterprog.setTextColor(Color.WHITE);
        }
        else if(item.getProgstatus() == 1){
            holder.chapterprog.setText("COMPLETED");
            holder.chapterprog.setBackgroundResource(R.color.colorCompleted);
            holder.chapterprog.setTextColor(Color.WHITE);
        }

        holder.chaptername.setText(item.getName());
        holder.chapternum.setText(item.getNumber());
        return row;
    }
    /**
     * Caches the row's views so getView sets each one without another lookup.
     */
    static class ViewHolder {
        TextView chapternum;
        TextView chaptername;
        TextView chapterprog;
        LinearLayout layout;
    }
}
