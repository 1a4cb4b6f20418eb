/*
 * Logs a parent in by phone number, with two ways in. In manual entry, a click sends the typed
 * number to a phone-check endpoint, and the returned status opens an OTP confirmation dialog, the
 * password screen or a "not registered" message. When a number and password are already stored in
 * the private preference file, onCreate calls sharedcheck straight away. On success it opens ward
 * selection when the count is above one; otherwise it goes through singlestudent, then gotohome,
 * which saves the student profile and permission flags into the same preferences before opening
 * Homepage. Each request shows its own progress dialog, which its callbacks dismiss.
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry activity whose fields hold the views, the shared preference handle and the keys that
 * requests read from and write to that file.
 */
public class phone extends AppCompatActivity {

    Button btnphone;
    EditText numberphone;
    /**
     * Opened once in onCreate on the file named by mypreference, then read at startup and written
     * by sharedcheck and gotohome.
     */
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    /**
     * Keys for the stored login; startup auto-login needs both keys present and a non-empty number
     * value.
     */
    public static final String Number = "numKey";
    public static final String Pass = "passKey";

    /**
     * Student profile keys; gotohome writes each one from the matching field of a successful
     * home-page response.
     */
    public static final String Name = "name";
    public static final String Contact = "contact";
    public static final String Parent = "parent";
    public static final String Dob = "dob";
    public static final String Studclass = "studclass";
    public static final String Studdiv = "studdiv";
    public static final String Studid = "studid";
    public static final String Rollno = "rollno";
    public static final String Pathschool = "pathschool";
    public static final String School = "school";
    public static final String classid = "classid";
    public static final String divisionid = "divisionid";

    /**
     * Feature permission keys, each written by gotohome from one server field, e.g. Pdiary comes
     * from the "diary" field.
     */
    public static final String Psugg = "psugg";
    public static final String Patndnc = "patndnc";
    public static final String Pdiary = "pdiary";
    public static final String Pnotify = "pnotify";
    public static final String Pdiarytoday = "pdiarytoday";
    public static final String Patndnctoday = "patndnctoday";
    public static final String Pdiarylog = "pdiarylog";
    public static final String Patndnclog = "patndnclog";
    public static final String Patndncmonth = "patndncmonth";
    public static final String Pgallery = "pgallery";
    public static final String Pstudy = "pstudy";
    public static final String Pfee = "pfee";
    /**
     * gotohome always writes "0" under this key rather than taking it from the response.
     */
    public static final String Backbtn = "backbtn";
    public static final String Loginid = "loginid";
    /**
     * Stored under "Ptimetable", capitalised, although the response field read for it is the
     * lowercase "ptimetable".
     */
    public static final String ptimetable="Ptimetable";
    public static final String pstudymaterial="pstudymaterial";
    public static final String pcalendar="pcalendar";
    public static final String pgrade="pgrade";
    public static final String plessonplanning="plessonplanning";
    /**
     * Stored under "Schoolshortcode" from the response field "schoolshortcode1"; the key and the
     * field differ.
     */
    public static final String schoolshortcode="Schoolshortcode";




    /**
     * Every change to these layouts sets both, so exactly one is visible: lay1 for manual number
     * entry, lay2 while stored credentials are being checked.
     */
    LinearLayout lay1, lay2;
    /**
     * Assigned only in gotohome; sharedcheck declares a local editor of the same name that hides
     * this field.
     */
    SharedPreferences.Editor editor;

