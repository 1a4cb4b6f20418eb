/*
 * Shows the units of one subject as a grid. onCreate reads the subject, teacher, percent, class
 * name, subject id and staff id from the launching Intent and fills the header views. It then
 * sends a GET request with the stored student id and the subject id. onCompleted turns each unit
 * object into three lists that stay in step, builds LessonPlanning_Griditem cells from them and
 * installs LessonPlanning_Gridadapter. The adapter also gets the lists and the header texts, so a
 * tapped unit can carry them to the chapter screen.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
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

public class LessonPlanning_unit extends AppCompatActivity {
    ImageView back;
GridView gridView;
LessonPlanning_Gridadapter gridadapter;
LessonPlanning_Griditem griditem;
    TextView percent;
    TextView classname;
    ProgressBar progressBar;
    TextView subname;
    TextView teachername;
    String classname1;
    String sub;
    String tchr;
    String percen;
    String percentpass;String unitname;
    String unitid; String unitprogress;
    String subid; String staffid;
    ArrayList<LessonPlanning_Griditem>gridlist=new ArrayList<>();
    ArrayList<String> unitidlist = new ArrayList<>();
    ArrayList<String> unitnamelist = new ArrayList<>();
    ArrayList<String>progresslist=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requestWindowFeature must be
        // called before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.studymaterial_activity_unit);
        back=(ImageView)findViewById(R.id.back);
        classname = (TextView) findViewById(R.id.textview1);
        percent = (TextView) findViewById(R.id.percent);
        progressBar =(ProgressBar)findViewById(R.id.progress);

        subname=(TextView)findViewById(R.id.subname);
        teachername=(TextView)findViewById(R.id.teachername);

        gridView=(GridView)findViewById(R.id.gridview);

        // These keys match the extras that LessonPlanning_lvadapter puts on its Intent; a missing
        // extra gives null.
        sub=getIntent().getStringExtra("subject");
        tchr=getIntent().getStringExtra("teacher");
        percen=getIntent().getStringExtra("percent");
        classname1=getIntent().getStringExtra("classname");
        // percentpass holds the same "percent" extra as percen and is the copy used for the header
        // and the adapter; if the extra is absent it is null, and Float.parseFloat below throws
        // NullPointerException.
        percentpass=getIntent().getStringExtra("percent");
        subid=getIntent().getStringExtra("subid");
        staffid=getIntent().getStringExtra("staffid");

        // The percent may carry decimals and is cut down to an int, for example "72.5" becomes 72.
        progressBar.setProgress((int) Float.parseFloat(percentpass));
        // The header views are filled before the request is sent, so their texts are ready when
        // onCompleted reads them back for the adapter.
        subname.setText(sub);
        teachername.setText(tchr);
        classname.setText(classname1);
        percent.setText(percentpass);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });








        // Fetch the units of the selected subject
        String url1="http://lessonplan.example/lessonplan/androidfiles/androidgetunitlp.php";

        HashMap<String, String> data = new HashMap<>();
        // A student id that was never stored is sent as an empty string, and subid comes from the
        // Intent, so it may be null.
        data.put("studid", getSharedPreferences("myprefer", MODE_PRIVATE).getString("studid", ""));
        data.put("subid",subid);
        String accessToken = "";
        try {
            // The empty callbacks mean that a failed request or a reply that cannot be parsed
            // leaves the grid without an adapter.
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
                    // A reply without a "unitlist" key is ignored.
                    if (resultData.has("unitlist")) {

                        JSONArray js=resultData.getJSONArray("unitlist");

                        // The three getString calls run before any add. A missing key therefore
                        // throws JSONException and stops the loop with the three lists still equal
                        // in length, so index i describes one unit in each.
                        for(int i=0;i<js.length();i++) {

                            JSONObject jsob=js.getJSONObject(i);
                            unitid=jsob.getString("unitid");
                            unitname=jsob.getString("unitname");
                            unitprogress=jsob.getString("unitprogress");

                            unitidlist.add(unitid);
                            unitnamelist.add(unitname);
                            progresslist.add(unitprogress);


                        }
                        for(int i=0;i<unitidlist.size();i++){
                            // The unit name is passed twice, as the visible name and as the hidden
                            // name, so the cell's hidden name view holds the same text as its
                            // button.
                            griditem=new LessonPlanning_Griditem(unitidlist.get(i),unitnamelist.get(i),progresslist.get(i),unitnamelist.get(i));
                            gridlist.add(griditem);

                        }
                        // The last arguments supply what each cell's click Intent forwards: the
                        // three lists, the header texts read back from their views, and the raw
                        // percent extra.
                        gridadapter = new LessonPlanning_Gridadapter(progresslist, unitidlist,unitnamelist,LessonPlanning_unit.this,R.layout.studymaterial_activity_griditem, gridlist,classname.getText().toString(),subname.getText().toString(),teachername.getText().toString(),percentpass);
                        gridView.setAdapter(gridadapter);
                    }

                }

            }).execute(url1);}
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
