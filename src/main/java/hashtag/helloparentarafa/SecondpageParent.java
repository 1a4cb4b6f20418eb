/*
 * Lists the materials of one subject group. It takes the heading and group id from the launching
 * intent and builds the request URL from the school path saved in shared preferences. On API 23
 * and above it asks for storage write permission at runtime. A GET carrying subject_group_fid goes
 * through HTTPRequest. In onCompleted each entry of the "subject_group" array becomes a
 * CustomitemParent whose path is prefixed with the school path, and the list view then gets a
 * SecondAdapterParent.
 */
package hashtag.helloparentarafa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondpageParent extends AppCompatActivity {

    ArrayList<CustomitemParent> newlist = new ArrayList<>();

    ListView lv;
    SecondAdapterParent secadapter;
    SharedPreferences sharedpreferences;
    /**
     * The key under which the school's base path is stored, read from the preference file named by
     * mypreference.
     */
    public static final String Pathschool = "pathschool";
    public static final String Studid = "studid";
    public static final String mypreference = "myprefer";
    TextView heading;
    String idd;
    String name,pathgetmaterial,pathschool;
    ArrayList<String> idlist = new ArrayList<String>();
    ArrayList<String> namelist = new ArrayList<String>();
    ProgressDialog pDialog;
    Button back;
    Context context;
    CustomitemParent item1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android requires before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_secondpage_parent);
        lv = (ListView) findViewById(R.id.listview);

        heading = (TextView) findViewById(R.id.titlesub);
        ImageButton back = (ImageButton) findViewById(R.id.back);

        context = SecondpageParent.this;

        name = getIntent().getStringExtra("name");
        idd=getIntent().getStringExtra("id");

        heading.setText(name);


        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        pathschool = sharedpreferences.getString(Pathschool, "");
        // For a saved base path "<school>", the endpoint becomes
        // "<school>/hellostudy/androidviewlistmaterial.php".
        pathgetmaterial =pathschool+"/hellostudy/androidviewlistmaterial.php";

        // The permission request is asynchronous, so the list below loads whether or not it is
        // granted. Request code 1 identifies the request in the permission result.
        if (Build.VERSION.SDK_INT >= 23) {


            // Context.checkSelfPermission exists only from API 23, which is why it sits inside
            // this version check.
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED){
                Log.e("Permission error","You have permission");

            } else {

                Log.e("Permission error","You have asked for permission");
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }else { //runtime permissions are only needed from api level 23
            Log.e("Permission error","You already have the permission");

        }



        // The back button behaves like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



        // The group id from the intent is sent as the single request parameter.
        HashMap<String, String> data = new HashMap<>();
        data.put("subject_group_fid", idd);

        String accessToken="";
        try {
            new HTTPRequest(SecondpageParent.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    // Without a "subject_group" key no adapter is set, and the list stays empty.
                    if (resultData.has("subject_group")) {
                        JSONArray js = resultData.getJSONArray("subject_group");


                        for (int i = 0; i < js.length(); i++) {

                            JSONObject jsob = js.getJSONObject(i);
                            // getString throws JSONException when a field is missing, so one
                            // incomplete entry ends the loop and the adapter is never set.
                            String name = jsob.getString("view_mat_name");
                            String size = jsob.getString("size");
                            String date = jsob.getString("date");
                            String url = jsob.getString("path");
                            // For a path "/files/a.pdf" and base "<school>", the URL becomes
                            // "<school>/hellostudy/files/a.pdf".
                            url=pathschool+"/hellostudy"+url;

                            String ext1= jsob.getString("ext");

                            // The constructor takes name, size, date, url and ext in that order.
                            newlist.add(new CustomitemParent(name,size,date,url,ext1));

                        }


                        //passing arraylist to my second adapter..
                        secadapter = new SecondAdapterParent(SecondpageParent.this, R.layout.dataitem_parent, newlist);
                        // The adapter is built only after every entry has been added, so it shows
                        // the full list at once.
                        lv.setAdapter(secadapter);
                    }


                }

                // The connection, parse-failure, connection-failure and token-expiry callbacks are
                // empty, so on those paths the list stays blank and no message appears.
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onJsonParseFailed() {

                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onRefreshTokenExpired() {

                }
            }).execute(pathgetmaterial);
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only printed to the
            // log.
            e.printStackTrace();
        }


        }
    }