    /**
     * Set when the button is clicked and read later by the response callback and the OTP dialog
     * buttons, so a second click before the reply arrives replaces the number they use.
     */
    String numbercontact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_phone);


        lay1 = (LinearLayout) this.findViewById(R.id.layoutmain);
        lay2 = (LinearLayout) this.findViewById(R.id.layoutshare);

        // Starts in manual-entry mode; the stored-credential branch below switches to lay2.
        lay2.setVisibility(View.GONE);
        lay1.setVisibility(View.VISIBLE);


        numberphone = (EditText) this.findViewById(R.id.phonenumber);

        btnphone = (Button) this.findViewById(R.id.btnphone);
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // Saved credentials: skip the number entry and log in directly
        if (sharedpreferences.contains(Number)
                && sharedpreferences.contains(Pass) && !(sharedpreferences.getString(Number, "").equals(""))) {
            lay1.setVisibility(View.GONE);
            lay2.setVisibility(View.VISIBLE);
            numberphone.setText(sharedpreferences.getString(Number, ""));

            // Runs the password check in the background of onCreate; the click listener below is
            // still attached, so the user can also enter a number by hand meanwhile.
            sharedcheck(sharedpreferences.getString(Number, ""),
                    sharedpreferences.getString(Pass, ""));


        }

        btnphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCurrentFocus() returns null when no view has focus, and the empty catch
                // swallows the resulting exception so the click still goes on to validation.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }

                // Only the length is checked: ten or more characters of any kind pass, e.g. "98765
                // 4321" passes and "987654321" is rejected.
                if (numberphone.getText().toString().length() < 10) {

                    Toast.makeText(phone.this, "Enter valid 10-digit number", Toast.LENGTH_LONG).show();
                } else if (!isConnected()) {
                    Toast.makeText(phone.this, "Check network connection", Toast.LENGTH_LONG).show();
                } else {

                    // Final so the anonymous callbacks can dismiss it; every branch that ends the
                    // flow must dismiss it or the spinner stays up.
                    final ProgressDialog dialog;
                    dialog = new ProgressDialog(phone.this);
                    dialog.setMessage("Loading..");

                    dialog.show();


                    numbercontact = numberphone.getText().toString();


                    HashMap<String, String> data = new HashMap<String, String>();
                    // Sends just one parameter; its key is the value of Contact, "contact".
                    data.put(Contact, numbercontact);

                    // Every request in this class passes an empty token.
                    String accessToken = "";
                    try {
                        // Building the request and calling execute sit in one try, so a failure in
                        // either only prints a stack trace and leaves the progress dialog showing.
                        HTTPRequest httpRequest = new HTTPRequest(phone.this, data, accessToken, HTTPRequest.METHOD.GET,
                                new HTTPCallback() {

                                    // Left empty because no request here uses a token.
                                    @Override
                                    public void onRefreshTokenExpired() {

                                    }

                                    @Override
                                    public void onCompleted(JSONObject resultData)
                                            throws JSONException {

                                        // The response may carry "login", "loginfail" or both;
                                        // each is handled on its own, and a status other than otp,
                                        // fail or pass leaves the dialog open.
                                        if (resultData.has("login")) {
                                            JSONObject sys = resultData
                                                    .getJSONObject("login");

                                            String status = sys.getString("status");
                                            // "otp" means the number is known but has no password
                                            // yet; the user must confirm before a code is sent.
                                            if (status.equals("otp")) {

                                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                                        phone.this);
                                                // Not cancelable, so only OK or Cancel can close it;
                                                // the progress dialog is dismissed right after this
                                                // one appears.
                                                builder.setMessage(
                                                                "We will send an OTP to "
                                                                        + numbercontact)
                                                        .setCancelable(false)
                                                        .setPositiveButton(
                                                                "OK",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int id) {

                                                                        // The OTP screen receives the number under the
                                                                        // "phone" extra; this activity stays on the back
                                                                        // stack.
                                                                        Intent i = new Intent(
                                                                                phone.this, Otpverify.class);
                                                                        i.putExtra(
                                                                                "phone",
                                                                                numbercontact);
                                                                        startActivity(i);
                                                                    }
                                                                })
                                                        .setNegativeButton(
                                                                "Cancel",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int id) {
                                                                        // Cancel only closes the alert, leaving the user on
                                                                        // the entry form to change the number.
                                                                        dialog.cancel();
                                                                    }
                                                                });

                                                AlertDialog alert = builder.create();

                                                alert.show();
                                                dialog.dismiss();
                                            } else if (status.equals("fail")) {
                                                // "fail" here means the number is not registered at
                                                // all, unlike the password mismatch handled in
                                                // sharedcheck.
                                                Toast.makeText(
                                                        phone.this,
                                                        "Number not registered, contact your child's school",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                dialog.dismiss();

                                            } else if (status.equals("pass")) {


                                                // "pass" means a password already exists, so the
                                                // password screen gets the number in the "phone"
                                                // extra.
                                                Intent i = new Intent(
                                                        phone.this, Checkpassword.class);

                                                i.putExtra("phone", numbercontact);
                                                startActivity(i);
                                                dialog.dismiss();
                                            }

                                        }
                                        if (resultData.has("loginfail")) {
                                            JSONObject login = resultData
                                                    .getJSONObject("loginfail");

                                            String statuslog = login
                                                    .getString("status");
                                            // A "loginfail" object with status "fail" only closes
                                            // the spinner and shows no message.
                                            if (statuslog.equals("fail")) {

                                                dialog.dismiss();

                                            }
                                        }


                                    }

                                    @Override
                                    public void onConnectionStarted() {

                                    }

                                    @Override
                                    public void onConnectionFailed() {
                                        // Network failure leaves the form as it was, so the user
                                        // can retry by pressing the button again.
                                        dialog.dismiss();
                                        Toast.makeText(phone.this, "check network connection", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onJsonParseFailed() {
                                        dialog.dismiss();
                                        Toast.makeText(phone.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                    }
                                });


                        // GET request; the HTTPRequest receives the contact map built above.
                        httpRequest.execute("http://parentportal.example/hello/checkparentphone.php");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Verifies a stored number and password. It is called from onCreate while lay2 is shown, and
     * every failure path switches back to lay1 so the user can type a number.
     */
    public void sharedcheck(final String number, String password) {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(phone.this);
        dialog.setMessage("Loading..");

        dialog.show();


        HashMap<String, String> data = new HashMap<String, String>();
        // Uses literal keys; "contact" matches the Contact constant's value.
        data.put("contact", number);
        data.put("password", password);
        String accessToken = "";

        try {
            HTTPRequest httpRequest = new HTTPRequest(phone.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                @Override
                public void onRefreshTokenExpired() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    if (resultData.has("login")) {
                        JSONObject sys = resultData
                                .getJSONObject("login");

                        String status = sys.getString("status");
                        // On success "num" gives the number of wards on this account.
                        if (status.equals("success")) {

                            String numstud = sys.getString("num");
                            // parseInt of a non-numeric "num" throws NumberFormatException, which
                            // the declared JSONException does not cover. E.g. "2" leads to
                            // Selectward, while "1" or "0" falls to singlestudent.
                            int wardcount = Integer.parseInt(numstud);
                            if (wardcount > 1) {
                                Intent i = new Intent(
                                        phone.this,
                                        Selectward.class);
                                i.putExtra("phone",
                                        number);
                                startActivity(i);
                            } else {
                                // With one ward the selection screen is skipped and the student is
                                // fetched directly by phone number.
                                singlestudent(number);
                            }

                            // Dismissed after starting the next step; singlestudent shows its own
                            // dialog at the same time.
                            dialog.dismiss();
                        } else if (status.equals("fail")) {

                            Toast.makeText(phone.this, "Password doesn't match", Toast.LENGTH_SHORT).show();


                            // Overwrites both values with "" instead of removing them; the startup
                            // check rejects an empty number, so the next launch shows the entry
                            // form.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Number, "");
                            editor.putString(Pass, "");
                            editor.apply();
                            lay2.setVisibility(View.GONE);
                            lay1.setVisibility(View.VISIBLE);
                            dialog.dismiss();

                        } else {
                            // An unknown status is treated like a bad response, reusing the
                            // dismiss, toast and layout reset of onJsonParseFailed.
                            onJsonParseFailed();
                        }
                    } else {
                        // A response without "login" is likewise routed to the parse-failure
                        // handling.
                        onJsonParseFailed();
                    }
                }

                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(phone.this, "check network connection", Toast.LENGTH_SHORT).show();
                    // Switching back to the entry layout lets the user retry by hand after a
                    // network error.
                    lay2.setVisibility(View.GONE);
                    lay1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(phone.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    lay2.setVisibility(View.GONE);
                    lay1.setVisibility(View.VISIBLE);
                }
            });


            // GET request carrying both the number and the stored password.
            httpRequest.execute("http://parentportal.example/hello/androidparentpasswordcheck.php");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the students linked to a phone number and passes one of them to gotohome.
     */
    private void singlestudent(String val) {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(phone.this);
        dialog.setMessage("Loading..");
        dialog.show();


        HashMap<String, String> data = new HashMap<String, String>();
        // This endpoint takes the number under "ph" rather than "contact".
        data.put("ph", val);
        String accessToken = "";
        try {
            HTTPRequest httpRequest = new HTTPRequest(phone.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                @Override
                public void onRefreshTokenExpired() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    if (resultData.has("studentlist")) {


                        JSONArray contacts = resultData.getJSONArray("studentlist");
                        // Start empty, so an empty list calls gotohome with "" for both the
                        // student id and the school.
                        String name = "", school1 = "", studid1 = "";

                        if (contacts != null) {

                            // Each pass overwrites the three variables, so only the last entry is
                            // used; with entries A then B, B's studid and school go to gotohome.
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);

                                name = c.getString("name");
                                studid1 = c.getString("studid");
                                school1 = c.getString("school");


                            }
                            // Runs once after the loop, not per student.
                            gotohome(studid1, school1);


                        }


                        // Without "studentlist" in the response this dismissal is skipped and the
                        // spinner stays showing.
                        dialog.dismiss();
                    }
                }

                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(phone.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(phone.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }
            });
            httpRequest.execute("http://parentportal.example/hello/getstudlistparent.php");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads one student's full profile and permissions, stores them in the preferences and opens
     * Homepage. Its result is the saved state that later screens can read.
     */
    private void gotohome(String studid, String schoolname) {

        // Checks the network before making the request; when offline it only shows a toast and
        // creates no dialog.
        if (isConnected()) {
            final ProgressDialog dialog;
            dialog = new ProgressDialog(phone.this);
            dialog.setMessage("Loading..");
            dialog.show();

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("studid", studid);
            data.put("school", schoolname);


            String accessToken = "";
            try {
                HTTPRequest httpRequest = new HTTPRequest(phone.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                    @Override
                    public void onRefreshTokenExpired() {

                    }

                    @Override
                    public void onCompleted(JSONObject resultData) throws JSONException {


                        // Every field is read before the status test, so any absent field makes
                        // getString throw JSONException before anything is saved.
                        if (resultData.has("login")) {
                            JSONObject sys = resultData.getJSONObject("login");


                            String status = sys.getString("status");
                            String idstud = sys.getString("id");
                            String class1 = sys.getString("class");
                            String name = sys.getString("name");
                            String div = sys.getString("division");
                            String number = sys.getString("contactno");
                            String parent = sys.getString("parent");
                            String dob = sys.getString("dob");
                            String roll = sys.getString("rollno");
                            String path = sys.getString("path");
                            String loginid = sys.getString("logid");
                            String school = sys.getString("schoolname");
                            String permsugg = sys.getString("suggestion");
                            String permatndnc = sys.getString("attendance");
                            String permdiary = sys.getString("diary");
                            String permnotify = sys.getString("notify");
                            String permatndnctoday = sys.getString("todayatndnc");
                            String permatndnclog = sys.getString("atndnclog");
                            String permatndncmonth = sys.getString("monthatndnc");
                            String permtodaydiary = sys.getString("todaydiary");
                            String permdiarylog = sys.getString("diarylog");
                            String permgallery = sys.getString("gallery");
                            String permstudy = sys.getString("study");
                            String permfee = sys.getString("fee");
                            String classid1 = sys.getString("classid");
                            String divisionid1 = sys.getString("divisionid");
                            String permtimetable = sys.getString("ptimetable");
                            String permstudymaterial = sys.getString("pstudymaterial");
                            String permcalendar = sys.getString("pcalendar");
                            String permgrade = sys.getString("pgrade");
                            String permlesson = sys.getString("plessonplanning");
                            String backbtn = "0";
                            String shortcode = sys.getString("schoolshortcode1");



                            // Only "success" saves and navigates; any other status inside "login"
                            // leaves the spinner showing.
                            if (status.equals("success")) {

                                // Stored in the field; all keys below go into one batch, which
                                // becomes visible together on apply.
                                editor = sharedpreferences.edit();
                                editor.putString(ptimetable, permtimetable);
                                editor.putString(pstudymaterial, permstudymaterial);
                                editor.putString(pcalendar, permcalendar);
                                editor.putString(pgrade, permgrade);
                                editor.putString(plessonplanning, permlesson);
                                editor.putString(schoolshortcode, shortcode);
                                editor.putString(Studid, idstud);
                                editor.putString(Studclass, class1);
                                editor.putString(Loginid, loginid);
                                editor.putString(Name, name);
                                editor.putString(Studdiv, div);
                                editor.putString(Contact, number);
                                editor.putString(Parent, parent);
                                editor.putString(Psugg, permsugg);
                                editor.putString(Dob, dob);
                                editor.putString(Rollno, roll);
                                editor.putString(Pathschool, path);
                                editor.putString(School, school);
                                editor.putString(Patndnc, permatndnc);
                                editor.putString(Pdiary, permdiary);
                                editor.putString(Pnotify, permnotify);
                                editor.putString(Pdiarytoday, permtodaydiary);
                                editor.putString(Pdiarylog, permdiarylog);
                                editor.putString(Patndnctoday, permatndnctoday);
                                editor.putString(Patndnclog, permatndnclog);
                                editor.putString(Patndncmonth, permatndncmonth);
                                editor.putString(Pgallery, permgallery);
                                editor.putString(Pstudy, permstudy);
                                editor.putString(Pfee, permfee);
                                // Saved as the constant "0" from above.
                                editor.putString(Backbtn, backbtn);
                                editor.putString(classid, classid1);
                                editor.putString(divisionid, divisionid1);
                                // apply updates the in-memory preferences at once and writes to
                                // disk asynchronously, so Homepage can read the values as soon as
                                // it starts.
                                editor.apply();
                                Intent i = new Intent(
                                        phone.this,
                                        Homepage.class);

                                // Started without finishing this activity, so it stays on the back
                                // stack under Homepage.
                                startActivity(i);

                                dialog.dismiss();

                            }
                        }

                        if (resultData.has("loginfail")) {

                            JSONObject login = resultData
                                    .getJSONObject("loginfail");

                            String status = login.getString("status");
                            // Wording shown to the user for a rejected login at this stage.
                            if (status.equals("fail")) {

                                dialog.dismiss();

                                Toast.makeText(phone.this, "Incorrect Username or password", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onConnectionStarted() {

                    }

                    @Override
                    public void onConnectionFailed() {
                        // Dismisses the dialog first so it does not stay above the toast.
                        dialog.dismiss();
                        Toast.makeText(phone.this, "check network connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onJsonParseFailed() {
                        dialog.dismiss();
                        Toast.makeText(phone.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }
                });
                // GET request keyed by the student id and school name.
                httpRequest.execute("http://parentportal.example/hello/androidparenthomepagefetch.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline case: nothing is requested and no dialog was shown.
            Toast.makeText(phone.this, "check network connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Used before the manual lookup and in gotohome; sharedcheck and singlestudent rely on their
     * own onConnectionFailed callbacks instead.
     */
    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before isConnected.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity, so pressing
     * back here does not close the login screen.
     */
    @Override
    public void onBackPressed() {

        moveTaskToBack(true);

    }
}
