/*
 * Lets a parent change the account password and then returns to Homepage with the session extras
 * it was started with. onCreate copies the launching intent's extras (ids, student details, path,
 * back flag and perm* flags) into fields so both buttons can forward them. Save checks that the
 * current and new fields are filled and that the new password matches the confirmation, then sends
 * the old, new and confirmation values and the contact number through HTTPRequest. On a Success
 * status the callback saves the number and the new password in the myprefer preferences. Cancel
 * forwards the extras to Homepage without any request.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    /**
     * Most of these fields exist only to be copied back into the Homepage intent; pass1 is read
     * from "password" but is not put into either outgoing intent.
     */
    String pdiary, pdiarylog,ptodaydiary,patndnc,patndnctoday,patndnclog,patndncmonth,pnotify,log;
    String psugg,back,id1,school,class2,num,div,dob,parent,name,roll,pass1,path;
    SharedPreferences sharedpreferences;
    /**
     * mypreference names the preferences file, and Number and Pass are the keys under which a
     * successful change stores the contact number and the new password.
     */
    public static final String mypreference = "myprefer";
    public static final String Number = "numKey";
    public static final String Pass = "passKey";
    EditText oldpass,newpass,repass;
    Button savebutton,cancelbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password);
        // MODE_PRIVATE opens the myprefer file for this app only; the editor is created from this
        // instance in the success callback.
        sharedpreferences = this.getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        savebutton = (Button) findViewById(R.id.savebutton);
        cancelbutton = (Button) findViewById(R.id.cancelbutton);
        oldpass = (EditText) findViewById(R.id.oldpass);
        newpass = (EditText) findViewById(R.id.newpass);
        repass = (EditText) findViewById(R.id.repass);

        // Each extra keeps the key it arrived under, and both buttons forward it under that same
        // key.
        pdiary = getIntent().getStringExtra("permdiary");
        pdiarylog = getIntent().getStringExtra("permdiarylog");
        ptodaydiary = getIntent().getStringExtra("permtodaydiary");
        patndnc = getIntent().getStringExtra("permatndnc");
        patndnctoday = getIntent().getStringExtra("permatndnctoday");
        patndnclog = getIntent().getStringExtra("permatndnclog");
        patndncmonth = getIntent().getStringExtra("permatndncmonth");
        pnotify = getIntent().getStringExtra("permnotify");
        log = getIntent().getStringExtra("logid");
        path = getIntent().getStringExtra("path");
        psugg=getIntent().getStringExtra("permsugg");
        back=getIntent().getStringExtra("backbtn");
        id1 = getIntent().getStringExtra("id");
        school = getIntent().getStringExtra("school");
        parent = getIntent().getStringExtra("parent");
        dob = getIntent().getStringExtra("dob");
        class2 = getIntent().getStringExtra("class1");
        name = getIntent().getStringExtra("name");
        div = getIntent().getStringExtra("division1");
        num = getIntent().getStringExtra("number");
        roll = getIntent().getStringExtra("rollno");
        pass1 = getIntent().getStringExtra("password");

        // Cancel sends no request and starts Homepage with the same extras it received, except
        // "password".
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangePassword.this, Homepage.class);
                i.putExtra("logid", log);
                i.putExtra("id", id1);
                i.putExtra("division1", div);
                i.putExtra("class1", class2);
                i.putExtra("dob", dob);
                i.putExtra("parent", parent);
                i.putExtra("name", name);
                i.putExtra("number", num);
                i.putExtra("rollno", roll);
                i.putExtra("path", path);
                i.putExtra("school", school);
                i.putExtra("backbtn", back);
                i.putExtra("permsugg", psugg);
                i.putExtra("permatndnc", patndnc);
                i.putExtra("permdiary", pdiary);
                i.putExtra("permnotify", pnotify);
                i.putExtra("permtodaydiary", ptodaydiary);
                i.putExtra("permdiarylog", pdiarylog);
                i.putExtra("permatndnctoday", patndnctoday);
                i.putExtra("permatndncmonth", patndncmonth);
                i.putExtra("permatndnclog", patndnclog);
                startActivity(i);
            }
        });

        // The checks run in order and stop at the first failure: empty current password, then
        // empty new password, then a mismatch with the confirmation. An empty confirmation is not
        // checked on its own and is caught only by the mismatch test.
        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldpass.getText().toString().isEmpty()) {
                    Toast.makeText(ChangePassword.this, "Enter current password", Toast.LENGTH_SHORT).show();
                } else if (newpass.getText().toString().isEmpty()) {
                    Toast.makeText(ChangePassword.this, "Enter new password", Toast.LENGTH_SHORT).show();
                } else if(!newpass.getText().toString().equals(repass.getText().toString())){
                        Toast.makeText(ChangePassword.this, "New password does not match with confirmed password", Toast.LENGTH_SHORT).show();
                        newpass.setText("");
                        repass.setText("");
                } else {
                    // getCurrentFocus() returns null when no view has focus, and the empty catch
                    // lets the save continue when hiding the keyboard fails.
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    final ProgressDialog dialog = new ProgressDialog(ChangePassword.this);
                    dialog.setMessage("Updating password...");
                    dialog.show();
                    // All three password fields plus the stored contact number go to the server;
                    // the server receives the confirmation too, even though it matched locally.
                    HashMap<String, String> accountInfo = new HashMap<String, String>();
                    accountInfo.put("oldpass", oldpass.getText().toString());
                    accountInfo.put("newpass", newpass.getText().toString());
                    accountInfo.put("repass",repass.getText().toString());
                    accountInfo.put("contact", num);
                    String accessToken = "";

                    try {
                        HTTPRequest request = new HTTPRequest(ChangePassword.this, accountInfo, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                            @Override
                            public void onConnectionStarted() {

                            }

                            @Override
                            public void onCompleted(JSONObject resultData) throws JSONException {
                                // getJSONObject throws JSONException if the changestatus key is
                                // absent, which leaves the callback before the dialog is
                                // dismissed.
                                JSONObject result = resultData.getJSONObject("changestatus");
                                String status = result.getString("status");
                                // The comparison is case-sensitive: only "Success" stores the new
                                // credentials, and any other status shows the retry toast.
                                if (status.equals("Success")) {
                                    Toast.makeText(ChangePassword.this, "Password updated!!!!", Toast.LENGTH_SHORT).show();
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(Number, num);
                                    // The new password is read from the EditText when the callback
                                    // runs, not copied when the request was built.
                                    editor.putString(Pass, newpass.getText().toString());
                                    editor.apply();
                                } else {
                                    Toast.makeText(ChangePassword.this, "Password not updated, try after sometime", Toast.LENGTH_SHORT).show();
                                }
                                // The dialog is dismissed after either branch of the status check.
                                dialog.dismiss();
                            }

                            @Override
                            public void onConnectionFailed() {
                                dialog.dismiss();
                                Toast.makeText(ChangePassword.this, "check network connection", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onJsonParseFailed() {
                                dialog.dismiss();
                                Toast.makeText(ChangePassword.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRefreshTokenExpired() {

                            }

                        });
                        // Unlike the other screens, this endpoint is a fixed address and is not
                        // built from the "path" extra.
                        request.execute("http://school-portal.example/hello/androidparentchangepassnew.php");

                        // Homepage is started in the same click handler straight after execute is
                        // called, not from the callback, so the toast and the preference write
                        // come from the callback separately.
                        Intent in = new Intent(ChangePassword.this, Homepage.class);
                        in.putExtra("logid", log);
                        in.putExtra("id", id1);
                        in.putExtra("division1", div);
                        in.putExtra("class1", class2);
                        in.putExtra("dob", dob);
                        in.putExtra("parent", parent);
                        in.putExtra("name", name);
                        in.putExtra("number", num);
                        in.putExtra("rollno", roll);
                        in.putExtra("path", path);
                        in.putExtra("school", school);
                        in.putExtra("backbtn", back);
                        in.putExtra("permsugg", psugg);
                        in.putExtra("permatndnc", patndnc);
                        in.putExtra("permdiary", pdiary);
                        in.putExtra("permnotify", pnotify);
                        in.putExtra("permtodaydiary", ptodaydiary);
                        in.putExtra("permdiarylog", pdiarylog);
                        in.putExtra("permatndnctoday", patndnctoday);
                        in.putExtra("permatndncmonth", patndncmonth);
                        in.putExtra("permatndnclog", patndnclog);
                        startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
