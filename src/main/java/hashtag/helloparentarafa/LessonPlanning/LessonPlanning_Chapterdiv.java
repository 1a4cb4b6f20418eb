/*
 * Shows one chapter's detail screen: the class, subject, teacher, chapter and two progress
 * percentages come from the launching intent and are shown as text and on two progress bars. A
 * three-slot strip of unit labels starts at the chapter number's position in classes and wraps
 * past the array end. The prev and next buttons move that window through the shared fields
 * current, nextvalue and nextnextvalue, and tapping a slot highlights it. A GET request sends the
 * stored student id and chapter number, and its "topiclist" reply becomes
 * LessonPlanning_Chapterdivitem rows shown through LessonPlanning_Chapterdivadapter.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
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

public class LessonPlanning_Chapterdiv extends AppCompatActivity {
TextView classname, subname ,teachername, chapternumber, chaptername;
TextView percent1,percent2;
ProgressBar progressBar1, progressBar2;
ImageView back;
TextView first, second, third;
TextView bottomfirst, bottomsecond, bottomthird;
ImageButton prev, next;
ListView listView;
String classname1;
String subname1;
String teachername1;
LessonPlanning_Chapterdivadapter chapterdivadapter;
LessonPlanning_Chapterdivitem chapterdivitem;
/**
 * The adapter is handed this same list object, so clearing and refilling it on each response
 * replaces the rows it shows.
 */
ArrayList<LessonPlanning_Chapterdivitem> divlist = new ArrayList<LessonPlanning_Chapterdivitem>();
String no,name,perc,percent0;
Integer size;
/**
 * Unit labels the strip cycles through; with this single entry every wraparound index reduces to
 * 0, for example 1 % 1 = 0.
 */
String [] classes = {"Unit 1"};
/**
 * A field rather than a local, reused as the loop counter by both the prev and next listeners.
 */
Integer i;
/**
 * Labels of the left, middle and right slots; onCreate sets them first and the prev and next
 * listeners then rewrite them.
 */
