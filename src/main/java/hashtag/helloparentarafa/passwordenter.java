/*
 * Lets a parent set a password for a phone number, then signs them in and routes them to the right
 * screen. The phone number arrives as an intent extra. Once the two entered passwords match and
 * are not empty, a GET request sends the password and phone, and a reply containing "studentlist"
 * saves both to shared preferences. If that list holds exactly one ward, singlestudent fetches the
 * ward list again and passes the ward's id and school to gotohome, which fetches the profile and
 * permission flags, stores them in the same preferences file and opens Homepage. With several
 * wards the Selectward screen takes over, and each request shows its own progress dialog that its
 * callbacks dismiss.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose shared preferences editor is used by all three chained requests; the editor is
 * created in onCreate, so every callback relies on onCreate having run first.
 */
public class passwordenter extends AppCompatActivity {

    Button btn7;
    EditText entpass,conpass;
    /**
     * pass1 is a field because the callback set up in onCreate reads it after the click handler
     * has returned, when it saves the password. phone holds the "phone" intent extra and is null
     * if the launching intent did not supply it.
     */
    String pass1,pass2,phone;

    ArrayList idlist,namelist,schoollist;
    /**
     * Name of the private preferences file. The constants below are key names inside it, and other
     * screens that read this file must use the same strings to find what gotohome writes.
     */
    public static final String mypreference = "myprefer";
    public static final String Name = "name";

    public static final String Loginid="loginid";
    public static final String Dob="dob";
    public static final String Rollno = "rollno";
    public static final String Pathschool= "pathschool";
    public static final String Contact = "contact";
    public static final String School = "school";
    public static final String Parent ="parent";
    public static final String Pstudy="pstudy";
    public static final String Pfee="pfee";
    public static final String Pgallery="pgallery";
    public static final String Psugg = "psugg";
    public static final String Studclass = "studclass";
    public static final String Studid = "studid";
    public static final String Patndnc = "patndnc";
    public static final String Pdiary = "pdiary";
    public static final String Pnotify = "pnotify";

    public static final String Patndnctoday = "patndnctoday";
    public static final String Patndnclog = "patndnclog";
    public static final String Patndncmonth = "patndncmonth";

    public static final String Pdiarytoday = "pdiarytoday";
    public static final String Pdiarylog = "pdiarylog";
    public static final String Studdiv = "studdiv";
    public static final String Backbtn = "backbtn";
    /**
     * Number and Pass hold the phone number and password once the server's reply lists the
     * parent's students.
     */
    public static final String Number = "numKey";
    public static final String Pass = "passKey";
    public static final String classid = "classid";
    public static final String divisionid = "divisionid";

    public static final String Schoolshortcode = "Schoolshortcode";
    public static final String ptimetable = "Ptimetable";
    public static final String pstudymaterial = "pstudymaterial";
    public static final String pcalendar = "pcalendar";
    public static final String pgrade= "pgrade";
    public static final String plessonplanning= "plessonplanning";


