/*
 * Shows the subjects of the student whose id is saved in shared preferences, as rows of a list. It
 * reads the server base path and the student id from the "myprefer" preferences and builds the
 * subject-fetch URL from them. It then sends a GET through HTTPRequest with stud_id. When the JSON
 * reply holds a "subject" array, each entry's name and folder id are gathered into two parallel
 * lists, wrapped as ImageItemParent objects together with the student id, and given to
 * GridAdapterParent for the ListView. A reply without that array shows a "Not Found" toast, and
 * the back button opens Homepage.
 */
package hashtag.helloparentarafa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityParent extends AppCompatActivity {

    ImageButton bck;
    ListView grid;
    GridAdapterParent newadapter;
    ImageItemParent itemimage;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preference file, plus the keys read from it in onCreate; they must match the
     * names used wherever these values are stored.
     */
    public static final String mypreference = "myprefer";
    public static final String Pathschool = "pathschool";
    public static final String Studid = "studid";
    String pathschool,pathsubjfetch,studid;
    /**
     * Rows for the adapter. Like idlist and namelist, it is filled once per response and never
     * cleared, so it stays consistent only for the single request made in onCreate.
     */
    ArrayList<ImageItemParent> newlist = new ArrayList<ImageItemParent>();

    /**
     * idlist and namelist are parallel: index i in both lists belongs to the same subject.
     */
    ArrayList<String> idlist = new ArrayList<String>();
    ArrayList<String> namelist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        setContentView(R.layout.activity_main_parent);

        bck = (ImageButton) findViewById(R.id.backbtnnew);
        sharedpreferences = getSharedPreferences(mypreference,

                Context.MODE_PRIVATE);

        // Missing keys fall back to "", which turns the fetch URL into just
        // "/hellostudy/androidviewsubject.php" with no host.
        pathschool = sharedpreferences.getString(Pathschool, "");
        studid = sharedpreferences.getString(Studid, "");
        pathsubjfetch = pathschool + "/hellostudy/androidviewsubject.php";

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts Homepage without finishing this activity, so this screen stays on the
                // back stack.
                Intent intent = new Intent(MainActivityParent.this, Homepage.class);
                startActivity(intent);
            }

        });

        grid = (ListView) findViewById(R.id.grid1);

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("stud_id", studid);
        String accessToken = "";
        try {
            // The URL goes to execute and the parameters go in the map. Every callback except
            // onCompleted is empty, so a failed connection or bad JSON leaves the list blank with
            // no message.
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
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

                @Override
                public void onCompleted(JSONObject eventObject) throws JSONException {

                    // Without the "subject" key the user gets a toast. An empty array still sets
                    // an adapter, just with no rows and no toast.
                    if (eventObject.has("subject")){
                        JSONArray js =  eventObject.getJSONArray("subject");
                        for(int j=0;j<js.length();j++){
                            JSONObject jsob = js.getJSONObject(j);
                            // getString throws JSONException when an entry lacks either key, and
                            // that exception leaves onCompleted as its throws clause allows.
                            String name = jsob.getString("subject_name");
                            String id1 = jsob.getString("subject_folder_id");

                            idlist.add(id1);
                            namelist.add(name);


                        }

                        for (int i=0; i<idlist.size(); i++) {
                            // Each item pairs a name and an id by index and carries the same
                            // student id.
                            itemimage = new ImageItemParent(namelist.get(i),idlist.get(i),studid);
                            newlist.add(itemimage);
                        }

                        newadapter = new GridAdapterParent(MainActivityParent.this, R.layout.gridlistitem_parent, newlist);
                        grid.setAdapter(newadapter);

                    }
                    else{
                        Toast.makeText(MainActivityParent.this, "Not Found", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute(pathsubjfetch);
        } catch (Exception e) {
            // Errors raised while building or starting the request are only printed, and the list
            // stays empty.
            e.printStackTrace();
        }
    }
}
