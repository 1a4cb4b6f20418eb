/*
 * Loads the diary log for one id from a server script and lists each entry's subject and message.
 * onCreate reads the id and base path from the launching intent and shows a progress dialog. If a
 * network is up, it sends one GET request through HTTPRequest; the callback either fills
 * contactList and binds it to the ListView, or shows a toast. Every callback path that ends the
 * wait dismisses the dialog.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDiary_WriteDiary extends AppCompatActivity {

    /**
     * Row data: one map per diary entry, keyed "subject" and "message", the keys the SimpleAdapter
     * reads.
     */
    ListView lv;
    String idd,pathcommon,pathdiary;
    ArrayList<HashMap<String, String>> contactList;
    LinearLayout lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_class_diary__write_diary);
        ImageView im=(ImageView)findViewById(R.id.backbutton) ;
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
     idd=getIntent().getStringExtra("id");
        pathcommon=getIntent().getStringExtra("path");
        // The endpoint is the base path plus the script name, so a path of "a/b" gives
        // "a/b/androidparentdiarylog.php".
        pathdiary=pathcommon+"/androidparentdiarylog.php";
        contactList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.list_today_diary);
        // The dialog is dismissed when the request completes or fails, and straight away on the
        // offline branch.
        final ProgressDialog dialog = new ProgressDialog(ClassDiary_WriteDiary.this);
        dialog.setMessage("Please wait..");
        dialog.show();
        // The offline branch sends no request; it only shows a toast and closes the dialog.
        if (isConnected()) {

            HashMap<String, String> params = new HashMap<>();
            // The id from the intent is the only request parameter.
            params.put("id", idd);
            String accessToken = "";

            try {
                new HTTPRequest(ClassDiary_WriteDiary.this, params, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                    @Override
                    public void onConnectionStarted() {

                    }

                    @Override
                    public void onJsonParseFailed() {
                        dialog.dismiss();
                        Toast.makeText(ClassDiary_WriteDiary.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConnectionFailed() {
                        dialog.dismiss();
                        Toast.makeText(ClassDiary_WriteDiary.this, "check network connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRefreshTokenExpired() {

                    }

                    @Override
                    public void
                    onCompleted(JSONObject resultData) throws JSONException {
                        // Only a response carrying "parentdiary" fills the list; any other object
                        // counts as not ready and shows a toast.
                        if (resultData.has("parentdiary")) {
                            // Cleared first so a repeat completion replaces the rows instead of
                            // appending to them.
                            contactList.clear();
                            JSONArray contacts = resultData.getJSONArray("parentdiary");
                            if (contacts != null) {
                                for (int i = 0; i < contacts.length(); i++) {
                                    JSONObject c = contacts.getJSONObject(i);

                                    // The date is read and dropped, but getString still throws
                                    // JSONException when "date", "subject" or "message" is
                                    // missing, and onCompleted passes that on.
                                    c.getString("date");
                                    String subjecta = c.getString("subject");
                                    String message = c.getString("message");
                                    HashMap<String, String> contact = new HashMap<>();
                                    contact.put("subject", subjecta);
                                    contact.put("message", message);
                                    contactList.add(contact);
                                }
                                for (int i = 0; i < contacts.length(); i++) {
                                    // Column "subject" goes into R.id.subj and "message" into
                                    // R.id.homework of each list_todays_diary row. With an empty
                                    // array no adapter is set, so the ListView keeps whatever it
                                    // showed before.
                                    ListAdapter adapter = new SimpleAdapter(
                                            ClassDiary_WriteDiary.this, contactList,
                                            R.layout.list_todays_diary, new String[]{"subject", "message"},
                                            new int[]{R.id.subj, R.id.homework});
                                    lv.setAdapter(adapter);

                                }
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(ClassDiary_WriteDiary.this, "Check after some time", Toast.LENGTH_SHORT).show();
                        }


                    }
                }).execute(pathdiary);
            } catch (Exception e) {
                // Errors from building or starting the request are only printed, with no toast.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "check network connection", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }
}
