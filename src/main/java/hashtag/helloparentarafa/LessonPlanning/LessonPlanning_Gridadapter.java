/*
 * Fills each cell of a unit grid from a list of LessonPlanning_Griditem values and opens the
 * chapter screen when a cell's button is tapped. getView inflates a cell or reuses one, keeps its
 * views in a ViewHolder and binds the item at that position. It also attaches a click listener
 * that puts the cell's texts into an Intent for LessonPlanning_chapter, along with the class,
 * subject, teacher and progress strings and the three unit lists. The strings and lists come from
 * the constructor's caller, and they are read when the button is tapped, not when the adapter is
 * built.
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
import android.widget.TextView;

import hashtag.helloparentarafa.R;

import java.util.ArrayList;

public class LessonPlanning_Gridadapter extends ArrayAdapter<LessonPlanning_Griditem> {

    String hidunitname;
    private Context context;
    private int layoutResourceId;
    private ArrayList<String> unitlist = new ArrayList<>();
    private ArrayList<String> unitidlist = new ArrayList<>();
    private ArrayList<String>progresslist = new ArrayList<>();
    private ArrayList<LessonPlanning_Griditem> data = new ArrayList<LessonPlanning_Griditem>();

    String classname;String subname;
    String teachername;String progress;
    /**
     * In LessonPlanning_unit the three string lists are built together, so index i names the same
     * unit in each of them. They are not read here and are only forwarded in the click Intent.
     */
    public LessonPlanning_Gridadapter(ArrayList<String> progresslist,ArrayList<String> unitidlist,ArrayList<String> unitlist, Context context, int layoutResourceId, ArrayList<LessonPlanning_Griditem> data, String classname, String subname , String teachername, String progress) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.classname=classname;
        this.subname=subname;
        this.teachername=teachername;
        this.progress=progress;
        this.unitlist=unitlist;
        this.unitidlist=unitidlist;
        this.progresslist=progresslist;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, because it is cast to get its inflater; any other
            // Context throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();


            holder.unitname = (Button) row.findViewById(R.id.unitname);
            holder.percent = (TextView) row.findViewById(R.id.percent);
            holder.hidunitname = (TextView) row.findViewById(R.id.hidunitname);
            holder.hidunitid = (TextView) row.findViewById(R.id.hidunitid);

            // The holder is stored on the row, so a recycled row skips the findViewById lookups on
            // later calls.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The listener is set again on every call and replaces the one from the row's previous
        // position. It reads the holder's texts at tap time, so a recycled row sends the unit it
        // currently shows.
        holder.unitname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context,LessonPlanning_chapter.class);
                intent.putExtra("LessonPlanning_unit",holder.unitname.getText().toString());
                intent.putExtra("percent",holder.percent.getText().toString());
                intent.putExtra("classname",classname);
                intent.putExtra("subname",subname);
                intent.putExtra("teachername",teachername);
                intent.putExtra("progress",progress);
                intent.putExtra("hidden",holder.hidunitname.getText().toString());
                intent.putExtra("hidunitid",holder.hidunitid.getText().toString());
                intent.putStringArrayListExtra("unitnamelist",unitlist);
                intent.putStringArrayListExtra("unitidlist",unitidlist);
                intent.putStringArrayListExtra("progresslist",progresslist);
                view.getContext().startActivity(intent);
            }
        });
            // position indexes the same list that was handed to ArrayAdapter's constructor and
            // that the adapter counts, so it stays within the list's range.
            LessonPlanning_Griditem griditem = data.get(position);
        holder.unitname.setText(griditem.getUnitname());
        holder.percent.setText(griditem.getPercent());
        holder.hidunitname.setText(griditem.getHidunitname());
        holder.hidunitid.setText(griditem.getHidunitid());



        return row;

    }

    static class ViewHolder {
        Button unitname;
        TextView percent;
        TextView hidunitname;
        TextView hidunitid;


    }
}
