/*
 * Shows a student's past suggestions and lets the parent send a new one, tagged "academic" or
 * "general". Intent extras supply the student id, the class and a base path, and two endpoint URLs
 * are built by appending script names to that path. onCreate loads the history into the list right
 * away. The send button submits the typed text with the current category; on success the activity
 * finishes and relaunches itself with the same intent, so the history reloads. The category field
 * is the state shared between the two toggle buttons and the send handler.
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion extends AppCompatActivity {
    Button sndbtn, btnacad, btngen;
    EditText message;
    ListView listView;
    String category;
    /**
     * path2 is the history URL and path3 the submit URL, both built from the "path" extra in
     * onCreate.
     */
    String path2, path3;
    String class3, studid, path1;
    ArrayList<HashMap<String, String>> contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_suggestion);
        btnacad = (Button) findViewById(R.id.toggbtn);
        btngen = (Button) findViewById(R.id.toggbtn1);
        message = (EditText) findViewById(R.id.suggestionbox);
        studid = getIntent().getStringExtra("studid");
        contactList = new ArrayList<HashMap<String, String>>();
        path1 = getIntent().getStringExtra("path");
        // The extra key is "classs" with three s's and must match whatever key the launching
        // intent used.
        class3 = getIntent().getStringExtra("classs");
        path2 = path1 + "/androidparentsugg.php";
        path3 = path1 + "/suggestioninput.php";
        sndbtn = (Button) findViewById(R.id.sendbtn);
        listView = (ListView) findViewById(R.id.listsugg);
        // Academic is the default category. Its button is made unclickable so the selected toggle
        // cannot be pressed again; the two listeners below keep exactly one button clickable and
        // keep category, hint and backgrounds in step.
        category = "academic";
        btnacad.setClickable(false);
        message.setHint("Enter academic suggestion....");
        ImageView im = (ImageView) findViewById(R.id.backbutton);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        btnacad.setBackgroundResource(R.drawable.togglecheckon);
        btngen.setBackgroundResource(R.drawable.togglecheckoff);
        btngen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btngen.setClickable(false);
                btnacad.setClickable(true);
                category = "general";
                message.setHint("Enter general suggestion....");
                btngen.setBackgroundResource(R.drawable.togglecheckon);
                btnacad.setBackgroundResource(R.drawable.togglecheckoff);
            }
        });
        btnacad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btngen.setClickable(true);
                btnacad.setClickable(false);
                category = "academic";
                message.setHint("Enter academic suggestion....");
                btnacad.setBackgroundResource(R.drawable.togglecheckon);
                btngen.setBackgroundResource(R.drawable.togglecheckoff);
            }
        });
        HashMap<String, String> data = new HashMap<>();
        data.put("sid", studid);
        String accessToken = "";
        try {
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    // A "Loginfail" object with status "fail" means the student has no stored
                    // suggestions: the list data is cleared and a toast reports it.
                    if ((resultData.has("Loginfail"))) {
                        contactList.clear();
                        JSONObject sys = resultData.getJSONObject("Loginfail");
                        String status = sys.getString("status");
                        if (status.equals("fail")) {
                            Toast.makeText(Suggestion.this, "No Suggestion entered", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Each element needs "date", "category" and "message". The map keys match the
                    // SimpleAdapter's from array, which binds them by position to suggcat, suggmsg
                    // and suggdate.
                    if ((resultData.has("Parentsuggestion"))) {
                        contactList.clear();
                        JSONArray contacts = resultData.getJSONArray("Parentsuggestion");

                        if (contacts != null) {
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);
                                String date = c.getString("date");
                                String catgry = c.getString("category");
                                String message = c.getString("message");

                                HashMap<String, String> contact = new HashMap<>();

                                contact.put("category", catgry);
                                contact.put("message", message);
                                contact.put("date", date);
                                contactList.add(contact);

                            }
                            // Each pass installs an adapter over the complete contactList, so the
                            // view ends up showing every entry; an empty array installs no adapter
                            // at all.
                            for (int i = 0; i < contacts.length(); i++) {

                                ListAdapter adapter = new SimpleAdapter(Suggestion.this, contactList,
                                        R.layout.list_sugg, new String[]{"category", "message", "date"}, new int[]{R.id.suggcat,
                                        R.id.suggmsg, R.id.suggdate});

                                listView.setAdapter(adapter);

                            }
                        }
                    }
                }

                // Failures while loading the history leave the list empty and show no message.
                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onJsonParseFailed() {

                }

                @Override
                public void onRefreshTokenExpired() {


                }

            }).execute(path2);
        } catch (Exception e) {

            e.printStackTrace();
        }


        sndbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The call is wrapped because getCurrentFocus() returns null when no view has
                    // focus; any exception is ignored so sending still proceeds.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }
                // Only a completely empty box is rejected; text made of spaces passes and is sent.
                if (message.getText().toString().isEmpty()) {
                    Toast.makeText(Suggestion.this, "Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    final ProgressDialog dialog = new ProgressDialog(Suggestion.this);
                    dialog.setMessage("Please wait..");
                    dialog.show();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("sid", studid);
                    // category holds whichever toggle was pressed last, "academic" by default.
                    data.put("category", category);
                    data.put("class", class3);
                    data.put("sugg", message.getText().toString());
                    String accessToken = "";
                    try {
                        new HTTPRequest(Suggestion.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                            @Override
                            public void onConnectionStarted() {

                            }

                            @Override
                            public void onCompleted(JSONObject resultData) throws JSONException {

                                // getJSONObject throws JSONException if "suggstatus" is missing.
                                // The status is compared with "Success" with a capital S, unlike
                                // the lowercase values the other endpoints use.
                                JSONObject sys = resultData.getJSONObject("suggstatus");
                                String status = sys.getString("status");
                                if (status.equals("Success")) {
                                    dialog.dismiss();
                                    message.setText("");
                                    Toast.makeText(Suggestion.this, "Message sent sucessfully", Toast.LENGTH_SHORT).show();
                                    // finish() followed by startActivity(getIntent()) relaunches
                                    // this screen with the same extras, so onCreate fetches the
                                    // history again, now including the new suggestion.
                                    finish();
                                    startActivity(getIntent());
                                    try {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    Toast.makeText(Suggestion.this, "Message not sent, try after sometime", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onConnectionFailed() {
                                dialog.dismiss();
                                Toast.makeText(Suggestion.this, "check network connection", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onJsonParseFailed() {
                                dialog.dismiss();
                                Toast.makeText(Suggestion.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRefreshTokenExpired() {


                            }
                        }).execute(path3);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }


            }
        });


    }
}
