/*
 * Shows the logged-in student's subjects as a list. onCreate sets up a full-screen layout and then
 * sends a GET request with the stored student id. When the reply arrives, onCompleted splits each
 * subject object into five string lists that stay in step and combines them into
 * LessonPlanning_lvitem rows. Those rows go to LessonPlanning_lvadapter, whose rows open the unit
 * screen. The class name and percent texts shown on this screen are passed to the adapter
 * unchanged.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonPlanning_MainActivity extends AppCompatActivity {
ImageView back;
    TextView progress;
    TextView classname;
    ListView lv;
    ProgressBar progressBar;
    LessonPlanning_lvitem item;
    ArrayList<LessonPlanning_lvitem> newlist = new ArrayList<>();
    ArrayList<String> subidlist = new ArrayList<>();
    ArrayList<String> subnamelist = new ArrayList<>();
    ArrayList<String> staffidlist = new ArrayList<>();
    ArrayList<String> staffnamelist = new ArrayList<>();
    ArrayList<String>progresslist=new ArrayList<>();

    String subid;String subname;
    String staffid;String staffname;String progressmap;
    LessonPlanning_lvadapter lvadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise Android throws,
        // which is why the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.studymaterial_activity_main);
        back=(ImageView)findViewById(R.id.back);
        classname = (TextView) findViewById(R.id.textview1);
        progressBar=(ProgressBar)findViewById(R.id.progress);
        progress=(TextView)findViewById(R.id.percent);

        lv=(ListView)findViewById(R.id.lv);


        // The bar's value comes from the percent view's layout text, so that text must parse as a
        // whole number; "72.5" or an empty string would throw NumberFormatException here.
        progressBar.setProgress(Integer.parseInt(progress.getText().toString()));
        lv.setDivider(null);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        //GetSubjectDetails
        String url1= "http://lessonplan.example/lessonplan/androidfiles/androidgetsublp.php";

        HashMap<String, String> data = new HashMap<>();
        // The student id is read from the "myprefer" preferences; if it was never stored, an empty
        // string is sent.
        data.put("studid", getSharedPreferences("myprefer", MODE_PRIVATE).getString("studid", ""));
        String accessToken = "";
        try {
            // Every callback except onCompleted is empty, so a failed connection or bad JSON
            // leaves the list view without an adapter.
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
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // A reply without a "subjectlist" key is ignored and no adapter is set.
                    if (resultData.has("subjectlist")) {
                        // The five lists are cleared together so they stay the same length, and
                        // index i describes one subject in all of them.
                        subidlist.clear();
                        subnamelist.clear();
                        staffidlist.clear();
                        staffnamelist.clear();
                        progresslist.clear();

                        JSONArray js=resultData.getJSONArray("subjectlist");

                        for(int i=0;i<js.length();i++) {

                            // All five getString calls run before any add, so a missing key throws
                            // JSONException and stops the loop with the five lists still equal in
                            // length.
                            JSONObject jsob=js.getJSONObject(i);
                            subid=jsob.getString("subid");
                            subname=jsob.getString("subname");
                            staffid=jsob.getString("staffid");
                            staffname=jsob.getString("staffname");
                            progressmap=jsob.getString("progress");


                            subidlist.add(subid);
                            subnamelist.add(subname);
                            staffidlist.add(staffid);
                            staffnamelist.add(staffname);
                            progresslist.add(progressmap);
                        }
                        // This loop uses subidlist's size and reads the same index from the other
                        // four lists, which relies on all five having been filled in step above.
                        for(int i=0;i<subidlist.size();i++){
                            item=new LessonPlanning_lvitem(subnamelist.get(i),staffnamelist.get(i),progresslist.get(i),subidlist.get(i),staffidlist.get(i));
                            newlist.add(item);

                        }
                        // The class name and percent texts are read at this point, after the reply
                        // has arrived.
                        lvadapter = new LessonPlanning_lvadapter(LessonPlanning_MainActivity.this, R.layout.studymaterial_lvitem, newlist,classname.getText().toString(),progress.getText().toString());
                        lv.setAdapter(lvadapter);
                    }

                }

          }).execute(url1);}
            catch (Exception e) {
                e.printStackTrace();
            }




        }

}
