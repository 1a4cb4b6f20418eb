/*
 * Lists the subject groups of one folder for a student. onCreate takes the folder name, folder id
 * and student id from the intent, and the school base path from the myprefer preferences under the
 * pathschool key. It then requests the groups from the folder endpoint through HTTPRequest. When
 * the response contains a subject_group array, each entry becomes a ChapteritemParent, and the
 * filled list is bound to the ListView through ChapterAdapterParent.
 */
package hashtag.helloparentarafa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class ChaptersParent extends AppCompatActivity {
    String name,idd,studidd;
    TextView heading;
    ImageItemParent itemimage;
    /**
     * newlist gathers every entry from the response; the adapter is created over this same list
     * once parsing finishes.
     */
    ArrayList<ChapteritemParent>newlist=new ArrayList<ChapteritemParent>();
    ChapterAdapterParent newadapter;
    ChapteritemParent chapteritemParent;
    ArrayList<String> idlist=new ArrayList<String>();
    ArrayList<String> namelist=new ArrayList<String>();
    ArrayList<String> datelist=new ArrayList<String>();
    ArrayList<String> sizelist=new ArrayList<String>();
    Button back;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    public static final String Studid = "studid";
    public static final String Pathschool = "pathschool";
    String pathschool,pathgetchapter;
    ListView lv;
    Button maths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chapters_parent);
        lv = (ListView) findViewById(R.id.listview1);
        heading = (TextView) findViewById(R.id.subject);
        sharedpreferences = this.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // The base path comes from stored preferences, not from the intent as in the attendance
        // screen.
        pathschool=sharedpreferences.getString(Pathschool, "");
        pathgetchapter=pathschool+"/hellostudy/androidviewgroupfolder.php";
        // This local back ImageButton hides the Button field of the same name, and only the local
        // one gets a listener.
        ImageButton back = (ImageButton) findViewById(R.id.back);
        name = getIntent().getStringExtra("name");
        idd = getIntent().getStringExtra("id");
        studidd=getIntent().getStringExtra("stud");
        heading.setText(name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The folder id comes from the "id" extra and the student id from the "stud" extra.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("stud_id", studidd);
        data.put("folder_id", idd);
        String accessToken = "";

        try {
            HTTPRequest request1 = new HTTPRequest(ChaptersParent.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // Without a subject_group key no adapter is set, so the list stays empty; the
                    // failure callbacks below also leave it empty without a message.
                    if (resultData.has("subject_group")) {
                        JSONArray js = resultData.getJSONArray("subject_group");
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject jsob = js.getJSONObject(i);
                            String name = jsob.getString("view_group_name");
                            String id = jsob.getString("subject_group_id");
                            // count is shown with a suffix, so "3" becomes "3 file(s)".
                            String size = jsob.getString("count");
                            String date = jsob.getString("date");
                            // The values are passed in the order name, id, size label, date.
                            newlist.add(new ChapteritemParent(name, id, size+" file(s)", date));
                        }
                        newadapter = new ChapterAdapterParent(ChaptersParent.this, R.layout.chapteritem_parent, newlist);
                        lv.setAdapter(newadapter);
                    }
                }
                @Override
                public void onConnectionFailed() {
                }
                @Override
                public void onJsonParseFailed() {
                }
                @Override
                public void onRefreshTokenExpired() {
                }
            });
            // Any exception from creating or starting the request is only printed, leaving the
            // list empty.
            request1.execute(pathgetchapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