    /**
     * Opened once in onCreate and reused for both the credential save and the profile save;
     * apply() writes changes in the background.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws. Here it removes
        // the title bar, and the next call makes the window fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_passwordenter);

        sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        editor = sharedpreferences.edit();
        entpass=(EditText)findViewById(R.id.password1);
        conpass=(EditText)findViewById(R.id.password2);
        phone=getIntent().getStringExtra("phone");

        btn7= (Button)findViewById(R.id.btnpasssubmit);

        btn7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {

                    // Hides the keyboard. getCurrentFocus() can return null when no view has
                    // focus, and the empty catch lets the click carry on in that case.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                pass1 = entpass.getText().toString();
                pass2 = conpass.getText().toString();

                // Mismatch is checked before emptiness, so two empty fields pass this test and
                // reach the "Enter password" message. A filled password with an empty confirmation
                // is reported as a mismatch.
                if(!pass1.equals(pass2))
                {
                    Toast.makeText(passwordenter.this,"Passwords does not match",Toast.LENGTH_SHORT).show();
                }
                else if(pass1.isEmpty())
                {
                    Toast.makeText(passwordenter.this,"Enter password",Toast.LENGTH_SHORT).show();
                }
                else
                {

                    final ProgressDialog dialog = new ProgressDialog(passwordenter.this);
                    dialog.setMessage("Loading..");
                    dialog.show();
                    // The password and phone go out as request parameters with an empty access
                    // token, and the reply is handed to the callback below.
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("password", pass1);
                    parameters.put("ph", phone);
                    String accesstoken = "";
                    try {
                        // The request is sent with GET to the new-password endpoint, and exactly
                        // one of the callback methods handles the outcome.
                        new HTTPRequest(passwordenter.this, parameters,accesstoken , HTTPRequest.METHOD.GET, new HTTPCallback() {
                            @Override
                            public void onConnectionStarted() {

                            }

                            @Override
                            public void onJsonParseFailed() {
                                dialog.dismiss();
                                Toast.makeText(passwordenter.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCompleted(JSONObject jsonObject) throws JSONException {
                                // Only the presence of "studentlist" counts as success. Any other
                                // reply goes to onJsonParseFailed, so the user sees the same retry
                                // message as for a reply that could not be parsed.
                                if (jsonObject.has("studentlist")) {
                                    // Credentials are saved before choosing where to go, so they
                                    // are stored on both the single-ward path and the several-ward
                                    // path.
                                    editor.putString(Number, phone);
                                    editor.putString(Pass, pass1);
                                    editor.apply();
                                    JSONArray array = jsonObject.getJSONArray("studentlist");
                                    if (array != null) {
                                        // a single ward goes straight to the home page
                                        if (array.length() == 1) {
                                            singlestudent(phone);
                                        } else {
                                            // Any other length, including an empty list, opens
                                            // Selectward and passes the phone number along.
                                            Intent intent = new Intent(passwordenter.this, Selectward.class);
                                            intent.putExtra("phone", phone);
                                            startActivity(intent);
                                        }
                                    }
                                    // singlestudent has already shown its own dialog by this
                                    // point, so this one closes while the next stays up.
                                    dialog.dismiss();
                                } else {
                                    // Calls the failure handler directly, which closes the dialog
                                    // and shows the retry toast.
                                    onJsonParseFailed();
                                }

                            }

                            @Override
                            public void onConnectionFailed() {
                                // Network failures close the dialog and ask the user to check the
                                // connection, with no retry.
                                dialog.dismiss();
                                Toast.makeText(passwordenter.this, "check network connection", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRefreshTokenExpired() {

                            }
                        }).execute("http://portal.example/api/enternewpassword.php");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Fetches the ward list for a phone number and forwards one ward's id and school to gotohome.
     * It is called only after the password reply listed exactly one ward.
     */
    private void singlestudent(String num) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.show();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("ph", num);
        String accesstoken = "";
        try {
            new HTTPRequest(passwordenter.this, parameters, accesstoken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(passwordenter.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCompleted(JSONObject jsonObject) throws JSONException {
                    if(jsonObject.has("studentlist")) {


                        String studid = "";
                        String school = "";
                        JSONArray jsonArray = jsonObject.getJSONArray("studentlist");

                        if (jsonArray != null) {
                            // Each pass overwrites studid and school, so after the loop they hold
                            // the last entry, which is the only ward when there is one entry. With
                            // an empty array both keep their initial values and gotohome is still
                            // called.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The name is read and thrown away. getString still throws
                                // JSONException if an entry has no "name".
                                object.getString("name");

                                studid = object.getString("studid");
                                school = object.getString("school");
                            }
                            // gotohome runs before this dialog is dismissed, so its own dialog is
                            // already up when this one closes.
                            gotohome(studid, school);
                        }
                        dialog.dismiss();
                    } else {
                        onJsonParseFailed();
                    }
                }

                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(passwordenter.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {

                }
            }).execute("http://portal.example/api/getstudlistparent.php");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the ward's full profile and the parent's feature flags, stores them under the
     * preference keys and opens Homepage. It checks connectivity first, and when offline it only
     * shows a toast and sends no request.
     */
    private void gotohome(final String userstud,final String school) {
        if(isConnected())
        {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading..");
            dialog.show();
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("studid", userstud);
            parameters.put("school", school);
            String accesstoken = "";
            try {
                new HTTPRequest(passwordenter.this, parameters, accesstoken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                    @Override
                    public void onConnectionStarted() {

                    }

                    @Override
                    public void onJsonParseFailed() {
                        dialog.dismiss();
                        Toast.makeText(passwordenter.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted(JSONObject jsonObject) throws JSONException {
                        // A reply may carry "login", "loginfail", both or neither, and each one is
                        // checked on its own.
                        if (jsonObject.has("login")) {

                            JSONObject object = jsonObject.getJSONObject("login");
                            // Every field is read with getString before the status is checked, so
                            // a "login" object missing any of these keys throws JSONException,
                            // whatever its status.
                            String flag = object.getString("status");
                            String id = object.getString("id");
                            String studclass1 = object.getString("class");
                            String name = object.getString("name");
                            String division = object.getString("division");
                            String contact = object.getString("contactno");
                            String parent = object.getString("parent");
                            String dob1 = object.getString("dob");
                            String rollno = object.getString("rollno");
                            String pathschool = object.getString("path");
                            String loginid = object.getString("logid");
                            String schoolname12 = object.getString("schoolname");
                            String psugg = object.getString("suggestion");
                            String patndnc = object.getString("attendance");
                            String pdiary = object.getString("diary");
                            String pnotify = object.getString("notify");

                            String patndnctoday = object.getString("todayatndnc");
                            String patndnclog = object.getString("atndnclog");
                            String patndncmonth = object.getString("monthatndnc");

                            String pdiarytoday = object.getString("todaydiary");
                            String pdiarylog = object.getString("diarylog");

                            String pgallery = object.getString("gallery");
                            String pstudy = object.getString("study");
                            String pfee=object.getString("fee");
                            String classid12 =object.getString("classid");
                            String divisionid12 =object.getString("divisionid");



                            // The server key for the short code is "schoolshortcode1", while the
                            // value is stored under the key "Schoolshortcode".
                            String shortcode = object.getString("schoolshortcode1");

                            String permtimetable = object.getString("ptimetable");
                            String permstudymaterial = object.getString("pstudymaterial");
                            String pcalendar1 = object.getString("pcalendar");
                            String pgrade1= object.getString("pgrade");
                            String plessonplanning1 = object.getString("plessonplanning");
                            // Backbtn is reset to "0" on every successful login.
                            String backbtn="0";
                            // Only the exact status "success" saves the data and opens Homepage.
                            if (flag.equals("success")) {

                                editor.putString(ptimetable, permtimetable);
                                editor.putString(pstudymaterial, permstudymaterial);
                                editor.putString(pcalendar, pcalendar1);
                                editor.putString(pgrade, pgrade1);
                                editor.putString(plessonplanning, plessonplanning1);
                                editor.putString(Schoolshortcode, shortcode);

                                editor.putString(Studid, id);
                                editor.putString(Studclass, studclass1);
                                editor.putString(Loginid,loginid);
                                editor.putString(Name, name);
                                editor.putString(Studdiv, division);
                                editor.putString(Contact, contact);
                                editor.putString(Parent, parent);
                                editor.putString(Psugg, psugg);
                                editor.putString(Dob, dob1);
                                editor.putString(Rollno, rollno);
                                editor.putString(Pathschool, pathschool);
                                editor.putString(School,schoolname12);
                                editor.putString(Patndnc,patndnc);
                                editor.putString(Pdiary,pdiary);
                                editor.putString(Pnotify,pnotify);

                                editor.putString(Pdiarytoday,pdiarytoday);
                                editor.putString(Pdiarylog,pdiarylog);

                                editor.putString(Patndnctoday,patndnctoday);
                                editor.putString(Patndnclog,patndnclog);
                                editor.putString(Patndncmonth,patndncmonth);
                                editor.putString(Backbtn,backbtn);
                                editor.putString(Pgallery,pgallery);
                                editor.putString(Pstudy,pstudy);
                                editor.putString(Pfee,pfee);
                                editor.putString(classid,classid12);
                                editor.putString(divisionid,divisionid12);



                                // One apply() commits all the keys written above together, after
                                // every read from the reply has succeeded.
                                editor.apply();
                                Intent intent = new Intent(passwordenter.this, Homepage.class);
                                startActivity(intent);
                                dialog.dismiss();


                            }

                        }
                        // Only the status "fail" closes the dialog and reports wrong credentials.
                        if (jsonObject.has("loginfail")) {

                            JSONObject object2 = jsonObject.getJSONObject("loginfail");
                            String flag2 = object2.getString("status");
                            if (flag2.equals("fail")) {
                                dialog.dismiss();
                                Toast.makeText(passwordenter.this, "Incorrect Username or password", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }

                    @Override
                    public void onConnectionFailed() {
                        dialog.dismiss();
                        Toast.makeText(passwordenter.this, "check network connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRefreshTokenExpired() {

                    }

                }).execute("http://portal.example/api/androidparenthomepagefetch.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Shown when isConnected finds no connected network. Here no dialog has been opened,
            // so nothing needs to be dismissed.
            Toast.makeText(passwordenter.this,"check network connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether an active network exists and is connected. getActiveNetworkInfo returns null
     * when there is no default network, and that counts as offline.
     */
    public boolean isConnected()
    {
        ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        if(networkInfo!=null&&networkInfo.isConnected())
            return true;
        else
            return false;
    }

}
