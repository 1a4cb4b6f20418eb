/*
 * Binds each subject row of the main lesson-planning list. getView takes the LessonPlanning_lvitem
 * at the position and inflates a row or reuses one through a ViewHolder. It then fills the subject
 * button, teacher, percent, progress bar and two hidden id views, and attaches a listener that
 * starts LessonPlanning_unit. The listener builds its extras from the row's current view texts
 * plus the class name and progress given to the constructor, so the unit screen receives what the
 * row displays.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

public class LessonPlanning_lvadapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<LessonPlanning_lvitem> data = new ArrayList<LessonPlanning_lvitem>();
    LessonPlanning_lvitem item;
    String classname;



    public LessonPlanning_lvadapter(Context context, int layoutResourceId, ArrayList<LessonPlanning_lvitem> data,String classname,String progress) {
        super(context, layoutResourceId,data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.classname=classname;
        this.progress=progress;
    }
    String progress;

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        View row = convertView;
        // item is a field that is overwritten on every call, so it only describes the row being
        // bound during the current call.
        item=data.get(position);
        final ViewHolder holder;

        if(row == null)
        {
            holder= new ViewHolder();

            // The cast needs an Activity context; any other Context throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);



            holder.percent=(TextView) row.findViewById(R.id.percent);
            holder.sub=(Button)row.findViewById(R.id.sub);
            holder.teacher = (TextView) row.findViewById(R.id.teacher);
            holder.progressBar=(ProgressBar)row.findViewById(R.id.progressbar);

            holder.subid = (TextView) row.findViewById(R.id.subid);
            holder.staffid = (TextView) row.findViewById(R.id.staffid);






            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();

        }
        // The listener is attached again on every bind, so a tap on a recycled row reflects the
        // row's new position.
        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(context,LessonPlanning_unit.class);
                i.putExtra("subject",holder.sub.getText().toString());
                i.putExtra("teacher",holder.teacher.getText().toString());
                i.putExtra("progress",holder.progressBar.getProgress());
                i.putExtra("percent",holder.percent.getText().toString());
                i.putExtra("classname",classname);
                i.putExtra("progress",progress);
                i.putExtra("subid",holder.subid.getText().toString());
                i.putExtra("staffid",holder.staffid.getText().toString());
                // LessonPlanning_unit reads "subject", "teacher", "percent", "classname", "subid"
                // and "staffid" as strings, so these keys must stay in sync with that screen.
                getContext().startActivity(i);
            }
        });



        holder.percent.setText(item.getPercent());
        holder.sub.setText(item.getSub());
        holder.teacher.setText(item.getTeacher());
        // The percent string is parsed as a float and cut down to an int, so "72.5" sets the bar
        // to 72; a non-numeric percent throws NumberFormatException.
        holder.progressBar.setProgress((int)Float.parseFloat(item.getPercent()));
        holder.staffid.setText(item.getStaffid());
        holder.subid.setText(item.getSubid());




        return row;
    }

    static class ViewHolder
    {
        TextView percent;
        Button sub;
        TextView teacher;
        ProgressBar progressBar;
        TextView subid;
        TextView staffid;





    }
}