String current,nextvalue,nextnextvalue;
String topicid, topicname, topicprogress;
    /**
     * Parallel lists: index j in each of the three describes the same topic from the response.
     */
    ArrayList<String> topicidlist = new ArrayList<String>();
    ArrayList<String> topicnamelist = new ArrayList<String>();
    ArrayList<String> topicprogresslist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.studymaterial_activity_chapterdiv);
        classname = (TextView) findViewById(R.id.textview1);
        percent1 = (TextView) findViewById(R.id.percent);
        percent2 = (TextView) findViewById(R.id.chapter_percent);
        subname = (TextView) findViewById(R.id.subname);
        teachername = (TextView) findViewById(R.id.teachername);
        chapternumber = (TextView) findViewById(R.id.chapternumber);
        chaptername = (TextView) findViewById(R.id.chapternamem);
        progressBar1 = (ProgressBar) findViewById(R.id.progress);
        progressBar2 = (ProgressBar) findViewById(R.id.chapter_progress);
        back = (ImageView) findViewById(R.id.back);
        first= (TextView) findViewById(R.id.oneunit);
        second= (TextView) findViewById(R.id.twounit);
        third= (TextView) findViewById(R.id.threeunit);
        prev = (ImageButton) findViewById(R.id.prev);
        next = (ImageButton) findViewById(R.id.next);
        bottomfirst = (TextView) findViewById(R.id.percentbottom1);
        bottomsecond = (TextView) findViewById(R.id.percentbottom2);
        bottomthird = (TextView) findViewById(R.id.percentbottom3);
        listView = (ListView) findViewById(R.id.listview);
        // getStringExtra returns null for any extra the caller did not put in the intent.
        classname1 = getIntent().getStringExtra("classname");
        subname1 = getIntent().getStringExtra("subname");
        teachername1 = getIntent().getStringExtra("teachername");
        no = getIntent().getStringExtra("chapterno");
        name = getIntent().getStringExtra("chaptername");
        perc = getIntent().getStringExtra("percent");
        percent0 = getIntent().getStringExtra("percent1");

        classname.setText(classname1);
        subname.setText(subname1);
        teachername.setText(teachername1);
        // The label and number are joined with no space, so chapterno "Unit 1" displays as
        // "ChapternoUnit 1".
        chapternumber.setText("Chapterno"+no);
        chaptername.setText(name);
        percent2.setText(perc);
        percent1.setText(percent0);

        // Parses the text just set from "percent1"; a missing extra (shown as empty text) or a
        // non-integer such as "45.5" throws NumberFormatException and ends onCreate.
        progressBar1.setProgress(Integer.parseInt(percent1.getText().toString()));
        progressBar2.setProgress(Integer.parseInt(perc));

        // Finds the index k of the chapter number in classes; if nothing matches, current stays
        // null and the slots keep their layout text.
        size = classes.length;
        for(int k=0;k<size;k++)
        {
            if(no.equals(classes[k]))
            {
                current = classes[k];
                // Last entry: the window wraps to the first two entries. With {"Unit 1"}, k = 0 =
                // size-1, so all three slots read "Unit 1".
                if(k==size-1)
                {
                    nextvalue = classes[0];
                    nextnextvalue = classes[1 % size];
                }
                else if(k==size-2)
                {
                    nextvalue = classes[size-1];
                    nextnextvalue = classes[0];
                }
                else {
                    nextvalue = classes[k+1];
                    nextnextvalue = classes[k+2];
                }
                // The matched unit's slot is white and the other two take colorBottom, the same
                // look a tap on the first slot gives.
                first.setText(current);
                first.setBackgroundColor(Color.WHITE);
                second.setText(nextvalue);
                second.setBackgroundResource(R.color.colorBottom);
                third.setText(nextnextvalue);
                third.setBackgroundResource(R.color.colorBottom);

            }
        }

        // Each tap listener only moves the white highlight to its own slot; labels and the topic
        // list are left unchanged.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setBackgroundColor(Color.WHITE);
                second.setBackgroundResource(R.color.colorBottom);
                third.setBackgroundResource(R.color.colorBottom);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                second.setBackgroundColor(Color.WHITE);
                first.setBackgroundResource(R.color.colorBottom);
                third.setBackgroundResource(R.color.colorBottom);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                third.setBackgroundColor(Color.WHITE);
                first.setBackgroundResource(R.color.colorBottom);
                second.setBackgroundResource(R.color.colorBottom);
            }
        });

        // current holds the array's own String objects, so == finds them. At the first entry the
        // window wraps to last, first, second. At the last entry it becomes second-to-last, last,
        // first. At index i it shifts back to i-1, i, i+1. break stops at the first branch that
        // matches.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(i=0;i<classes.length;i++)
                {
                    if(current == classes[0])
                    {
                        current = classes[classes.length-1];
                        nextvalue = classes[0];
                        nextnextvalue = classes[1 % size];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                    else if(current == classes[classes.length-1])
                    {
                        current = classes[size-2];
                        nextvalue = classes[classes.length-1];
                        nextnextvalue = classes[0];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                    else if(current == classes[i])
                    {
                        current = classes[i-1];
                        nextvalue = classes[i];
                        nextnextvalue = classes[i+1];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                }
            }
        });

        // Matching is keyed on the right slot, nextnextvalue. When it equals the first entry the
        // window becomes last, first, second, so with the single "Unit 1" entry every tap takes
        // this branch and the slots stay "Unit 1".
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(i=0;i<size;i++)
                {
                    if(nextnextvalue == classes[0])
                    {
                        current = classes[size-1];
                        nextvalue = classes[0];
                        nextnextvalue = classes[1 % size];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                    else if(nextnextvalue == classes[size-1])
                    {
                        current = classes[size-2];
                        nextvalue = classes[size-1];
                        nextnextvalue = classes[0];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                    else if(nextnextvalue == classes[i])
                    {
                        current = classes[i-1];
                        nextvalue = classes[i];
                        nextnextvalue = classes[i+1];
                        first.setText(current);
                        second.setText(nextvalue);
                        third.setText(nextnextvalue);
                        break;
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default this finishes the activity and returns to the previous screen.
                onBackPressed();
            }
        });

        // A null divider removes the separator lines between topic rows.
        listView.setDivider(null);

        HashMap<String, String> data = new HashMap<>();
        // The student id comes from the "myprefer" preferences, and "" is sent when none is
        // stored.
        data.put("studid", getSharedPreferences("myprefer", MODE_PRIVATE).getString("studid", ""));
        // The chapter number read from the intent doubles as the chapter id the server is queried
        // with.
        data.put("chapterid", no);
        String accessToken = "";
        try
        {
            // Only onCompleted acts on the result; the other callbacks are empty, so a failed
            // connection or parse leaves the list as it was.
            HTTPRequest taskReference = new HTTPRequest(LessonPlanning_Chapterdiv.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {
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

                @Override
                public void onCompleted(JSONObject result) throws JSONException {
                    // A response without "topiclist" leaves the lists and the current adapter
                    // untouched.
                    if (result.has("topiclist")) {
                        // Clearing first keeps a repeated response from appending duplicate
                        // topics.
                        topicidlist.clear();
                        topicnamelist.clear();
                        topicprogresslist.clear();

                        divlist.clear();
                        JSONArray js = result.getJSONArray("topiclist");
                        if (js.length() > 0) {
                            for (int i = 0; i < js.length(); i++) {
                                JSONObject jsob = js.getJSONObject(i);

                                // getString throws JSONException when a key is absent, and
                                // onCompleted passes it on to HTTPRequest instead of handling it.
                                topicid = jsob.getString("topicid");
                                topicname = jsob.getString("topicname");
                                topicprogress = jsob.getString("topicprogress");

                                topicidlist.add(topicid);
                                topicnamelist.add(topicname);
                                topicprogresslist.add(topicprogress);
                            }
                            // The second pass zips the three lists into items. Progress is parsed
                            // to a double, so "0.25" becomes 0.25, which the adapter labels
                            // STARTED. A non-numeric value throws NumberFormatException.
                            for(int j=0;j<topicidlist.size();j++) {

                                chapterdivitem = new LessonPlanning_Chapterdivitem(topicidlist.get(j), topicnamelist.get(j), Double.parseDouble(topicprogresslist.get(j)));
                                divlist.add(chapterdivitem);
                            }
                            // A new adapter is built on each non-empty response, over the shared
                            // divlist.
                            chapterdivadapter = new LessonPlanning_Chapterdivadapter(LessonPlanning_Chapterdiv.this, R.layout.studymaterial_activity_chapterdivitem, divlist);
                            listView.setAdapter(chapterdivadapter);
                        }
                        else {
                            // An empty "topiclist" array clears the list view.
                            listView.setAdapter(null);
                        }

                    }
                }
            });
            // Any exception while creating or starting the request is only printed, so the list
            // view stays empty.
            taskReference.execute("http://portal.example/lessonplan/androidfiles/androidgettopiclp.php");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
