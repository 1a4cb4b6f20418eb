/*
 * Shows the chapters of one lesson-planning unit and lets the user switch units through a strip of
 * three unit slots. onCreate reads parallel unit name, id and percent lists and header strings
 * from the launching Intent, requests chapters for the starting unit, then fills the slots with
 * that unit and the next two, wrapping round the list. Tapping a slot selects its unit, looks up
 * its id with getunitid and reloads through updateui; the arrow buttons only rotate which units
 * the slots show. updateui sends a GET request and rebuilds the list adapter from the reply's
 * chapterlist array.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with the Intent extras unitnamelist, unitidlist, progresslist, progress, percent,
 * LessonPlanning_unit, classname, subname, teachername, hidden and hidunitid, all read once in
 * onCreate.
 */
public class LessonPlanning_chapter extends AppCompatActivity {
    TextView subname,teachername,percent,percent_unit,teachername_unit;
    TextView classname1,unitnum,unitname1,chapter_percent;
    ProgressBar progressbarunit,chapter_progress;


    /**
     * The unit name, id and percent lists are read at the same index everywhere, so entry k of
     * each describes the same unit; onCreate replaces these empty lists with the Intent's.
     */
    ArrayList<String> units1=new ArrayList<String>();
    ArrayList<LessonPlanning_Chapteritem>chapterlist=new ArrayList<>();
    ArrayList<String>unitsid1=new ArrayList<>();
    ArrayList<String>progresslist=new ArrayList<>();
    /**
     * Per-response lists: updateui clears them, onCompleted fills them from the JSON array and
     * then pairs them by index into LessonPlanning_Chapteritem objects in chapterlist.
     */
    ArrayList<String>chapteridlist=new ArrayList<>();
    ArrayList<String>chapternamelist=new ArrayList<>();
    ArrayList<String>chapterprogresslist=new ArrayList<>();
    LessonPlanning_Chapteradapter chapteradapter;
    LessonPlanning_Chapteritem chapteritem;


    TextView unit_hour,unit_division ,unit_standard,unit_subject;
    TextView first,second,third;
    TextView bottomfirst,bottomsecond,bottomthird;
    ListView listView_chapter;
    ImageView back;
    /**
     * unit holds the name of the selected unit; the slot and arrow handlers compare each slot's
     * text against it to decide which slot gets the white background.
     */
    String unit,classname,subname1,teachername1;
    LinearLayout ll;
    ImageButton prev,next;
    String hidunitid,hidunitname1;

    String chapterid,chaptername,chapterprogress;

    String percentpass,perc;

    /**
     * current, nextvalue and nextnextvalue are the unit names shown in the first, second and third
     * slots; the arrow handlers read them to find where the window sits before moving it.
     */
    String current,current2,nextvalue,nextnextvalue;
    /**
     * Loop index shared by both arrow handlers; each click resets it to 0 in its for statement.
     */
    int i;
    /**
     * Set by getunitid and read by the slot handlers right after the call, so it holds the id of
     * the last unit name that matched.
     */
    String unitcurrentid;
    int size;
    /**
     * Percent strings for the three slots, kept in step with the slot texts by the first loop and
     * both arrow handlers, and copied into chapter_percent when a slot is tapped.
     */
    String firstpercent,secondpercent,thirdpercent;

    String[] units;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView; Android requires window features to be
        // requested before content is added and throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.studymaterial_activity_chapter);
        subname=(TextView)findViewById(R.id.subname);
        teachername=(TextView)findViewById(R.id.teachername);
        percent=(TextView)findViewById(R.id.percent);
        classname1=(TextView)findViewById(R.id.textview1);

        progressbarunit=(ProgressBar)findViewById(R.id.progress);

        first=(TextView)findViewById(R.id.oneunit);
        ll=(LinearLayout)findViewById(R.id.ll);
        second=(TextView)findViewById(R.id.twounit);
        third=(TextView)findViewById(R.id.threeunit);

        prev=(ImageButton)findViewById(R.id.prev);
        next=(ImageButton)findViewById(R.id.next);

        bottomfirst=(TextView)findViewById(R.id.percentbottom1);
        bottomsecond=(TextView)findViewById(R.id.percentbottom2);
        bottomthird=(TextView)findViewById(R.id.percentbottom3);

        unitname1=(TextView)findViewById(R.id.chapternamem);
        unitnum=(TextView)findViewById(R.id.unitnumber);
        chapter_percent=(TextView)findViewById(R.id.chapter_percent);
        chapter_progress=(ProgressBar)findViewById(R.id.chapter_progress);

        listView_chapter=(ListView)findViewById(R.id.listview_chapter);
        back=(ImageView)findViewById(R.id.back);

