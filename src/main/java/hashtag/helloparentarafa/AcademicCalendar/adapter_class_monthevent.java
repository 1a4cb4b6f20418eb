/*
 * Renders one month per list row: the row shows the month name and fills a table with one line per
 * day and colored cards for that day's events. For each row, getView rereads the school path and
 * ids from preferences and requests that month's events using the month id. The response callback
 * parses three arrays: eventlist into parallel event and date lists, daylist into day numbers and
 * weekday names, and datelist into the dates to draw. It then walks datelist in order, gathers the
 * events whose date matches each entry, and appends the built line to the row's table. The scratch
 * lists are adapter fields shared by every row.
 */
package hashtag.helloparentarafa.AcademicCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adapter_class_monthevent extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    /**
     * The month items, the same list the activity filled; position indexes into it.
     */
    private ArrayList<list_calendar_view_all_lvitem> data;
    list_calendar_view_all_lvitem1 eventitem;
    list_calendar_view_all_lvadapter1 lvadapter;
    String stdid,divid;
    /**
     * list1 is rebuilt for each day line to hold just that day's events, while listcheck keeps
     * every event of the month in response order.
     */
    ArrayList<list_calendar_view_all_lvitem1> list1=new ArrayList<>();
    ArrayList<list_calendar_view_all_lvitem1> listcheck=new ArrayList<>();
    /**
     * datelist2 holds day numbers and datelist1 weekday names, both in daylist order; they are
     * read with the same index as alldaylist.
     */
    ArrayList<String> datelist2=new ArrayList<>();
    /**
     * datelistcheck holds each event's date at the same index as that event in listcheck, so the
     * two lists must be filled together.
     */
    ArrayList<String> datelistcheck=new ArrayList<>();
    /**
     * alldaylist holds the dates to draw, in datelist order; its size sets how many day lines a
     * row gets.
     */
    ArrayList<String> alldaylist=new ArrayList<>();
    ArrayList<String> datelist1=new ArrayList<>();
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    public static final String Pathschool = "pathschool";
    public static final String classid = "classid";
    public static final String divisionid = "divisionid";
    public static final String Studid = "studid";
    public static final String Studclass = "studclass";
    public static final String Pass = "passKey";
    public static final String Number = "numKey";
    String path;
    String pathacademiccalendar,pathacademicacalendar1,pathacademiccalendar3;

    /**
     * Stores the month list and the ids; ArrayAdapter also keeps the list, so its getCount follows
     * the list's size.
     */
    public adapter_class_monthevent(Context context, int layoutResourceId, ArrayList<list_calendar_view_all_lvitem> data, String stdid, String divid) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.stdid=stdid;
        this.divid=divid;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // A new holder is made on each call; it is set as the row's tag, but the callback uses
        // this local reference, not the tag.
        final ViewHolder holder = new ViewHolder();
        sharedpreferences = getContext().getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        path=sharedpreferences.getString(Pathschool, "");
        // These overwrite the ids given to the constructor, so the preference values are what each
        // request sends.
        stdid=sharedpreferences.getString(classid, "");
        divid=sharedpreferences.getString(divisionid, "");
        pathacademiccalendar=path+"/hellocalendar/androidfiles/androidgetclasseventsmonth.php";
        // A fresh row is always inflated, since the table is filled anew for every call
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
        holder.textView = (TextView) row.findViewById(R.id.idtext);
        holder.tbl1=(TableLayout) row.findViewById(R.id.idlisttable);
        row.setTag(holder);

