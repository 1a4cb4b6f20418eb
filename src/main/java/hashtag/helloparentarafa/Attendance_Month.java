/*
 * Shows one student's attendance summary for a month picked from a spinner. onCreate reads the
 * student id and the server base path from the launching intent, builds the monthly endpoint from
 * them, and wires up a spinner whose first entry is a grey hint that cannot be picked. Each real
 * selection clears the four value fields, hides the five layouts behind a progress dialog, and
 * sends the month name and id through HTTPRequest. The callback fills working days, present days,
 * absent days and percentage from the Monthlyattendance object and shows the layouts again. A fail
 * status, a connection error or a parse error dismisses the dialog and shows a toast instead.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Month extends AppCompatActivity {
    /**
     * id1 and pathcommon come from the intent extras "id" and "path"; pathmonth is derived from
     * pathcommon once in onCreate and reused for every request.
     */
    String id1,pathcommon,pathmonth;
    TextView wday,pday,aday,aperc;
    String itemSelect;
    /**
     * The five layouts are hidden together while a request runs and shown together only after a
     * Monthlyattendance result arrives.
     */
    LinearLayout layout1,layout2,layout3,layout4,layout5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws, so
        // these window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_attendance__month);
        ImageView im=(ImageView)findViewById(R.id.backbutton);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        id1=getIntent().getStringExtra("id");
        pathcommon=getIntent().getStringExtra("path");
        pathmonth=pathcommon+"/androidparentmonthlyatndnc.php";

        wday = (TextView) findViewById(R.id.wdays);
        pday = (TextView) findViewById(R.id.pdays);
        aday = (TextView) findViewById(R.id.adays);
        aperc = (TextView) findViewById(R.id.aper);
        layout1 = (LinearLayout) findViewById(R.id.lay1);
        layout2 = (LinearLayout) findViewById(R.id.lay2);
        layout3 = (LinearLayout) findViewById(R.id.lay3);
        layout4 = (LinearLayout) findViewById(R.id.lay4);
        layout5 = (LinearLayout) findViewById(R.id.lay5);
        Spinner spinner = (Spinner) findViewById(R.id.monthspinner);
        // Index 0 is the hint entry. The month names themselves are sent to the server as the
        // month value, so their spelling and case must match what the endpoint expects.
        String[] months = new String[]{
                "-Select Month-",
                "MAY",
                "JUN",
                "JUL",
                "AUG",
                "SEP",
                "OCT",
                "NOV",
                "DEC",
                "JAN",
                "FEB",
                "MAR",
                "APR"
        };

        final List<String> monthsList = new ArrayList<>(Arrays.asList(months));

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_class, monthsList) {
            // Returning false for position 0 stops the hint row from being chosen in the
            // drop-down, so it can only appear as the initial selection.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            // The hint row is greyed and every other row is set black explicitly, because
            // convertView may be a recycled row that still carries the grey colour.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // The same spinner_class layout serves both the closed spinner and the drop-down rows, so
        // getDropDownView must be able to cast it to a TextView.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_class);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String selectedItemText = (String) parent.getItemAtPosition(position);

                // The fields are cleared on every selection, including position 0, so results from
                // a previous month never stay on screen while a new month loads.
                wday.setText("");
                pday.setText("");
                aday.setText("");
                aperc.setText("");

                // Position 0 is the hint, which the spinner reports when it first shows, so no
                // request is made for it.
                if (position > 0 ) {
                    itemSelect = selectedItemText.toString();
                    final ProgressDialog dialog = new ProgressDialog(Attendance_Month.this);
                    dialog.setMessage("Please wait..");
                    dialog.show();
                    // The layouts stay invisible until a Monthlyattendance result arrives; on a
                    // loginfail status they remain hidden and the fields remain blank.
                    layout1.setVisibility(View.INVISIBLE);
                    layout2.setVisibility(View.INVISIBLE);
                    layout3.setVisibility(View.INVISIBLE);
                    layout4.setVisibility(View.INVISIBLE);
                    layout5.setVisibility(View.INVISIBLE);

                    // For example, choosing "JUL" at position 3 puts month=JUL and id=id1 into the
                    // map handed to HTTPRequest with METHOD.GET.
                    HashMap<String,String> data = new HashMap<String, String>();
                    data.put("month", itemSelect);
                    data.put("id", id1);
                    String accessToken="";

                    try {

                        HTTPRequest request1 = new HTTPRequest(Attendance_Month.this,data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                            @Override
                            public void onConnectionStarted() {
                            }

                            @Override
                            public void onCompleted(JSONObject resultData) throws JSONException {

                                // The Monthlyattendance and loginfail keys are checked
                                // independently, so each branch runs only when its own key is
                                // present in the response.
                                if(resultData.has("Monthlyattendance")) {
                                    JSONObject sys = resultData.getJSONObject("Monthlyattendance");
                                    // getString throws JSONException if any of the four keys is
                                    // missing, and that exception leaves onCompleted before the
                                    // fields or layouts are touched.
                                    String wdays = sys.getString("totalWorkingDays");
                                    String pdays = sys.getString("presentDays");
                                    String adays = sys.getString("absentDays");
                                    String aper = sys.getString("attendancePercentage");

                                    wday.setText(wdays);
                                    pday.setText(pdays);
                                    aday.setText(adays);
                                    aperc.setText(aper);

                                    // The dialog is dismissed only after all four values are set,
                                    // then all five layouts are made visible again.
                                    dialog.dismiss();
                                    layout5.setVisibility(View.VISIBLE);
                                    layout1.setVisibility(View.VISIBLE);
                                    layout2.setVisibility(View.VISIBLE);
                                    layout3.setVisibility(View.VISIBLE);
                                    layout4.setVisibility(View.VISIBLE);
                                }
                                if(resultData.has("loginfail")){
                                    JSONObject result = resultData.getJSONObject("loginfail");
                                    String result1 = result.getString("status");
                                    // Only the exact status string "fail" triggers the toast and
                                    // dismisses the dialog.
                                    if (result1.equals("fail")) {
                                        dialog.dismiss();
                                        Toast.makeText(Attendance_Month.this, "No data found for the selected month", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            // Each failure callback dismisses the dialog it captured, so a later
                            // selection starts with its own fresh dialog.
                            @Override
                            public void onConnectionFailed() {
                                dialog.dismiss();
                                Toast.makeText(Attendance_Month.this, "check network connection", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onJsonParseFailed() {
                                dialog.dismiss();
                                Toast.makeText(Attendance_Month.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRefreshTokenExpired() {
                            }
                        });
                        // The request goes to the endpoint built in onCreate from the "path"
                        // extra.
                        request1.execute(pathmonth);
                    } catch (Exception e) {
                        // Any exception from building or starting the request is only printed, and
                        // the dialog shown above stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
