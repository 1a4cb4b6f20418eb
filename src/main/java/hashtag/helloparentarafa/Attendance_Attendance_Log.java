/*
 * Lists a student's attendance between two chosen dates, fetched from a server path passed in the
 * intent. Both dates start at today, and onCreate sends a first request straight away. The show
 * button sends the same request with whatever dates are shown in the two text views. Date pickers
 * opened through setDate and setDate1 rewrite those text views, so the text views hold the only
 * copy of the chosen range. Each reply either reports that no attendance was entered or fills the
 * shared contactList, which a SimpleAdapter binds to the list rows.
 */
package hashtag.helloparentarafa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Attendance_Log extends AppCompatActivity {
    Button b1;
    private DatePicker datePicker;
    Calendar calendar;
    /**
     * dateView holds the from date and dateView2 the to date; their text, in year/month/day form,
     * is sent unchanged as the from and to parameters.
     */
    private TextView dateView,dateView2;
    /**
     * Set to today in onCreate and used as the starting date of both pickers; the onDateSet
     * parameters shadow these names, so picking a date never changes them.
     */
    private int year, month, day;
    String id2, pathcommon,pathatnd;
    ListView lv;
    /**
     * Shared by both request callbacks; each successful array reply clears it and refills it with
     * one date/status map per row.
     */
    ArrayList<HashMap<String, String>> contactList;
    LinearLayout lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_attendance__attendance__log);
        ImageView im = (ImageView) findViewById(R.id.backbutton);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dateView = (TextView) findViewById(R.id.btn1);
        dateView2 = (TextView) findViewById(R.id.btn2);
        lay = (LinearLayout)findViewById(R.id.layoutt);

        // Both extras are required: id is sent as the student id, and path is the server base that
        // the attendance script is appended to.
        id2 = getIntent().getStringExtra("id");
        pathcommon = getIntent().getStringExtra("path");
        pathatnd=pathcommon+"/androidparentatndnc.php";

        contactList = new ArrayList<>();
        b1 = (Button) findViewById(R.id.showbutton);
        lv = (ListView) findViewById(R.id.list_attendance);
        // Calendar.MONTH is zero-based, so the month is shifted by one for display; for example
        // month 2, day 5 is shown as .../3/5, with no zero padding.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);
        showDate1(year, month + 1, day);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.show();
        // The request uses the text the views show at this moment, which in onCreate is always
        // today for both ends of the range.
        final String fromdate=dateView.getText().toString();
        final String  todate=dateView2.getText().toString();
        HashMap<String, String> data = new HashMap<>();
        data.put("id",id2);        data.put("from",fromdate);        data.put("to",todate);
        String accessToken= "";
        try {
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET,
                    new HTTPCallback() {
                        @Override
                        public void onConnectionStarted() {
                        }
                        @Override
                        public void onCompleted(JSONObject resultData) throws JSONException {
                            if(resultData.has("AttendanceLog")) {

                                // optJSONObject returns non-null only when AttendanceLog is a JSON
                                // object; the code treats that form as "no attendance", while the
                                // array form carries the rows.
                                JSONObject dataObject=resultData.optJSONObject("AttendanceLog");
                                if(dataObject != null)
                                {
                                    dialog.dismiss();
                                    Toast.makeText(Attendance_Attendance_Log.this,"Attendance Not Entered",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    contactList.clear();
                                    // optJSONArray gives null when the value is not an array, and
                                    // then the list is simply shown with no new rows.
                                    JSONArray contacts = resultData.optJSONArray("AttendanceLog");
                                    if (contacts != null) {
                                        for (int i = 0; i < contacts.length(); i++) {
                                            JSONObject c = contacts.getJSONObject(i);
                                            // getString throws on a missing date or status, which
                                            // ends onCompleted; onJsonParseFailed then dismisses
                                            // the dialog.
                                            String date = c.getString("date");
                                            String status = c.getString("status");
                                            HashMap<String, String> contact = new HashMap<>();

                                            contact.put("date", date);
                                            contact.put("status", status);
                                            contactList.add(contact);
                                            // The row layout becomes visible only once at least
                                            // one record has been read; an empty array leaves it
                                            // in its current state.
                                            lay.setVisibility(View.VISIBLE);
                                        }
                                        // The adapter over the whole contactList is set once per
                                        // row, and the last assignment is the one shown; an empty
                                        // array sets no adapter at all.
                                        for (int i = 0; i < contacts.length(); i++) {

                                            ListAdapter adapter = new SimpleAdapter(Attendance_Attendance_Log.this, contactList,
                                                    R.layout.list_attendance_log, new String[]{"date", "status",}, new int[]{R.id.atndnc_date,
                                                    R.id.atndnc_status});
                                            lv.setAdapter(adapter);
                                        }
                                    }
                                    // On this path the dialog is dismissed only after the list has
                                    // been filled, so it stays up while rows are being read.
                                    dialog.dismiss();
                                    lv.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onJsonParseFailed() {
                            dialog.dismiss();
                            Toast.makeText(Attendance_Attendance_Log.this, "Check after some time", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionFailed() {
                            dialog.dismiss();
                            Toast.makeText(Attendance_Attendance_Log.this, "check network connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRefreshTokenExpired() {

                        }
                    }).execute(pathatnd);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Each press hides the previous results, opens a new progress dialog and sends a new
        // request for the dates shown at the time of the press.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay.setVisibility(View.INVISIBLE);
                lv.setVisibility(View.INVISIBLE);
                final ProgressDialog dialog = new ProgressDialog(Attendance_Attendance_Log.this);
                dialog.setMessage("Please wait..");
                dialog.show();
                final String fromdate=dateView.getText().toString();
                final String  todate=dateView2.getText().toString();
                HashMap<String, String> data = new HashMap<>();
                data.put("id",id2);        data.put("from",fromdate);        data.put("to",todate);
                String accessToken= "";
                try {
                    new HTTPRequest(Attendance_Attendance_Log.this, data, accessToken, HTTPRequest.METHOD.GET,
                            new HTTPCallback() {
                                @Override
                                public void onConnectionStarted() {
                                }
                                @Override
                                public void onCompleted(JSONObject resultData) throws JSONException {
                                    if (resultData.has("AttendanceLog")) {

                                        JSONObject dataObject=resultData.optJSONObject("AttendanceLog");
                                        if(dataObject != null)
                                        {
                                            dialog.dismiss();
                                            Toast.makeText(Attendance_Attendance_Log.this,"Attendance Not Entered",Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            // Unlike the onCreate callback, the array is read
                                            // before contactList is cleared; the order makes no
                                            // difference, since nothing reads the list in between.
                                            JSONArray contacts = resultData.optJSONArray("AttendanceLog");
                                            contactList.clear();
                                            if (contacts != null) {
                                                for (int i = 0; i < contacts.length(); i++) {
                                                    JSONObject c = contacts.getJSONObject(i);
                                                    String date = c.getString("date");
                                                    String status = c.getString("status");
                                                    HashMap<String, String> contact = new HashMap<>();

                                                    contact.put("date", date);
                                                    contact.put("status", status);
                                                    contactList.add(contact);
                                                    lay.setVisibility(View.VISIBLE);
                                                }
                                                for (int i = 0; i < contacts.length(); i++) {
                                                    ListAdapter adapter = new SimpleAdapter(Attendance_Attendance_Log.this, contactList,
                                                            R.layout.list_attendance_log, new String[]{"date", "status",}, new int[]{R.id.atndnc_date,
                                                            R.id.atndnc_status});
                                                    lv.setAdapter(adapter);
                                                }
                                            }
                                            // An empty array sets no new adapter, so the one
                                            // showing the cleared rows is told they changed.
                                            if (lv.getAdapter() != null) ((SimpleAdapter) lv.getAdapter()).notifyDataSetChanged();
                                            dialog.dismiss();
                                            lv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                // Each failure callback closes this press's own dialog, so one
                                // failed request does not leave the screen blocked.
                                @Override
                                public void onJsonParseFailed() {
                                    dialog.dismiss();
                                    Toast.makeText(Attendance_Attendance_Log.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onConnectionFailed() {
                                    dialog.dismiss();
                                    Toast.makeText(Attendance_Attendance_Log.this, "check network connection", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRefreshTokenExpired() {

                                }
                            }).execute(pathatnd);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Opens the from-date picker through the activity's managed dialogs; id 999 is matched in
     * onCreateDialog.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * Opens the to-date picker; id 991 is matched in onCreateDialog.
     */
    public void setDate1(View view) {
        showDialog(991);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog _date = null;

        if (id == 999) {

            _date = new DatePickerDialog(this, myDateListener1, year, month,  day);

            // Setting the maximum date to now stops the user from choosing a day after today as
            // the start of the range.
            _date.getDatePicker().setMaxDate(new Date().getTime());
        }
        else if (id == 991)
        {
            _date = new DatePickerDialog(this, myDateListener2, year, month, day);
        // The to-date picker has the same limit, but nothing stops the from date from being set
        // later than the to date.
        _date.getDatePicker().setMaxDate(new Date().getTime());
        }
        return _date;
    }


    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // month is the picker's 0-based month, shifted by one to match the display in
                    // onCreate.
                    showDate(year, month+1, day);
                }
            };
    /**
     * Writes the chosen date into dateView2, the end of the range, with the same shift from the
     * picker's zero-based month.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    showDate1(year, month+1, day);
                }
            };

    /**
     * Builds the year/month/day text with no zero padding, and that exact text is later sent to
     * the server as the from parameter.
     */
    private void showDate(int year, int month, int day) {
        dateView.setText(new StringBuilder().append(year).append("/").append(month).append("/").append(day));
    }
    private void showDate1(int year, int month, int day) {
        dateView2.setText(new StringBuilder().append(year).append("/").append(month).append("/").append(day));
    }
}
