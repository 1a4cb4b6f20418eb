/*
 * Shows a month calendar for the student's class and division, marks event days with colored dots,
 * and lists one day's events beneath it. onCreate reads the class id, division id, class and
 * division names and the school base path from shared preferences, then sends GET requests to that
 * school's endpoints: one for today's events, one for all event dates to mark on the calendar, and
 * one on every day tap for that day's events. The two day requests turn each Eventlist1 entry into
 * a Calendar_lvitem with a red, green or blue icon by type and show them through
 * Calendar_lvadapter over the shared itemlist. An image opens ListCalendarViewClass with the same
 * class and division ids.
 */
package hashtag.helloparentarafa.AcademicCalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCalendarActivity extends AppCompatActivity {

    CompactCalendarView compactCalendar;
    public static final String mypreference = "myprefer";
    public static final String Studid = "studid";
    public static final String Studclass = "studclass";
    public static final String Pathschool = "pathschool";
    public static final String Pass = "passKey";
    public static final String Number = "numKey";
    public static final String classid = "classid";
    public static final String divisionid = "divisionid";
    public static final String studclass = "studclass";
    public static final String studdiv = "studdiv";
    SharedPreferences sharedpreferences;
    private SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());
    String stdid,divid,classnamehidden,divnamehidden;
    String pathacademiccalendar,pathacademicacalendar1,pathacademiccalendar3,path;
    Button classtextview;
    ProgressDialog progressDialog,progressDialog1;
    /**
     * Shared with every Calendar_lvadapter created here; today's request appends to it, and each
     * day tap clears it before refilling it.
     */
    ArrayList<Calendar_lvitem> itemlist = new ArrayList<>();

    Calendar_lvadapter lvadapter;
    Calendar_lvitem lvitem;
    ListView lv;
    ImageView imageView;
    TextView textView2,noeventtd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_class_calendar);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // stdid is loaded from the classid key; both it and divid are passed unchanged as
        // parameters in every request and to the list screen.
        stdid =  sharedpreferences.getString(classid, "");
        divid =  sharedpreferences.getString(divisionid, "");
        path = sharedpreferences.getString(Pathschool, "");
        classnamehidden=sharedpreferences.getString(studclass, "");
        divnamehidden=sharedpreferences.getString(studdiv, "");

        // This endpoint serves both today's events and day taps, while the next one returns every
        // event date used for the calendar markers.
        pathacademiccalendar = path + "/hellocalendar/androidfiles/checkcalendarclassdate.php";
        pathacademicacalendar1=path+"/hellocalendar/androidfiles/checkcalendarclass.php";

        pathacademiccalendar3=path+"/hellocalendar/androidfiles/checkcalendarclassdate.php";
        // The all-dates request's onCompleted or its failure callbacks dismiss this dialog, and
        // it is not cancelable.
        progressDialog = new ProgressDialog(ClassCalendarActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

        noeventtd=(TextView)findViewById(R.id.noeventtxt);

        lv = (ListView) findViewById(R.id.listview);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        compactCalendar = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        compactCalendar.setUseThreeLetterAbbreviation(true);
        textView2=(TextView)findViewById(R.id.clickmonth);

        final TextView textView = (TextView)findViewById(R.id.textmonth);
        classtextview=(Button) findViewById(R.id.classdivision);

        imageView=(ImageView)findViewById(R.id.listviewclass);
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListCalendarViewClass receives the class id under the extra stdid and the
                // division id under divid.
                Intent i=new Intent(ClassCalendarActivity.this,ListCalendarViewClass.class);
                i.putExtra("stdid",stdid);
                i.putExtra("divid",divid);
                startActivity(i);
            }
        });
        // The button only labels the class and division; no click listener is set on it here.
        classtextview.setText(classnamehidden+" "+divnamehidden);
        long date = System.currentTimeMillis();
        // No locale is given, so the month name follows the device's default locale, as
        // dateFormatMonth does.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM-yyyy");
        String dateString = sdf.format(date);
        textView.setText(dateString);



        // Dates are sent as a four-digit year, two-digit month and two-digit day joined by
        // hyphens, in the device's default time zone.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        String thisDate = currentDate.format(todayDate);

        // Events of today
        HashMap<String, String> data1 = new HashMap<>();
        data1.put("date", thisDate);
        data1.put("stdid", stdid);
        data1.put("divid", divid);
        String accessToken1 = "";
        try {

            // Failures of this request show no message and leave the list as it was.
            new HTTPRequest(this, data1, accessToken1, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }


                @Override
                public void onJsonParseFailed() {

                }


                @Override
                public void onConnectionFailed() {

                }


                @Override
                public void onRefreshTokenExpired() {

                }

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onCompleted(JSONObject results) throws JSONException {
                    // A response without Eventlist1 changes nothing on screen.
                    if (results.has("Eventlist1")) {

                        JSONArray contacts = results.getJSONArray("Eventlist1");

                        if (contacts != null) {
                            ArrayList<String> nameList = new ArrayList<>();
                            ArrayList<String> typelist = new ArrayList<>();

                            // name and type are read for every entry first, and category and
                            // eventid are read later from the same entries by index, so an entry
                            // missing either of them throws JSONException partway through building
                            // rows.
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);
                                nameList.add(c.getString("name").toString());
                                typelist.add(c.getString("type").toString());


                            }

                            // An empty array shows the no-events text and hides the list; a
                            // non-empty one switches them the other way.
                            if (contacts.length() != 0) {
                                // For types Holiday, Exam and Meeting the loop adds two rows, one
                                // red and one green: the third type matches no branch and adds
                                // nothing, though the list is still made visible.
                                for (int k = 0; k < typelist.size(); k++)
                                {
                                    if (typelist.get(k).equals("Holiday")) {
                                        // Category and eventid fill the item's last two texts,
                                        // which the adapter uses to decide on the Multiple Class
                                        // dialog and to look up the event's classes.
                                        lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_red, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                        itemlist.add(lvitem);
                                    } else if (typelist.get(k).equals("Exam")) {
                                        lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_green, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                        itemlist.add(lvitem);
                                    } else if (typelist.get(k).equals("Others")) {
                                        lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_blue, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                        itemlist.add(lvitem);
                                    }
                                    // A new adapter over the same itemlist is set on every pass,
                                    // so after the last pass it shows every row collected.
                                    lvadapter = new Calendar_lvadapter(ClassCalendarActivity.this, R.layout.calendar_activity_lvitem, itemlist);
                                    lv.setAdapter(lvadapter);
                                    noeventtd.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);


                                }
                            }
                            else {

                                noeventtd.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            ).execute(pathacademiccalendar);

        } catch (Exception e) {
            e.printStackTrace();
        }



        // All event dates, marked on the calendar
        HashMap<String, String> data = new HashMap<>();
        data.put("stdid", stdid);
        data.put("divid", divid);

        String accessToken = "";
        try {

            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }


                @Override
                public void onJsonParseFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(ClassCalendarActivity.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onConnectionFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(ClassCalendarActivity.this, "check network connection", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onRefreshTokenExpired() {

                }

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onCompleted(JSONObject results) throws JSONException {
                    if (results.has("Eventlist")) {

                        JSONArray contacts = results.getJSONArray("Eventlist");

                        if (contacts != null) {
                            ArrayList<String> dateList = new ArrayList<>();
                            ArrayList<String> typelist = new ArrayList<>();
                            ArrayList<String> dateList2 = new ArrayList<>();
                            ArrayList<String> nameList1 = new ArrayList<>();

                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);
                                dateList.add(c.getString("date2"));
                                dateList2.add(c.getString("dates"));
                                typelist.add(c.getString("type").toString());
                                nameList1.add(c.getString("name").toString());


                            }

                            // Each date2 must be numeric text: the parsed value plus 4 becomes the
                            // event time in milliseconds. A non-numeric value throws
                            // NumberFormatException, which stops adding markers and skips the
                            // dismiss at the end of this method.
                            for (int k = 0; k < dateList.size(); k++)
                            {
                                // Holiday is red, Exam green and Others blue, matching the list
                                // icons; any other type gets no marker.
                                if (typelist.get(k).equals("Holiday")) {
                                    Event evl = new Event(Color.RED, Long.parseLong(dateList.get(k))+4);
                                    compactCalendar.addEvent(evl);
                                }
                                else if (typelist.get(k).equals("Exam")) {
                                    Event evl = new Event(Color.GREEN, Long.parseLong(dateList.get(k))+4);
                                    compactCalendar.addEvent(evl);
                                }
                                else if (typelist.get(k).equals("Others")) {
                                    Event evl = new Event(Color.BLUE, Long.parseLong(dateList.get(k))+4);
                                    compactCalendar.addEvent(evl);
                                }


                            }
                        }
                    }

                    // Runs whether or not Eventlist was present, once all markers have been added.
                    progressDialog.dismiss();
                }
            }
            ).execute(pathacademicacalendar1);

        } catch (Exception e) {
            e.printStackTrace();
        }



        compactCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Each tap creates and shows a new non-cancelable dialog. That request's
                // onCompleted or failure callbacks dismiss it.
                progressDialog1 = new ProgressDialog(ClassCalendarActivity.this);
                progressDialog1.setMessage("Loading...");
                progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog1.show();
                progressDialog1.setCancelable(false);
                Date cDate=dateClicked;
                // DDate is sent to the server; fDate, with day, full month name and year, becomes
                // the heading above the list.
                String DDate=new SimpleDateFormat("yyyy-MM-dd").format(cDate);
                String fDate=new SimpleDateFormat("dd-MMMM-yyyy").format(cDate);
                textView2.setText(fDate);
                String accessToken = "";
                // Clearing the shared list and detaching the adapter first means the previous
                // day's rows are gone even when this request fails.
                itemlist.clear();
                lv.setAdapter(null);

                HashMap<String, String> data = new HashMap<>();
                data.put("date", DDate);
                data.put("stdid", stdid);
                data.put("divid", divid);

                try {

                    // Parse and connection failures also show a toast, while onRefreshTokenExpired
                    // does nothing.
                    new HTTPRequest(ClassCalendarActivity.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                        @Override
                        public void onConnectionStarted() {

                        }


                        @Override
                        public void onJsonParseFailed() {
                            progressDialog1.dismiss();
                            Toast.makeText(ClassCalendarActivity.this, "Check after some time", Toast.LENGTH_SHORT).show();
                        }


                        @Override
                        public void onConnectionFailed() {
                            progressDialog1.dismiss();
                            Toast.makeText(ClassCalendarActivity.this, "check network connection", Toast.LENGTH_SHORT).show();
                        }


                        @Override
                        public void onRefreshTokenExpired() {

                        }

                        @RequiresApi(api = Build.VERSION_CODES.N)
                        @Override
                        public void onCompleted(JSONObject results) throws JSONException {
                            // When Eventlist1 is missing, the list stays cleared and the no-events
                            // text keeps its previous visibility.
                            if (results.has("Eventlist1")) {

                                JSONArray contacts = results.getJSONArray("Eventlist1");
                                if (contacts != null) {
                                    ArrayList<String> nameList = new ArrayList<>();
                                    ArrayList<String> typelist = new ArrayList<>();

                                    for (int i = 0; i < contacts.length(); i++) {
                                        JSONObject c = contacts.getJSONObject(i);
                                        nameList.add(c.getString("name").toString());
                                        typelist.add(c.getString("type").toString());


                                    }

                                    if (contacts.length() != 0) {
                                        for (int k = 0; k < typelist.size(); k++) {
                                            if (typelist.get(k).equals("Holiday")) {
                                                lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_red, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                                itemlist.add(lvitem);
                                            } else if (typelist.get(k).equals("Exam")) {
                                                lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_green, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                                itemlist.add(lvitem);
                                            } else if (typelist.get(k).equals("Others")) {
                                                lvitem = new Calendar_lvitem(typelist.get(k), nameList.get(k), R.drawable.calendar_blue, contacts.getJSONObject(k).getString("category"), contacts.getJSONObject(k).getString("eventid"));
                                                itemlist.add(lvitem);
                                            }
                                            lvadapter = new Calendar_lvadapter(ClassCalendarActivity.this, R.layout.calendar_activity_lvitem, itemlist);
                                            lv.setAdapter(lvadapter);
                                            noeventtd.setVisibility(View.GONE);
                                            lv.setVisibility(View.VISIBLE);

                                        }
                                    }
                                    else {

                                        noeventtd.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Runs whether or not any rows were built; a JSONException thrown
                            // above skips it.
                            progressDialog1.dismiss();
                        }
                    }
                    ).execute(pathacademiccalendar3);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Only the month heading changes on a scroll; the listed day and the markers stay
                // as they are.
                TextView textView = (TextView)findViewById(R.id.textmonth);
                textView.setText(dateFormatMonth.format(firstDayOfNewMonth));
            }
        });


    }
}