        // A null divider removes the separator lines between chapter rows.
        listView_chapter.setDivider(null);

        // getStringArrayListExtra returns null when the Intent lacks the key, so each list here is
        // only present if the launching screen sent it.
        units1=getIntent().getStringArrayListExtra("unitnamelist");
        unitsid1=getIntent().getStringArrayListExtra("unitidlist");
        progresslist=getIntent().getStringArrayListExtra("progresslist");
        percentpass=getIntent().getStringExtra("progress");
        unit=getIntent().getStringExtra("LessonPlanning_unit");
        perc=getIntent().getStringExtra("percent");
        classname=getIntent().getStringExtra("classname");
        subname1=getIntent().getStringExtra("subname");
        teachername1=getIntent().getStringExtra("teachername");
        hidunitname1=getIntent().getStringExtra("hidden");
        hidunitid=getIntent().getStringExtra("hidunitid");

        unitname1.setText(unit);
        classname1.setText(classname);
        subname.setText(subname1);
        teachername.setText(teachername1);
        unitnum.setText(unit);
//**************unit details************************//
        chapter_progress.setProgress((int) Float.parseFloat(perc));
        // The text keeps perc exactly as sent, decimals included, while the bar above gets only
        // its integer part.
        chapter_percent.setText(perc);

        percent.setText(percentpass);

        // percentpass is the subject's percent; decimals such as "72.9" are cut to 72.
        progressbarunit.setProgress((int) Float.parseFloat(percentpass));




        // Runs before the slot loop below, so the first chapter request uses the id from the
        // Intent's hidunitid extra, not the id that the loop reads from unitsid1.
        updateui(hidunitid,unit);

        // Tapping a slot selects its unit: it turns white, the other two take colorBottom, and
        // unit is set so later arrow moves keep the highlight on it. getunitid must run before
        // updateui, because updateui is passed the unitcurrentid field that getunitid sets; a name
        // not in units1 leaves the previous id in place.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setBackgroundColor(0xffffffff);
                second.setBackgroundResource(R.color.colorBottom);
                third.setBackgroundResource(R.color.colorBottom);

                String current2=first.getText().toString();
                unitname1.setText(current2);
                unit=current2;
                getunitid(current2);

