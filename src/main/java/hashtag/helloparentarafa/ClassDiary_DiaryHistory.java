/*
 * Shows a child's class diary entries. onCreate takes a base "path" and a student "id" from the
 * Intent, sets both date labels to today, and requests the diary-log endpoint with the id and the
 * first label. The show button later asks the date-range endpoint for entries between the two
 * labels. setDate and setDate1 open date pickers, through dialog ids 999 and 991, whose listeners
 * write the picked dates back into the labels. Both replies refill the shared contactList and bind
 * it to the list through a SimpleAdapter. The range view uses a row layout that also shows each
 * entry's date.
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

public class ClassDiary_DiaryHistory extends AppCompatActivity {
private DatePicker datePicker;
    Calendar calendar;
    TextView dateView;
    TextView dateView1;
    Button b1;
    String id3;
    LinearLayout lay;
    ListView lv;

    /**
     * Today's date, taken once in onCreate, with month zero-based as Calendar returns it. Both
     * pickers open on this date.
     */
    int year, month, day;
    /**
     * Rows keyed "subject" and "message", plus "date" for range results. Both requests fill this
     * one list, so each clears it before adding rows.
     */
    ArrayList<HashMap<String, String>> contactList;
    String path,pathurl,pathurl2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_class_diary__diary_history);
        ImageView im=(ImageView)findViewById(R.id.backbutton);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        dateView = (TextView) findViewById(R.id.btn);
        dateView1 = (TextView) findViewById(R.id.btn1);
        b1 = (Button) findViewById(R.id.showbutton);
        path=getIntent().getStringExtra("path");
        lay = (LinearLayout) findViewById(R.id.lay_list);
        id3 = getIntent().getStringExtra("id");
        contactList = new ArrayList<HashMap<String, String>>();
        lv = (ListView) findViewById(R.id.list_diary_log);
        // Both endpoint URLs are built by appending a script name to the "path" extra, which must
        // be supplied without a trailing slash.
        pathurl=path+"/androidparentdiarylog.php";
        pathurl2=path+"/androidparentdiarylogdate.php";
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so one is added for display. For example, the fifth of March
        // gives 2, and the label reads year/3/5, with no zero padding.
        showDate(year, (month+1), day);
      showDate1(year, (month+1), day);
        // Read after showDate has run, so the first request always asks for today's entries.
        final String date2 = dateView.getText().toString();
        final ProgressDialog dialog = new ProgressDialog(ClassDiary_DiaryHistory.this);
        dialog.setMessage("Please wait..");
        dialog.show();
        HashMap<String, String> data = new HashMap<>();
        data.put("id", id3);
        data.put("dt", date2);
        String accessToken = "";
        try {
            HTTPCallback taskHTTPCallback = new HTTPCallback() {
                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(ClassDiary_DiaryHistory.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {

                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(ClassDiary_DiaryHistory.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // A "loginfail" object with status "fail" means no entries; the list is
                    // cleared but the adapter is not reset, so any rows already shown stay until
                    // the next bind.
                    if (resultData.has("loginfail")) {
                        contactList.clear();

                        JSONObject logf = resultData.getJSONObject("loginfail");
                        String status = logf.getString("status");
                        if (status.equals("fail")) {
                            dialog.dismiss();
                            Toast.makeText(ClassDiary_DiaryHistory.this, "No Diary entered", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if (resultData.has("parentdiary")) {
                        contactList.clear();
                        JSONArray contacts2 = resultData.getJSONArray("parentdiary");
                        if (contacts2 != null) {
                            for (int i = 0; i < contacts2.length(); i++) {
                                JSONObject c = contacts2.getJSONObject(i);
                                // The date is read but not shown in this view. The key must still
                                // be present, or getString throws JSONException.
                                c.getString("date");
                                String subj = c.getString("subject");
                                String homewrk = c.getString("message");
                                HashMap<String, String> contact = new HashMap<String, String>();
                                contact.put("subject", subj);
                                contact.put("message", homewrk);
                                contactList.add(contact);
                            }
                            // Sets an adapter over the whole contactList once per entry, and the
                            // last one set is what shows. With an empty array no adapter is set
                            // and the layout is not made visible.
                            for (int i = 0; i < contacts2.length(); i++) {
                                ListAdapter adapter = new SimpleAdapter(
                                        ClassDiary_DiaryHistory.this, contactList,
                                        R.layout.list_todays_diary, new String[]{"subject", "message"}, new int[]{R.id.subj, R.id.homework});
                                lv.setAdapter(adapter);
                                lay.setVisibility(View.VISIBLE);
                            }
                        }
                        dialog.dismiss();
                    }

                }
            };
            new HTTPRequest(ClassDiary_DiaryHistory.this, data, accessToken, HTTPRequest.METHOD.GET, taskHTTPCallback).execute(pathurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides and empties the list before the new request, so rows from the previous
                // query do not show while it loads.
                lay.setVisibility(View.INVISIBLE);
                contactList.clear();
                final ProgressDialog dialog = new ProgressDialog(ClassDiary_DiaryHistory.this);
                dialog.setMessage("Please wait..");
                dialog.show();
                // Both labels are sent in the year/month/day text form that showDate and showDate1
                // produce, for example year/3/5.
                String date2 = dateView.getText().toString();
                String date3 = dateView1.getText().toString();
                HashMap<String, String> data = new HashMap<>();
                data.put("id", id3);
                data.put("dt", date2);
                data.put("dt1",date3);
                String accessToken = "";
                try {
                    HTTPCallback taskHTTPCallback = new HTTPCallback() {
                        @Override
                        public void onConnectionFailed() {
                            dialog.dismiss();
                            Toast.makeText(ClassDiary_DiaryHistory.this, "check network connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRefreshTokenExpired() {

                        }

                        @Override
                        public void onJsonParseFailed() {
                            dialog.dismiss();
                            Toast.makeText(ClassDiary_DiaryHistory.this, "Check after some time", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionStarted() {

                        }

                        @Override
                        public void onCompleted(JSONObject resultData) throws JSONException {
                            if (resultData.has("loginfail")) {
                                contactList.clear();
                                JSONObject logf = resultData.getJSONObject("loginfail");
                                String status = logf.getString("status");
                                if (status.equals("fail")) {
                                    dialog.dismiss();
                                    Toast.makeText(ClassDiary_DiaryHistory.this, "No Diary entered", Toast.LENGTH_SHORT).show();
                                }

                            }
                            if (resultData.has("parentdiary")) {
                                contactList.clear();
                                JSONArray contacts2 = resultData.getJSONArray("parentdiary");
                                if (contacts2 != null) {
                                    for (int i = 0; i < contacts2.length(); i++) {
                                        JSONObject c = contacts2.getJSONObject(i);
                                        String date = c.getString("date");
                                        String subj = c.getString("subject");
                                        String homewrk = c.getString("message");
                                        HashMap<String, String> contact = new HashMap<String, String>();
                                        contact.put("date", date);
                                        contact.put("subject", subj);
                                        contact.put("message", homewrk);
                                        contactList.add(contact);
                                    }
                                    for (int i = 0; i < contacts2.length(); i++) {
                                        ListAdapter adapter = new SimpleAdapter(
                                                ClassDiary_DiaryHistory.this, contactList,
                                                R.layout.list_todays_dairy_date, new String[]{"date","subject", "message"}, new int[]{R.id.date1,R.id.subj, R.id.homework});
                                        lv.setAdapter(adapter);
                                        lay.setVisibility(View.VISIBLE);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }
                    };
                    new HTTPRequest(ClassDiary_DiaryHistory.this, data, accessToken, HTTPRequest.METHOD.GET, taskHTTPCallback).execute(pathurl2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The public method taking a View is the form Android uses for a layout onClick handler.
     * showDialog with id 999 makes the Activity call onCreateDialog the first time and reuse the
     * same dialog afterwards.
     */
    public void setDate(View view) {
        showDialog(999);
    }
    public void setDate1(View view) {
        showDialog(991);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;

        // Ids other than 999 and 991 return null. setMaxDate with the current time keeps both
        // pickers from choosing a future day.
        if (id == 999) {
            // The pickers start on the onCreate date. Because the dialog is kept after its first
            // creation, reopening it shows the last date picked rather than this start date.
            dialog= new DatePickerDialog(this, myDateListener1, year, month, day);
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        else
            if (id == 991) {
                dialog= new DatePickerDialog(this,myDateListener2, year, month, day);
                dialog.getDatePicker().setMaxDate(new Date().getTime());
            }


        return dialog;
    }
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
         int year, int month, int day) {
            // DatePicker months are zero-based too, so one is added before the date is written
            // into the label.
            showDate(year, month+1, day);
        }
    };
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int month, int day) {
            showDate1(year, month+1, day);
        }
    };
    private void showDate(int year, int month, int day)
    {
        // The label text is sent to the server as it is, so changing this format changes the "dt"
        // and "dt1" values that both requests send.
        dateView.setText(new StringBuilder().append(year).append("/").append(month)
                .append("/").append(day));
     }
    private void showDate1(int year, int month, int day)
    {
        dateView1.setText(new StringBuilder().append(year).append("/").append(month)
                .append("/").append(day));
    }
}
