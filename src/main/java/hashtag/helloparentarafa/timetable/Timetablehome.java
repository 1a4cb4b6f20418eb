/*
 * Shows a weekly timetable as two tables: a header row of day names and a body of subject names.
 * onCreate reads the student id, school path, class and division from shared preferences and
 * builds the request URL. Each onResume formats today's short day name and passes it to init. init
 * starts a GET request whose onCompleted fills totdaysheader from day_array and totdays from
 * period_array, then calls updateui to rebuild both tables. The progress dialog field marks a
 * request in flight, so init returns early while one is showing.
 */
package hashtag.helloparentarafa.timetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the student's weekly timetable from the school path in shared preferences. It is redrawn
 * on every resume that finds no load running, with today's column marked in red text.
 */
public class Timetablehome extends Activity {
TextView date1,classid;
    TableLayout header;
    Integer size;
    /**
     * Entries of day_array, one per table column; its size sets the column count for both tables.
     */
    ArrayList<String> totdaysheader = new ArrayList<>();
    /**
     * Subject names from period_array, read row by row, one entry per column in each row.
     */
    ArrayList<String> totdays = new ArrayList<>();
    String[] days;
    TableLayout stk;
    ImageView back;
    String path,pathtimetable,pathtimetable1,id2,classname,divisionname;
    /**
     * Besides showing progress, its isShowing state is what init checks to skip overlapping loads.
     */
    ProgressDialog progressDialog;
    public static final String mypreference = "myprefer";
    public static final String Studid = "studid";
    public static final String Pathschool = "pathschool";
    public static final String class1 = "studclass";
    public static final String division1 = "studdiv";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timetablehome);
        date1 = (TextView) findViewById(R.id.date);
        header= (TableLayout) findViewById(R.id.table_header);
        stk= (TableLayout) findViewById(R.id.table_main);
        back= (ImageView) findViewById(R.id.back);
        days = new String[]{"", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

        sharedpreferences = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        id2 = sharedpreferences.getString(Studid, "");
        path = sharedpreferences.getString(Pathschool, "");
        classname= sharedpreferences.getString(class1, "");
        divisionname = sharedpreferences.getString(division1, "");
        // With no school path saved, path is empty and the URL is just this relative path.
        pathtimetable=path +"/hellotimetable/androidfiles/androidparenttimetable.php";

        classid = (TextView) findViewById(R.id.classid);
        classid.setText(classname+" "+divisionname);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // "E" gives the short day name in the default locale, e.g. "Mon" in English. It is matched
        // against each day_name from the server ignoring case, so the spelling must match.
        SimpleDateFormat sdf = new SimpleDateFormat("E");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        date1.setText(dayOfTheWeek);
        size=days.length;
        init(dayOfTheWeek);
    }
    public void init(final String day1) {
        // A resume while the last request's dialog still shows waits for that request's reply.
        if (progressDialog != null && progressDialog.isShowing()) return;
        totdays.clear();
        totdaysheader.clear();
        // A fresh non-cancelable dialog is shown each time. The end of onCompleted and the failure
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(Timetablehome.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        HashMap<String, String> data = new HashMap<>();
        data.put("studid", id2);
        String accessToken = "";
        try {
            HTTPRequest hr = new HTTPRequest(Timetablehome.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onConnectionFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(Timetablehome.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // Without day_array, the tables keep what the last updateui drew, and the
                    // dialog is still dismissed below.
                    if (resultData.has("day_array")) {
                        JSONArray js = resultData.getJSONArray("day_array");
                        if (js.length() > 0) {
                            for (int i = 0; i < js.length(); i++) {
                                JSONObject jsob = js.getJSONObject(i);
                                String day_name = jsob.getString("day_name");
                                totdaysheader.add(day_name);
                            }
                        }
                        // getJSONArray throws JSONException if period_array is absent, so
                        // onCompleted leaves before updateui and the dismiss below.
                        JSONArray js1 = resultData.getJSONArray("period_array");
                        if (js1.length() > 0) {
                            for (int j = 0; j < js1.length(); j++) {
                                JSONObject jsob1 = js1.getJSONObject(j);
                                String sub_name = jsob1.getString("subname");
                                totdays.add(sub_name);
                            }
                        }


                        updateui(day1);

                    }
                    // Dismissed after updateui, so the dialog stays up while the tables are built.
                    progressDialog.dismiss();

                }

                @Override
                public void onJsonParseFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(Timetablehome.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {

                }

            });
            hr.execute(pathtimetable);


        } catch (Exception e) {
            // A failure here is only printed, and the dialog, already shown, is not dismissed.
            e.printStackTrace();
        }
    }
    public void updateui(String day1){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Both tables are emptied before the check below, so an empty day list shows blank tables
        // rather than old ones.
        stk.removeAllViews();
        header.removeAllViews();
        // Returning here keeps nodays1 + 1, the divisor below, from being zero.
        if (totdaysheader.isEmpty()) return;

        TableRow tbrow = new TableRow(this);
        TableRow tbrow0 = new TableRow(this);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, android.widget.TableLayout.LayoutParams.MATCH_PARENT);

        TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams
                (android.widget.TableRow.LayoutParams.MATCH_PARENT, android.widget.TableRow.LayoutParams.MATCH_PARENT);
        tableRowParam.weight = 1;

        tbrow0.setBackgroundColor(Color.parseColor("#2986d6"));
        int q1 = 0;
        int i1 = 0;
        // The column count is the number of day_array entries. It is non-zero here, since an
        // empty day_array returned above, and it is the divisor of both row counts below.
        int nodays1=(totdaysheader.size()-1);
        // Stays 0 when no entry matches today, so the first column is then the one marked.
        int todaycolumn=0;




        // column of today's day name, highlighted below
        for(int l1=0;l1<nodays1+1;l1++) {
         if(totdaysheader.get(l1).equalsIgnoreCase(day1)){
             todaycolumn=l1;
         }
        }
        // totdaysheader.size() / (nodays1 + 1) is always 1, so the header is a single row with
        // every day_array entry as a column, and j1 is 0 throughout.
        for (int j1 = 0; j1 < (totdaysheader.size() / (nodays1 + 1)); j1++) { // period loop
            TableRow row = new TableRow(this);
            for (i1 = 0; i1 < nodays1+1; i1++) { // day loop
                /** Create a TextView to set the text */
                TextView t1v1 = new TextView(this);
                t1v1.setAllCaps(true);
                t1v1.setText(totdaysheader.get(q1));
                t1v1.setTextSize(14);

                // Since j1 is 0, every header cell takes this branch: blue background, with red
                // text for today's column and white for the rest.
                if (i1 == 0||j1== 0) {

                    if(i1==todaycolumn){

                        t1v1.setBackgroundColor(Color.parseColor("#2986d6"));
                        t1v1.setTextColor(Color.RED);
                    }
                    else{
                        t1v1.setBackgroundColor(Color.parseColor("#2986d6"));
                        t1v1.setTextColor(Color.WHITE);

                    }
                }
                if ((j1 != 0 && j1 % 2 == 0)) {
                    t1v1.setTextSize(10);
                }
                // Integer division of the screen width, e.g. 1080 pixels over 8 columns gives 135
                // each.
                t1v1.setWidth(width/(nodays1+1));
                t1v1.setGravity(Gravity.CENTER_HORIZONTAL);
                t1v1.setPadding(2, 20, 2, 20);
                t1v1.setGravity(Gravity.CENTER);
                row.addView(t1v1);
                q1++;

            }


            header.addView(row);
        }



        int q=0,i=0;
        int nodays=(totdaysheader.size()-1);

        // Rows are whole groups of columns: with 8 columns and 43 subjects there are 5 rows, and
        // the last 3 subjects are not drawn.
        for (int j = 0; j < (totdays.size() / (nodays + 1)); j++) { // period loop
            TableRow tbrow01 = new TableRow(this);
            for (i = 0; i < nodays+1; i++) { // day loop
                /** Create a TextView to set the text */

                TextView t1v = new TextView(this);
                t1v.setAllCaps(true);
                // q runs across rows in order, so entry q lands in row q / columns and column q %
                // columns.
                t1v.setText(totdays.get(q));
                t1v.setTextSize(14);

                t1v.setPadding(2, 20, 2, 20);



                if(i==todaycolumn){

                    t1v.setBackgroundColor(Color.parseColor("#2986d6"));
                    t1v.setTextColor(Color.RED);
                }
                else{
                    t1v.setBackgroundColor(Color.parseColor("#2986d6"));
                    t1v.setTextColor(Color.WHITE);

                }





                // These settings replace both colours set just above, leaving red text for today's
                // column and black elsewhere.
                if(i==todaycolumn){
                    t1v.setTextColor(Color.RED);
                    t1v.setBackgroundColor(Color.WHITE);




                }
                else {
                    t1v.setTextColor(Color.BLACK);
                    t1v.setBackgroundColor(Color.WHITE);

                }
                // Column 0 is styled like the header even when it is today's column, since this
                // runs after the highlight.
                if(i==0){
                    t1v.setBackgroundColor(Color.parseColor("#2986d6"));
                    t1v.setTextColor(Color.WHITE);
                    t1v.setAllCaps(true);
                }
                // Row parity j alternates white and light grey backgrounds for all columns but the
                // first, starting with white in row 0.
                if (j % 2 == 0) {
                    //even_pos
                    if (i != 0) {
                        t1v.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    //odd_pos
                    if (i != 0) {
                        t1v.setBackgroundColor(Color.parseColor("#dcdcdc"));
                    }

                }
                // Same width rule as the header, so body columns line up with the day names.
                t1v.setWidth(width/(nodays+1));
                t1v.setGravity(Gravity.CENTER_HORIZONTAL);

                t1v.setGravity(Gravity.CENTER);


                tbrow01.addView(t1v);
                q++;



            }


            stk.addView(tbrow01);
        }



    }

}