                // firstpercent always matches what the first slot shows now, because the arrow
                // handlers update it together with the slot text.
                chapter_percent.setText(firstpercent);
                updateui(unitcurrentid,current2);

            }
        });
        // Same steps as the first slot, using the second slot's text and secondpercent.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                second.setBackgroundColor(0xffffffff);
                first.setBackgroundResource(R.color.colorBottom);
                third.setBackgroundResource(R.color.colorBottom);

                current2=second.getText().toString();

                unitname1.setText(current2);
                unit=current2;
                getunitid(current2);

                chapter_percent.setText(secondpercent);

                updateui(unitcurrentid,current2);

            }
        });
        // Same steps as the first slot, using the third slot's text and thirdpercent.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                third.setBackgroundColor(0xffffffff);
                first.setBackgroundResource(R.color.colorBottom);
                second.setBackgroundResource(R.color.colorBottom);

                current2=third.getText().toString();
                unit=current2;
                unitname1.setText(current2);
                getunitid(current2);

                chapter_percent.setText(thirdpercent);

                updateui(unitcurrentid,current2);
            }
        });

        // size is read again by the arrow handlers at click time; units1 is only assigned in
        // onCreate, so it stays equal to units1.size().
        size = units1.size();

        //current unitname
        for (int k = 0; k < size; k++) {
            if (unit.equals(units1.get(k))) {
                current=units1.get(k);
                firstpercent=progresslist.get(k);
                hidunitid=unitsid1.get(k);
                // The three slots show the unit at k and the two after it, wrapping to the start
                // of the list. With size 5, k=4 gives 4, 0, 1, k=3 gives 3, 4, 0, and k=1 gives 1,
                // 2, 3. A single unit fills every slot itself.
                if (k==size-1){
                    secondpercent=progresslist.get(0);
                    nextvalue=units1.get(0);
                    thirdpercent=progresslist.get(1 % size);
                    nextnextvalue=units1.get(1 % size);

                }
                else if (k==size-2){
                    secondpercent=progresslist.get(size-1);
                    nextvalue=units1.get(size-1);
                    thirdpercent=progresslist.get(0);
                    nextnextvalue=units1.get(0);

                }
                else {
                    secondpercent=progresslist.get(k+1);
                    nextvalue=units1.get(k+1);
                    thirdpercent=progresslist.get(k+2);
                    nextnextvalue=units1.get(k+2);
                }
                // The starting unit always lands in the first slot, so only that slot starts
                // white.
                first.setText(current);
                first.setBackgroundColor(0xffffffff);
                bottomfirst.setText(firstpercent);
                second.setText(nextvalue);
                second.setBackgroundResource(R.color.colorBottom);
                bottomsecond.setText(secondpercent);
                third.setText(nextnextvalue);
                third.setBackgroundResource(R.color.colorBottom);
                bottomthird.setText(thirdpercent);
                }
        }

        // With one or two units, the third slot would repeat a unit, so it is hidden along with
        // its percent, the ll layout and both arrows. With three units all of them fit, so only
        // the arrows are hidden. The arrow listeners are attached only for four or more units.
        if(units1.size()<=2){
            third.setVisibility(View.GONE);
            bottomthird.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
        }
        else if(units1.size()==3){
            next.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
        }

        else {
            // Moves the window one unit back, wrapping round. The first two branches do not use i,
            // so they decide on the first pass; otherwise the loop finds current's index j and the
            // slots become j-1, j, j+1. With size 5, slots 2,3,4 become 1,2,3, slots 0,1,2 become
            // 4,0,1, and slots 4,0,1 become 3,4,0.
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    for (i = 0; i < units1.size(); i++) {


                        //first scrollview

                        if (current.equals(units1.get(0))) {

                            current = units1.get(size-1);
                            firstpercent = progresslist.get(size-1);

                            nextvalue = units1.get(0);
                            secondpercent = progresslist.get(0);

                            nextnextvalue = units1.get(1);
                            thirdpercent = progresslist.get(1);

                            // A slot is white only if it shows the selected unit, so the highlight
                            // follows unit as the window moves and can leave the strip entirely.
                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);
                            // break ends the loop after one move, so each click shifts the window
                            // by exactly one unit.
                            break;


                        }
                        //first scrollview
                        else if (current.equals(units1.get(size - 1))) {

                            current = units1.get(size - 2);
                            firstpercent = progresslist.get(size - 2);

                            nextvalue = units1.get(size - 1);
                            secondpercent = progresslist.get(size-1);

                            nextnextvalue = units1.get(0);
                            thirdpercent = progresslist.get(0);


                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);
                            break;

                        //scrollview
                        } else if (current.equals(units1.get(i))) {
                            // The first branch already covers index 0 and the second the last
                            // index, so here 1 ≤ i ≤ size-2 and both i-1 and i+1 stay inside the
                            // list.
                            current = units1.get(i - 1);
                            firstpercent = progresslist.get(i - 1);

                            nextvalue = units1.get(i);
                            secondpercent = progresslist.get(i);

                            nextnextvalue = units1.get(i + 1);
                            thirdpercent = progresslist.get(i+1);



                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);
                            break;

                        }
                    }
                }
            });
            // Moves the window one unit forward, keyed on the third slot. If the third slot shows
            // index j, the slots become j-1, j, j+1, one step on from j-2, j-1, j. With size 5,
            // slots 1,2,3 become 2,3,4, slots 2,3,4 become 3,4,0, and slots 3,4,0 become 4,0,1.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (i = 0; i < units1.size(); i++) {


                        //first scrollview

                        if (nextnextvalue.equals(units1.get(0))) {

                            current = units1.get(size-1);
                            firstpercent = progresslist.get(size-1);


                            nextvalue = units1.get(0);
                            secondpercent = progresslist.get(0);

                            nextnextvalue = units1.get(1);
                            thirdpercent = progresslist.get(1);

                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);

                            break;


                        }
                        //first scroll view
                        else if (nextnextvalue.equals(units1.get(size - 1))) {

                            current = units1.get(size - 2);
                            firstpercent = progresslist.get(size - 2);

                            nextvalue = units1.get(size-1);
                            secondpercent = progresslist.get(size-1);

                            nextnextvalue = units1.get(0);
                            thirdpercent = progresslist.get(0);

                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);
                            break;

                        }
                        // next button click
                        else if (nextnextvalue.equals(units1.get(i))) {
                            // Index 0 and the last index are caught by the branches above, so i
                            // lies between 1 and size-2 and the neighbours read here exist.
                            current = units1.get(i - 1);
                            firstpercent = progresslist.get(i-1);

                            nextvalue = units1.get(i);
                            secondpercent = progresslist.get(i);

                            nextnextvalue = units1.get(i + 1);
                            thirdpercent = progresslist.get(i+1);



                            if (unit.equals(current)) {
                                first.setBackgroundColor(0xffffffff);
                            } else {
                                first.setBackgroundResource(R.color.colorBottom);
                            }

                            first.setText(current);
                            bottomfirst.setText(firstpercent);

                            if (unit.equals(nextvalue)) {
                                second.setBackgroundColor(0xffffffff);
                            } else {
                                second.setBackgroundResource(R.color.colorBottom);
                            }

                            second.setText(nextvalue);
                            bottomsecond.setText(secondpercent);

                            if (unit.equals(nextnextvalue)) {
                                third.setBackgroundColor(0xffffffff);
                            } else {
                                third.setBackgroundResource(R.color.colorBottom);
                            }

                            third.setText(nextnextvalue);
                            bottomthird.setText(thirdpercent);
                            break;

                        }
                    }
                }
            });

        }

        // Leaves the screen the same way as the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