final list_calendar_view_all_lvitem item = data.get(position);
        list1.clear();
        datelist1.clear();
        datelist2.clear();
        datelistcheck.clear();
        holder.textView.setText(item.getTextview());
        // monthid is the month value from the activity's monthlist response and is sent back as
        // month.
        final String monthid=item.getMonthid();
        list1.clear();
    HashMap<String, String> data = new HashMap<>();
    data.put("month", monthid);
    data.put("stdid", stdid);
    data.put("divid", divid);
    String accessToken = "";
    try {
        new HTTPRequest(getContext(),data,accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
            @Override
            public void onConnectionStarted() {

            }
            @Override
            public void onConnectionFailed() {

            }
            @Override
            public void onJsonParseFailed() {

            }
            @Override
            public void onRefreshTokenExpired() {

            }
            @Override
            public void onCompleted(JSONObject resultData) throws JSONException {
                // Without an eventlist key the table stays empty. With it, daylist and datelist
                // must also be present, since getJSONArray throws JSONException for a missing key.
                if(resultData.has("eventlist")){
                    // All scratch lists are emptied first, since they are fields shared by every
                    // row and may still hold another month's data.
                    list1.clear();
                    datelist1.clear();
                    datelist2.clear();
                    datelistcheck.clear();
                    alldaylist.clear();
                    listcheck.clear();
                    final JSONArray contacts = resultData.getJSONArray("eventlist");
                    if (contacts != null) {
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts
                                    .getJSONObject(i);
                            String eventname=c.getString("eventname");
                            String eventtype=c.getString("eventtype");
                            String eventdate=c.getString("eventdate");
                             // The event's type is stored as the first field, which picks the card
                             // style below, and its name as the second, which is the card's large
                             // text.
                             eventitem = new list_calendar_view_all_lvitem1(eventtype, eventname);
                            list1.add(eventitem);
                            listcheck.add(eventitem);
                            // Adding the date in step with listcheck keeps index q pointing at the
                            // same event in both lists.
                            datelistcheck.add(eventdate);
                        }
                    }

                    final JSONArray datejson = resultData.getJSONArray("daylist");
                    if (datejson != null) {
                        for (int i = 0; i < datejson.length(); i++) {
                            JSONObject c1 = datejson
                                    .getJSONObject(i);
                            String dayno=c1.getString("dayno");
                            String weekday=c1.getString("weekday");
                            // dayno and weekday go into lists read by index j, so daylist must
                            // have at least as many entries as datelist, or get(j) throws
                            // IndexOutOfBoundsException.
                            datelist2.add(dayno);
                            datelist1.add(weekday);
                        }
                    }
                    final JSONArray datejson1 = resultData.getJSONArray("datelist");
                    if (datejson1 != null) {
                        for (int i = 0; i < datejson1.length(); i++) {
                            JSONObject c1 = datejson1
                                    .getJSONObject(i);
                            String date=c1.getString("alldates");
                            alldaylist.add(date);
                        }
                    }
                    // One line per day: date circle on the left, that day's events on the right
                    for(int j=0;j<alldaylist.size();j++){
                        // list1 is reset for each date and filled by scanning every event, so D
                        // dates and E events take D times E comparisons. For example, with three
                        // dates and two events dated the same as the second entry, only the second
                        // line gets cards. An event whose date matches no entry is never drawn.
                        list1.clear();
                        for(int q=0;q<listcheck.size();q++)
                        {
                            // Matching is exact string equality, so eventdate and alldates must
                            // use the same format.
                            if(alldaylist.get(j).equals(datelistcheck.get(q))){
                                list1.add(listcheck.get(q));

                            }

                        }
                        new TableRow(getContext());
                        LinearLayout lay2 = new LinearLayout(getContext());
                        lay2.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout lay5=new LinearLayout(getContext());
                        final LinearLayout.LayoutParams tableRowParams5=
                                new LinearLayout.LayoutParams(130, 130);
                        tableRowParams5.setMargins(0,10,0,0);
                        lay5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        lay5.setBackgroundResource(R.drawable.calendar_bg_circle);
                        lay5.setOrientation(LinearLayout.VERTICAL);
                        lay5.setGravity(Gravity.CENTER);
                        // This replaces the match-parent params set above, so the circle keeps its
                        // fixed size.
                        lay5.setLayoutParams(tableRowParams5);
                        LinearLayout lay7=new LinearLayout(getContext());
                        lay7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                        lay7.setGravity(Gravity.CENTER);
                        final  TextView tv2=new TextView(getContext());
                        tv2.setText(datelist2.get(j));
                        // setTextSize with one argument is in scaled pixels, while setWidth is in
                        // pixels.
                        tv2.setTextSize(23);
                        tv2.setTextColor(Color.parseColor("#0671e6"));
                        tv2.setWidth(150);
                        tv2.setGravity(Gravity.CENTER);
                        lay7.addView(tv2);
                        lay5.addView(lay7);
                        LinearLayout lay8=new LinearLayout(getContext());
                        lay8.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                        lay8.setGravity(Gravity.CENTER);
                        // The weekday name sits under the day number in smaller 10 sp text.
                        final  TextView tv6=new TextView(getContext());
                        tv6.setText(datelist1.get(j));
                        tv6.setTextSize(10);
                        tv6.setWidth(150);
                        tv6.setGravity(Gravity.CENTER);
                        lay8.addView(tv6);
                        lay5.addView(lay8);
                        // The circle is added first, so it sits left of the event column in the
                        // horizontal line.
                        lay2.addView(lay5);

                        LinearLayout lay=new LinearLayout(getContext());
                       lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        lay.setOrientation(LinearLayout.VERTICAL);
                        final LinearLayout.LayoutParams tableRowParams7=
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tableRowParams7.setMargins(0, 0, 0, 25);
                        // Replaces the params set just above, adding a 25 pixel bottom margin
                        // between day lines.
                        lay.setLayoutParams(tableRowParams7);
                        lay.setPadding(2, 0, 16, 2);
                        // Each event gets a card chosen by its type: holiday uses the red
                        // rectangle, exam the green and others the blue; any other type adds no
                        // card.
                        for(int i=0;i<list1.size();i++){
                            list_calendar_view_all_lvitem1 item4=list1.get(i);
                            // The comparison is case-sensitive, so a type such as Holiday matches
                            // none of the three branches.
                            if(item4.getTextview1().equals("holiday")){
                                LinearLayout lay3=new LinearLayout(getContext());
                                final LinearLayout.LayoutParams tableRowParams3=
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tableRowParams3.setMargins(16, 16, 0, 1);
                                lay3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                lay3.setBackgroundResource(R.drawable.calendar_bg_rectangle_red);
                                lay3.setPadding(26, 10, 2, 16);
                                // These params, with margins of 16 left and 16 top, replace the
                                // match-parent ones set just before.
                                lay3.setLayoutParams(tableRowParams3);
                                lay3.setOrientation(LinearLayout.VERTICAL);
                                final TextView tv7 = new TextView(getContext());
                                tv7.setText(item4.getTextview2());
                                tv7.setTextSize(20);
                                tv7.setPadding(0, 10, 0, 10);
                                tv7.setGravity(Gravity.LEFT);
                                tv7.setTextColor(Color.parseColor("#ffffff"));
                                tv7.setWidth(150);
                                lay3.addView(tv7);
                                final TextView t1v = new TextView(getContext());
                                // The type is shown in capitals under the event name, so holiday
                                // displays as HOLIDAY.
                                t1v.setAllCaps(true);
                                t1v.setText(item4.getTextview1());
                                t1v.setTextSize(10);
                                t1v.setWidth(150);
                                t1v.setPadding(0, 0, 0, 10);
                                t1v.setTextColor(Color.parseColor("#ffffff"));
                                t1v.setGravity(Gravity.LEFT);
                                lay3.addView(t1v);
                                lay.addView(lay3);
                            }
                            else if(item4.getTextview1().equals("exam")){
                                LinearLayout lay3=new LinearLayout(getContext());
                                final LinearLayout.LayoutParams tableRowParams3=
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tableRowParams3.setMargins(16, 16, 0, 1);
                                lay3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                lay3.setBackgroundResource(R.drawable.calendar_bg_rectangle_green);
                                lay3.setPadding(26, 10, 2, 16);
                                lay3.setLayoutParams(tableRowParams3);
                                lay3.setOrientation(LinearLayout.VERTICAL);
                                final TextView tv7 = new TextView(getContext());
                                tv7.setText(item4.getTextview2());
                                tv7.setTextSize(20);
                                tv7.setPadding(0, 10, 0, 10);
                                tv7.setGravity(Gravity.LEFT);
                                tv7.setTextColor(Color.parseColor("#ffffff"));
                                tv7.setWidth(150);
                                lay3.addView(tv7);
                                final TextView t1v = new TextView(getContext());
                                t1v.setAllCaps(true);
                                t1v.setText(item4.getTextview1());
                                t1v.setTextSize(10);
                                t1v.setWidth(150);
                                t1v.setPadding(0, 0, 0, 10);
                                t1v.setTextColor(Color.parseColor("#ffffff"));
                                t1v.setGravity(Gravity.LEFT);
                                lay3.addView(t1v);
                                lay.addView(lay3);
                            }
                            else if(item4.getTextview1().equals("others")){
                                LinearLayout lay3=new LinearLayout(getContext());
                                final LinearLayout.LayoutParams tableRowParams3=
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tableRowParams3.setMargins(16, 16, 0, 1);
                                lay3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                lay3.setBackgroundResource(R.drawable.calendar_bg_rectangle_blue);
                                lay3.setPadding(26, 10, 2, 16);
                                lay3.setLayoutParams(tableRowParams3);
                                lay3.setOrientation(LinearLayout.VERTICAL);
                                final TextView tv7 = new TextView(getContext());
                                tv7.setText(item4.getTextview2());
                                tv7.setTextSize(20);
                                tv7.setPadding(0, 10, 0, 10);
                                tv7.setGravity(Gravity.LEFT);
                                tv7.setTextColor(Color.parseColor("#ffffff"));
                                tv7.setWidth(150);
                                lay3.addView(tv7);
                                final TextView t1v = new TextView(getContext());
                                t1v.setAllCaps(true);
                                t1v.setText(item4.getTextview1());
                                t1v.setTextSize(10);
                                t1v.setWidth(150);
                                t1v.setPadding(0, 0, 0, 10);
                                t1v.setTextColor(Color.parseColor("#ffffff"));
                                t1v.setGravity(Gravity.LEFT);
                                lay3.addView(t1v);
                                lay.addView(lay3);
                            }
                        }
                        lay2.addView(lay);
                        // Lines are appended to the row's table in datelist order. Each getView
                        // call inflates a new row and table, so lines from an earlier build of the
                        // row are not carried over.
                        holder.tbl1.addView(lay2);


                    }


                }

            }
        }).execute(pathacademiccalendar);
    } catch (Exception e) {
        // Exceptions while starting the request are only logged, and the row is still returned
        // showing just the month name.
        e.printStackTrace();
    }
        return row;
    }

    /**
     * Holds the two views found in the inflated row; a new instance is made on each getView call.
     */
    static class ViewHolder {
        TextView textView;
        TableLayout tbl1;
    }
}
