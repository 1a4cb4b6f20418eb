/*
 * Lists the messages sent to one recipient between a start and an end date. The intent supplies
 * the recipient id and the server base path. Two TextViews hold the dates as year/month/day
 * strings, and both start at today's date. onCreate sends a GET with id, dt and dt1 right away,
 * and the show button repeats the same request with whatever dates are displayed then. Each
 * response is handled the same way: a "loginfail" status of "fail" hides the list and shows a
 * toast, a "Messagelog" array is turned into maps bound through a SimpleAdapter, and a reply with
 * neither key shows a retry toast. The two date pickers open through showDialog ids 999 and 991
 * and stop at today.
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

public class ParentNotification extends AppCompatActivity {
    TextView dateView;
    TextView dateView1;
    Button b1;
    private Calendar calendar;
    private DatePicker datePicker;
    /**
     * Today's date, with month zero-based as Calendar returns it; these serve as the pickers'
     * starting date. The picker listeners do not change them, because their parameters shadow
     * these fields.
     */
    int year, month, day;
    ListView lv;
    LinearLayout lay;
    String id2,pathcommon,pathnotification;
    /**
     * Holds the rows shared by both request paths; it is cleared before each request and again
     * when a response carries either key.
     */
    ArrayList<HashMap<String, String>> contactList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        setContentView(R.layout.activity_parent_notification);
        ImageView im = (ImageView) findViewById(R.id.backbutton);


        //back button (same as back button on phone)

        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // dateView holds the start date sent as "dt", and dateView1 holds the end date sent as
        // "dt1".
        dateView = (TextView) findViewById(R.id.btn);
        dateView1 = (TextView) findViewById(R.id.btn1);
        lv = (ListView)findViewById(R.id.list_notify);
        contactList = new ArrayList<>();

        b1 =(Button)findViewById(R.id.showbutton);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // If either extra is absent it is null, and concatenation then yields
        // "null/androidparentnotifications.php".
        id2=getIntent().getStringExtra("id");
        pathcommon=getIntent().getStringExtra("path");

        //path for notifications
        pathnotification = pathcommon+"/androidparentnotifications.php";

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The +1 turns Calendar's zero-based month into the shown month, with no zero padding: day
        // 5 of month 0 displays as ".../1/5".
        showDate(year, month + 1, day);
        showDate1(year, month + 1, day);

        //Working of textviews date and daily notificaiton show

        contactList.clear();
        // The dialog stays up until a callback dismisses it; onConnectionStarted and
        // onRefreshTokenExpired never do.
        final ProgressDialog dialog = new ProgressDialog(ParentNotification.this);
        dialog.setMessage("Please wait..");
        dialog.show();

        // The request uses the displayed text, so the dates sent are exactly the strings showDate
        // and showDate1 wrote.
        String date1 = dateView.getText().toString();
        String date2 = dateView1.getText().toString();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id",id2);
        data.put("dt",date1);
        data.put("dt1",date2);
        String accessToken = "";
        try {
            // The parameters are sent with an empty access token to the notifications URL passed
            // to execute.
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {
                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(ParentNotification.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(ParentNotification.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {
                }

                @Override
                public void onCompleted(JSONObject eventObject) throws JSONException {

                    // This check and the "Messagelog" check below both run. Only a "fail" status
                    // dismisses the dialog and hides the list here.
                    if(eventObject.has("loginfail")){

                        contactList.clear();
                        JSONObject c=eventObject.getJSONObject("loginfail");
                        String res=c.getString("status");
                        if(res.equals("fail"))
                        {
                            dialog.dismiss();
                            lv.setVisibility(View.INVISIBLE);
                            Toast.makeText(ParentNotification.this,"No message received today",Toast.LENGTH_SHORT).show();}
                    }
                    // With neither key, the else branch below dismisses the dialog and asks the
                    // user to retry.
                    if(eventObject.has("Messagelog")){
                        contactList.clear();
                        JSONArray contacts = eventObject.getJSONArray("Messagelog");

                        // looping through All messages
                        if(contacts!=null){
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);

                                String date = c.getString("date");
                                // Every entry must contain date, sender and message, or getString
                                // throws JSONException out of onCompleted.
                                String sender= c.getString("sender");
                                String message = c.getString("message");
                                // tmp hash map for single contact
                                HashMap<String, String> contact = new HashMap<>();

                                // adding each child node to HashMap key => value
                                contact.put("date", date);
                                // Both date and message go into the map, but only "message" is
                                // bound to a view (R.id.homework).
                                contact.put("message", message);

                                // adding contact to contact list
                                contactList.add(contact);
                            }
                            // The same adapter is rebuilt and set once per entry, which gives the
                            // same display as setting it once. With an empty array no adapter is
                            // set.
                            for (int i = 0; i < contacts.length(); i++) {

                                /**
                                 * Updating parsed JSON data into ListView
                                 * */
                                ListAdapter adapter = new SimpleAdapter(
                                        ParentNotification.this, contactList,
                                        R.layout.list_notification, new String[]{"message"},

                                        new int[]{ R.id.homework});

                                lv.setAdapter(adapter);
                                lv.setVisibility(View.VISIBLE);
                            }
                        }
                        // Dismisses the dialog whether or not any rows were shown.
                        dialog.dismiss();
                    } else if (!eventObject.has("loginfail")) {
                        dialog.dismiss();
                        Toast.makeText(ParentNotification.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(pathnotification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Fetching the notifications within the dates in which button SET is clicked

        b1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clears old rows before the new request so a failed reply does not mix with
                // earlier data.
                contactList.clear();
                // A new dialog on each click; this local shadows nothing outside the listener, and
                // each response dismisses its own dialog.
                final ProgressDialog dialog = new ProgressDialog(ParentNotification.this);
                dialog.setMessage("Please wait..");
                dialog.show();
                String date1 = dateView.getText().toString();
                String date2 = dateView1.getText().toString();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("id",id2);
                data.put("dt",date1);
                data.put("dt1",date2);
                String accessToken = "";
                try {
                    // The context must be ParentNotification.this, because inside the listener
                    // "this" is the click listener.
                    new HTTPRequest(ParentNotification.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                        @Override
                        public void onConnectionStarted() {
                        }

                        @Override
                        public void onJsonParseFailed() {
                            dialog.dismiss();
                            Toast.makeText(ParentNotification.this, "Check after some time", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionFailed() {
                            dialog.dismiss();
                            Toast.makeText(ParentNotification.this, "check network connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRefreshTokenExpired() {
                        }

                        @Override
                        public void onCompleted(JSONObject eventObject) throws JSONException {

                            // Same handling as the first request, except the toast names the
                            // chosen date range.
                            if(eventObject.has("loginfail")){

                                contactList.clear();
                                JSONObject c=eventObject.getJSONObject("loginfail");
                                String res=c.getString("status");
                                if(res.equals("fail"))
                                {
                                    dialog.dismiss();
                                    lv.setVisibility(View.INVISIBLE);
                                    Toast.makeText(ParentNotification.this,"No messages received between the given dates",Toast.LENGTH_SHORT).show();}
                            }
                            if (eventObject.has("Messagelog")) {
                                contactList.clear();
                                JSONArray contacts = eventObject.getJSONArray("Messagelog");

                                // looping through All messages
                                if (contacts != null) {
                                    for (int i = 0; i < contacts.length(); i++) {
                                        JSONObject c = contacts.getJSONObject(i);

                                        String date = c.getString("date");

                                        String sender = c.getString("sender");
                                        String message = c.getString("message");
                                        // tmp hash map for single contact
                                        HashMap<String, String> contact = new HashMap<>();

                                        // adding each child node to HashMap key => value
                                        contact.put("date", date);
                                        contact.put("message", message);

                                        // adding contact to contact list
                                        contactList.add(contact);
                                    }
                                    // As in onCreate, the adapter is set once per entry, and an
                                    // empty array leaves the list as it was.
                                    for (int i = 0; i < contacts.length(); i++) {

                                        /**
                                         * Updating parsed JSON data into ListView
                                         * */
                                        ListAdapter adapter = new SimpleAdapter(
                                                ParentNotification.this, contactList,
                                                R.layout.list_notification, new String[]{"message"},

                                                new int[]{R.id.homework});

                                        lv.setAdapter(adapter);
                                        lv.setVisibility(View.VISIBLE);
                                    }
                                }
                                dialog.dismiss();
                            } else if (!eventObject.has("loginfail")) {
                                dialog.dismiss();
                                Toast.makeText(ParentNotification.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }).execute(pathnotification);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Opens the start-date picker through the legacy showDialog call, which reaches onCreateDialog
     * with id 999.
     */
    public void setDate(View view) {
        showDialog(999);
    }
    /**
     * Opens the end-date picker the same way with id 991.
     */
    public void setDate1(View view) {
        showDialog(991);
    }
    @Override
    protected Dialog onCreateDialog(int id) {

        // 999 pairs with the start-date listener and 991 with the end-date listener; any other id
        // gets no dialog.
        if (id == 999 || id == 991) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, id == 999 ? myDateListener1 : myDateListener2, year, month, day);
            // Caps the selectable date at the current moment, so neither end of the range can be
            // in the future.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            return datePickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // DatePicker months are zero-based, so +1 matches the format used when the
                    // screen first opened.
                    showDate(year, month+1, day);

                }
            };
    private DatePickerDialog.OnDateSetListener myDateListener2 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    showDate1(year, month+1, day);
                }
            };

    private void showDate(int year, int month, int day) {
        // Builds "year/month/day" with no padding; this text is sent as the date parameter on the
        // next request.
        dateView.setText(new StringBuilder().append(year).append("/").append(month).append("/").append(day));
    }
    private void showDate1(int year, int month, int day) {
        dateView1.setText(new StringBuilder().append(year).append("/").append(month).append("/").append(day));
    }
}