//get unitid
    public String getunitid(String unitname) {

        // Scans every unit without breaking, so with duplicate names the last matching index
        // supplies the id. The id is stored in unitcurrentid as well as returned, and the slot
        // handlers read the field; if nothing matches, the field keeps its earlier value, which is
        // null before any match.
        for (int q = 0; q < units1.size(); q++) {
            if (unitname.equals(units1.get(q))){
                unitcurrentid=unitsid1.get(q);
            }
        }
        return unitcurrentid;
    }

    public void updateui(String hidunitid1,final String unitname1){
        // Loads the chapters of the unit with id hidunitid1 into listView_chapter; the parameter
        // unitname1 shadows the TextView field and is written into unitnum once a reply arrives.
        // The Loading dialog stays up until a callback dismisses it.
        final ProgressDialog progressDialog =new ProgressDialog(LessonPlanning_chapter.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Cleared here and again in onCompleted; chapterlist is cleared only in onCompleted, so
        // the old rows stay listed until a reply with a chapterlist key arrives.
        chapteridlist.clear();
        chapternamelist.clear();
        chapterprogresslist.clear();

        HashMap<String,String>data=new HashMap<>();
        // studid is read from the private myprefer preferences; with the unit id it makes up the
        // request parameters.
        data.put("studid", getSharedPreferences("myprefer", MODE_PRIVATE).getString("studid", ""));
        data.put("unitid", hidunitid1);
        String accessToken="";
       String apiURL="http://api.example/angeo/hellolessonplan/androidfiles/androidgetchapterlp.php";

        try {
            new HTTPRequest(LessonPlanning_chapter.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onConnectionFailed() {
                    // Both failure callbacks dismiss the dialog and show a short toast; the list
                    // keeps its previous adapter and rows.
                    progressDialog.dismiss();
                    Toast.makeText(LessonPlanning_chapter.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonParseFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(LessonPlanning_chapter.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    // unitnum is set before the key check, so it shows the requested unit's name
                    // even when the reply has no chapterlist.
                    unitnum.setText(unitname1);

                    if (resultData.has("chapterlist")) {

                        chapteridlist.clear();
                        chapternamelist.clear();
                        chapterprogresslist.clear();
                        chapterlist.clear();

                        JSONArray js = resultData.getJSONArray("chapterlist");
                        if (js.length() > 0) {
                            // Every element must carry chapterid, chaptername and chapterprogress;
                            // getString throws JSONException on a missing key, which leaves
                            // onCompleted before any adapter is set.
                            for (int i = 0; i < js.length(); i++) {
                                JSONObject jsob = js.getJSONObject(i);

                                chapterid = jsob.getString("chapterid");
                                chaptername = jsob.getString("chaptername");
                                chapterprogress = jsob.getString("chapterprogress");

                                chapteridlist.add(chapterid);
                                chapternamelist.add(chaptername);
                                chapterprogresslist.add(chapterprogress);
                            }

                            // Pairs the three lists by index; they have equal length because each
                            // JSON element appends once to all three.
                            for (int i = 0; i < chapteridlist.size(); i++) {
                                chapteritem = new LessonPlanning_Chapteritem(chapteridlist.get(i), chapternamelist.get(i), chapterprogresslist.get(i),"a",classname,subname1);
                                chapterlist.add(chapteritem);
                            }
                            // A new adapter is built on every load that returns chapters, passed
                            // the header texts now on screen, so each row gets the class, subject,
                            // teacher and subject percent shown above.
                            chapteradapter = new LessonPlanning_Chapteradapter(LessonPlanning_chapter.this, R.layout.studymaterial_activity_chapteritem, chapterlist,classname1.getText().toString(),subname.getText().toString(),teachername.getText().toString(),percent.getText().toString());
                            listView_chapter.setAdapter(chapteradapter);
                            progressDialog.dismiss();
                        } else {
                            // An empty array empties the list by removing the adapter.
                            listView_chapter.setAdapter(null);
                            progressDialog.dismiss();
                        }
                    }
                }
            }).execute(apiURL);
        }
        catch (Exception e) {
            // Only exceptions thrown while creating or starting the request land here. Results
            // arriving later go through the callback methods above.
            e.printStackTrace();
        }
    }
}
