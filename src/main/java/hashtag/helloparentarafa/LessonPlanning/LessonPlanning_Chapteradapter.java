/*
 * Shows a list of chapter rows, each with class, subject, chapter number, chapter name and a
 * completion percentage given as text and as a progress bar. Tapping a chapter name opens a dialog
 * with no title bar that repeats the row's values. It also sends a GET request carrying the saved
 * student id and the chapter number. From the response, the "topiclist" array is turned into topic
 * items and shown in the dialog's list through a second adapter. The topic lists and dialog views
 * are fields shared by every row, so each tap and each response clears and refills them.
 */
package hashtag.helloparentarafa.LessonPlanning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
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
 * Extends the raw ArrayAdapter over the same list kept in data, so the row count comes from the
 * superclass while getView reads items from the field directly.
 */
public class LessonPlanning_Chapteradapter extends ArrayAdapter {
    private int layoutResourceId;
    private Context context;
    /**
     * Overwritten on every getView call, so it holds the chapter bound most recently, not that of
     * any fixed row.
     */
    LessonPlanning_Chapteritem item;
    private ArrayList<LessonPlanning_Chapteritem> data;
    View view;
    LayoutInflater li;
    LessonPlanning_Chapterdivitem chapterdivitem;
    LessonPlanning_Chapterdivadapter chapterdivadapter;
    /**
     * Scratch values for the topic currently being read in the response loop.
     */
    String topicid, topicname, topicprogress;
    ListView listView;
    /**
     * Topic items for whichever dialog was opened last; it is cleared when a chapter is tapped and
     * again when a topic list arrives.
     */
    ArrayList<LessonPlanning_Chapterdivitem> divlist = new ArrayList<LessonPlanning_Chapterdivitem>();
    /**
     * Parallel lists filled in step, so index i in each of the three belongs to the same topic.
     */
    ArrayList<String> topicidlist = new ArrayList<String>();
    ArrayList<String> topicnamelist = new ArrayList<String>();
    ArrayList<String> topicprogresslist = new ArrayList<String>();
    ProgressBar progressBar1;
    String classname, subname, teachername;
    String percentp;
    TextView chapternumber, chaptername1, chapterpercent;


