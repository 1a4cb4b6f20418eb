/*
 * Checks a parent's password for the phone number passed in by the launching screen, then loads
 * one child's profile and feature flags into shared preferences before opening the home page. A
 * tap on the check button sends contact and password to the password-check endpoint. On success it
 * saves the number and password, and the reply's ward count picks the route: more than one opens
 * Selectward, otherwise singlestudent fetches the student list and passes the last entry's id and
 * school to gotohome. gotohome fetches the home-page record, writes each field under the key
 * constants declared here and starts Homepage. All three network steps share the one editor made
 * in onCreate, and each shows its own progress dialog.
 */
package hashtag.helloparentarafa;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkpassword extends AppCompatActivity {
    /**
     * Name of the preferences file that every write in this class goes to. The constants after it
     * are the keys used inside that file, and they are public static so other classes can read the
     * same entries.
     */
    public static final String mypreference = "myprefer";
    public static final String Number = "numKey";
    public static final String Pass = "passKey";
    public static final String Name = "name";
    public static final String Rollno = "rollno";
    public static final String Dob = "dob";
    public static final String Contact = "contact";
    public static final String Studclass = "studclass";
    public static final String Studdiv="studdiv";
    public static final String Parent = "parent";
    public static final String Studid = "studid";
    public static final String School = "school";
    public static final String Loginid = "loginid";
    public static final String Pathschool = "pathschool";
    public static final String Psugg = "psugg";
    public static final String Patndnc="patndnc";
    public static final String Pdiary="pdiary";
    public static final String Pnotify="pnotify";
    public static final String Pfee="pfee";
    public static final String Pstudy="pstudy";
    public static final String Pgallery="pgallery";
    public static final String Pdiarytoday="pdiarytoday";
    public static final String Pdiarylog="pdiarylog";
    public static final String Patndnctoday="patndnctoday";
    public static final String Patndnclog="patndnclog";
    public static final String Patndncmonth="patndncmonth";
    public static final String Backbtn="backbtn";
    public static final String classid="classid";
    public static final String divisionid="divisionid";
    public static final String ptimetable="Ptimetable";
    public static final String pstudymaterial="pstudymaterial";
    public static final String pcalendar="pcalendar";
    public static final String pgrade="pgrade";
    public static final String plessonplanning="plessonplanning";
    /**
     * Opened once in onCreate with MODE_PRIVATE. Callbacks of all three requests reuse it through
     * the editor field, so each batch of puts must end with apply to be stored.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Button btn7;
    EditText passenter;
    String pass3;
    TextView forgot;
    /**
     * Taken from the "phone" extra of the starting Intent and reused unchanged: shown in the OTP
     * prompt, sent as "contact" and "ph", saved under Number and forwarded to Otpverify and
     * Selectward.
     */
    String phonenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        setContentView(R.layout.activity_checkpassword);
       phonenum = getIntent().getStringExtra("phone");
        forgot = (TextView) findViewById(R.id.txtforgot);
        passenter = (EditText) findViewById(R.id.passwordent);
        btn7 = (Button) findViewById(R.id.btnpasschck);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Checkpassword.this);
                // The dialog is not cancelable, so the back key or an outside touch cannot close
                // it; only OK or Cancel can.
                builder.setMessage("We will send an OTP to "+phonenum).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK only starts Otpverify with the same phone extra; this screen stays on
                        // the back stack beneath it.
                        Intent i11=new Intent(Checkpassword.this,Otpverify.class);
                        i11.putExtra("phone",phonenum);
                        startActivity(i11);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                    }
                });
                AlertDialog alert=builder.create();
                alert.show();
            }
        });

        btn7.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at tap time and sent as typed; an empty field is sent as an empty
                        // password, with no local check.
                        pass3 = passenter.getText().toString();
                        // This dialog blocks further taps until a callback dismisses it.
                        // onConnectionStarted and onRefreshTokenExpired are left empty, so they
                        // never dismiss it.
                        final ProgressDialog dialog = new ProgressDialog(Checkpassword.this);
                        dialog.setMessage("Loading..");
                        dialog.show();
                        HashMap<String, String> data = new HashMap<>();
                        data.put("contact",phonenum);
                        data.put("password",pass3);
                        String accessToken="";
                        try {
                            HTTPCallback taskHTTPCallback = new HTTPCallback() {
                                @Override
                                public void onConnectionFailed() {
                                    dialog.dismiss();
                                    Toast.makeText(Checkpassword.this, "check network connection", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onRefreshTokenExpired(){

                                }
                                @Override
                                public void onJsonParseFailed(){
                                    dialog.dismiss();
                                    Toast.makeText(Checkpassword.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onConnectionStarted() {

                                }
                                @Override
                                public void onCompleted(JSONObject resultData) throws JSONException {
                                    // A success reply looks like
                                    // {"login":{"status":"success","num":"2"}}. Any reply without
                                    // a "login" object, or with a status other than "success" or
                                    // "fail", goes through onJsonParseFailed: the dialog closes
                                    // and the retry toast shows.
                                    if (resultData.has("login")) {

                                        JSONObject c = resultData.getJSONObject("login");
                                        String status = c.getString("status");
                                        if (status.equals("success")) {
                                            editor.putString(Number,phonenum);
                                            // Reads the field again at reply time rather than
                                            // using pass3; the value stored is whatever the field
                                            // holds when the reply arrives.
                                            editor.putString(Pass,passenter.getText().toString());
                                            editor.apply();
                                            String numstud=c.getString("num");
                                            // "num" arrives as a string. For example, "2" gives
                                            // wardcount 2 and the Selectward path, while "1" or
                                            // "0" lead to singlestudent. A non-numeric value makes
                                            // parseInt throw NumberFormatException.
                                            int wardcount=Integer.parseInt(numstud);
                                            if(wardcount>1){
                                                Intent i=new Intent(Checkpassword.this, Selectward.class);
                                                i.putExtra("phone",phonenum);
                                                startActivity(i);
                                            }
                                            else{
                                              singlestudent(phonenum);
                                            }
                                            // Dismissed after singlestudent has already shown its
                                            // own dialog, so for a moment both dialogs exist; only
                                            // this one is closed here.
                                            dialog.dismiss();
                                        }
                                        else if (status.equals("fail")) {
                                            Toast.makeText(Checkpassword.this, "Password doesn't match", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        } else {
                                            onJsonParseFailed();
                                        }

                                    } else {
                                        onJsonParseFailed();
                                    }

                                }
                            };new HTTPRequest(Checkpassword.this,data,accessToken, HTTPRequest.METHOD.GET,taskHTTPCallback).execute("http://portal.example/api/androidparentpasswordcheck.php");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );

    }
   /**
    * Sends the phone as "ph" to the student-list endpoint. If the "studentlist" array is
    * non-empty, it calls gotohome with the studid and school of its last element. For example,
    * entries A then B lead to gotohome(B.studid, B.school). An empty array only closes the dialog,
    * with no message and no navigation.
    */
   private  void singlestudent(final String numbersin){
       final ProgressDialog dialog = new ProgressDialog(Checkpassword.this);
       dialog.setMessage("Loading..");
       dialog.show();
       HashMap<String, String> data = new HashMap<>();
       data.put("ph",numbersin);
       String accessToken="";
       try {
           HTTPCallback taskHTTPCallback = new HTTPCallback() {
               @Override
               public void onConnectionFailed() {
                   dialog.dismiss();
                   Toast.makeText(Checkpassword.this, "check network connection", Toast.LENGTH_SHORT).show();
               }
               @Override
               public void onRefreshTokenExpired(){

               }
               @Override
               public void onJsonParseFailed(){
                   dialog.dismiss();
                   Toast.makeText(Checkpassword.this, "Check after some time", Toast.LENGTH_SHORT).show();
               }
               @Override
               public void onConnectionStarted() {

               }
               @Override
               public void onCompleted(JSONObject resultData) throws JSONException {

                   if (resultData.has("studentlist")) {
                       String studid2 = "";

                       String sc = "";
                       JSONArray contacts2 = resultData.getJSONArray("studentlist");

                       if (contacts2.length() > 0) {
                           // The last student in the list is the one opened
                           for (int i = 0; i < contacts2.length(); i++) {


                               JSONObject c = contacts2.getJSONObject(i);
                               // The name is read and thrown away. getString still throws
                               // JSONException when the key is absent, so each entry must carry a
                               // "name".
                               c.getString("name");
                               studid2 = c.getString("studid");
                               sc = c.getString("school");
                           }

                        // Runs before this method's dialog is dismissed; gotohome opens a further
                        // dialog of its own.
                        gotohome(studid2,sc);
                       }

                       dialog.dismiss();

                   } else {
                       onJsonParseFailed();
                   }

               }
           };new HTTPRequest(Checkpassword.this,data,accessToken, HTTPRequest.METHOD.GET,taskHTTPCallback).execute("http://portal.example/api/getstudlistparent.php");
       }
       catch (Exception e) {
           e.printStackTrace();
       }

   }
    /**
     * Runs only when isConnected reports an active connection; otherwise it shows the network
     * toast and sends nothing. It posts studid and school to the home-page endpoint, and on a
     * success reply it stores the full student record and starts Homepage.
     */
    private  void gotohome(final String studid, final String schoolname){
        if (isConnected()) {
            final ProgressDialog dialog = new ProgressDialog(Checkpassword.this);
            dialog.setMessage("Loading..");
            dialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("studid", studid);
            data.put("school", schoolname);
            String accessToken = "";
            try {
                HTTPCallback taskHTTPCallback = new HTTPCallback() {
                    @Override
                    public void onConnectionFailed() {
                        dialog.dismiss();
                        Toast.makeText(Checkpassword.this, "check network connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRefreshTokenExpired() {

                    }

                    @Override
                    public void onJsonParseFailed() {
                        dialog.dismiss();
                        Toast.makeText(Checkpassword.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConnectionStarted() {

                    }

                    @Override
                    public void onCompleted(JSONObject resultData) throws JSONException {
                        // Every field below is read before the status check. A "login" object
                        // missing any one of these keys therefore throws JSONException before
                        // anything is saved, whatever its status.
                        if (resultData.has("login")) {

                            JSONObject c = resultData.getJSONObject("login");
                            String status = c.getString("status");
                            String id = c.getString("id");
                            String class1 = c.getString("class");
                            String name = c.getString("name");
              String div=c.getString("division");
                            String number = c.getString("contactno");
                            String parent = c.getString("parent");
                            String dob = c.getString("dob");
                            String roll = c.getString("rollno");
                            String path = c.getString("path");
                            String loginid = c.getString("logid");
                            String school = c.getString("schoolname");

                            String permsugg = c.getString("suggestion");
                            String permatndnc = c.getString("attendance");
                            String permdiary = c.getString("diary");
                            String permnotify=c.getString("notify");
                            String permatndnctoday1=c.getString("todayatndnc");
                            String permatndnclog=c.getString("atndnclog");
                            String permatndncmonth=c.getString("monthatndnc");
                            String permtodaydiary=c.getString("todaydiary");
                            String permdiarylog=c.getString("diarylog");
                            String permgallery=c.getString("gallery");
                            String permstudy=c.getString("study");
                            String permfee=c.getString("fee");
                            String classid1=c.getString("classid");
                            String divisionid1=c.getString("divisionid");
                            // Not taken from the reply; the Backbtn entry is always written as "0"
                            // here.
                            String backbtn="0";
                            String shortcode=c.getString("schoolshortcode1");
                            String permtimetable=c.getString("ptimetable");
                            String permstudymaterial=c.getString("pstudymaterial");
                            String permcalendar=c.getString("pcalendar");
                            String permgrade=c.getString("pgrade");
                            String permlesson=c.getString("plessonplanning");

                            // Only "success" saves and navigates. With any other status inside
                            // "login", this block does nothing further.
                            if (status.equals("success")) {

                                editor.putString(ptimetable,permtimetable);
                                editor.putString(pstudymaterial,permstudymaterial);
                                editor.putString(pcalendar,permcalendar);
                                editor.putString(pgrade,permgrade);
                                editor.putString(plessonplanning,permlesson);
                                // Stored under a literal key that has no matching constant in this
                                // class, so readers must use the exact string "Schoolshortcode".
                                editor.putString("Schoolshortcode",shortcode);
                                editor.putString(Studid, id);
                                editor.putString(Studclass, class1);
                                editor.putString(Loginid, loginid);
                                editor.putString(Name, name);
                                editor.putString(Studdiv,div);
                                editor.putString(Contact, number);
                                editor.putString(Parent, parent);
                                editor.putString(Psugg,permsugg);
                                editor.putString(Dob, dob);
                                editor.putString(Rollno, roll);
                                editor.putString(Pathschool, path);
                                editor.putString(School,school);
                                editor.putString(Patndnc,permatndnc);

                                editor.putString(Pdiary,permdiary);
                                editor.putString(Pnotify,permnotify);
                                editor.putString(Pdiarytoday,permtodaydiary);
                                editor.putString(Pdiarylog,permdiarylog);
                                editor.putString(Patndnctoday,permatndnctoday1);
                                editor.putString(Patndnclog,permatndnclog);
                                editor.putString(Patndncmonth,permatndncmonth);
                                editor.putString(Pgallery,permgallery);
                                editor.putString(Pstudy,permstudy);
                                editor.putString(Pfee,permfee);
                                editor.putString(Backbtn,backbtn);
                                editor.putString(classid,classid1);
                                editor.putString(divisionid,divisionid1);
                                // A single apply after all puts, so the whole record is queued as
                                // one edit before Homepage starts.
                                editor.apply();
                                Intent i12 = new Intent(Checkpassword.this, Homepage.class);

                                startActivity(i12);

                                dialog.dismiss();

                            }

                        }
                        // Checked separately from "login", so a reply holding both keys runs both
                        // branches. Only a "fail" status here closes the dialog and shows the
                        // incorrect-password toast.
                        if (resultData.has("loginfail")) {
                            JSONObject c = resultData.getJSONObject("loginfail");

                            String status = c.getString("status");
                            if (status.equals("fail")) {
                                dialog.dismiss();
                                Toast.makeText(Checkpassword.this, "Incorrect  password", Toast.LENGTH_SHORT).show();
                            }


                        }

                    }
                };
                new HTTPRequest(Checkpassword.this, data, accessToken, HTTPRequest.METHOD.GET, taskHTTPCallback).execute("http://portal.example/api/androidparenthomepagefetch.php");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            Toast.makeText(Checkpassword.this,"check network connection",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when getActiveNetworkInfo gives a non-null network that reports
     * isConnected. With no default network the call returns null and the result is false. Reading
     * network state needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isConnected(){
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        else
            return false;

    }
}