    public LessonPlanning_Chapteradapter(Context context, int layoutResourceId, ArrayList<LessonPlanning_Chapteritem> data, String classname, String subname, String teachername, String percentp) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.classname = classname;
        this.subname = subname;
        this.teachername = teachername;
        this.percentp = percentp;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        item = data.get(position);
        // Final so the click listener below can read this row's views when it runs.
        final ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder.percent = (TextView) row.findViewById(R.id.percent_chapter);
            holder.subject2 = (TextView) row.findViewById(R.id.subject2);
            holder.class2 = (TextView) row.findViewById(R.id.class2);
            holder.chapterno = (TextView) row.findViewById(R.id.chapter_no);
            holder.chaptername = (TextView) row.findViewById(R.id.chapter_name);
            holder.progressbar = (ProgressBar) row.findViewById(R.id.progressbar_chapter);
            holder.list = (LinearLayout)row.findViewById(R.id.list);
            row.setTag(holder);

        } else {
            // A recycled row already carries its cached views in the tag, so no new lookups are
            // needed.
            holder = (ViewHolder) row.getTag();
        }

        // On a recycled row this reads the percent text of the chapter shown there before; the
        // progress is set again from this item further down.
        holder.progressbar.setProgress((int) Float.parseFloat(holder.percent.getText().toString()));
        // A new listener replaces the old one on each bind, and it reads the holder's texts at
        // click time, so it acts on whatever chapter the row shows then.
        holder.chaptername.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

               divlist.clear();
                // Dialog showing the topics of the tapped chapter
                final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.studymaterial_dialog);

                chapternumber= (TextView) dialog.findViewById(R.id.chapternumber);
                chaptername1 = (TextView) dialog.findViewById(R.id.chapternamem);
                progressBar1 = (ProgressBar) dialog.findViewById(R.id.chapter_progress);
                chapterpercent = (TextView) dialog.findViewById(R.id.chapter_percent);
                listView = (ListView) dialog.findViewById(R.id.listview123);

                chapternumber.setText(holder.chapterno.getText().toString());
                chaptername1.setText(holder.chaptername.getText().toString());
                chapterpercent.setText(holder.percent.getText().toString());
                // The text is parsed as a float and truncated, e.g. "45.6" becomes progress 45.
                progressBar1.setProgress((int) Float.parseFloat(chapterpercent.getText().toString()));


                // This local map hides the data field and holds only the request parameters.
                java.util.HashMap<String, String> data = new HashMap<String, String>();
                // Falls back to an empty student id if none was saved under "myprefer".
                data.put("studid", getContext().getSharedPreferences("myprefer", Context.MODE_PRIVATE).getString("studid", ""));
                // The chapter number shown in the row is sent as the chapterid.
                data.put("chapterid", holder.chapterno.getText().toString());


                String accessToken="";
                try {
                    // The dialog is shown after the request is started, and its list is filled
                    // only from onCompleted.
                    new HTTPRequest(getContext(), data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                        @Override
                        public void onConnectionStarted() {

                        }

                        @Override
                        public void onRefreshTokenExpired() {

                        }

                        @Override

                        public void onCompleted(JSONObject resultData) throws JSONException {
                            // A response without "topiclist" leaves the dialog's list untouched.
                            if (resultData.has("topiclist")){

                                topicidlist.clear();
                                topicnamelist.clear();
                                topicprogresslist.clear();
                                divlist.clear();
                                JSONArray js = resultData.getJSONArray("topiclist");
                                if (js.length() > 0) {
                                // getString throws JSONException on a missing key, which
                                // propagates out of onCompleted.
                                for (int i = 0; i < js.length(); i++) {
                                    JSONObject jsob = js.getJSONObject(i);
                                    topicid = jsob.getString("topicid");
                                    topicname = jsob.getString("topicname");
                                    topicprogress = jsob.getString("topicprogress");



                                    topicidlist.add(topicid);
                                    topicnamelist.add(topicname);
                                    topicprogresslist.add(topicprogress);

                                }


                                for(int i=0;i<topicidlist.size();i++){
                                    // The progress string must be numeric, e.g. "80" becomes 80.0;
                                    // anything else throws NumberFormatException.
                                    chapterdivitem=new LessonPlanning_Chapterdivitem(topicidlist.get(i),topicnamelist.get(i),Double.parseDouble(topicprogresslist.get(i)));
                                    divlist.add(chapterdivitem);
                                }
                                // The adapter is given divlist itself, so later clears of that
                                // field change what it holds.
                                chapterdivadapter = new LessonPlanning_Chapterdivadapter(getContext(), R.layout.studymaterial_activity_chapterdivitem, divlist);
                                listView.setAdapter(chapterdivadapter);
                                                              }
                                else{
                                    // An empty topic array clears the list by removing its
                                    // adapter.
                                    listView.setAdapter(null);

                                }
                            }
                        }

                        @Override
                        public void onJsonParseFailed() {
                            // A short toast is the only response to an unreadable reply.
                            Toast.makeText(context, "Check after some time", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectionFailed() {
                            Toast.makeText(context, "check network connection", Toast.LENGTH_SHORT).show();
                        }


                    }).execute("http://schoolapp.example/lessonplan/androidfiles/androidgettopiclp.php");

                } catch (Exception e) {
                    // A failure while starting the request is only printed, and the dialog still
                    // opens below.
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Every row gets the same background regardless of position.
        holder.list.setBackgroundResource(R.drawable.studymaterial_light_list_row);

        holder.class2.setText(item.getClass2());
        holder.subject2.setText(item.getSubject2());
        holder.percent.setText(item.getPercent_chapter());
        holder.chapterno.setText(item.getChapter_no());
        holder.chaptername.setText(item.getChapter_name());

        // Truncated as in the dialog, e.g. "72.9" gives 72.
        holder.progressbar.setProgress((int) Float.parseFloat(item.getPercent_chapter()));
        return row;
    }

    /**
     * Caches a row's view lookups in its tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView class2;
        TextView subject2;
        TextView chaptername;
        TextView chapterno;


        TextView percent;
        ProgressBar progressbar;
        LinearLayout list;


    }
}
