/*
 * Shows a student's scholastic and co-scholastic marks in two list views on a full-screen screen.
 * onCreate wires the back button and a dialog button, then sends a GET request for term 0 using
 * the student id saved in shared preferences. On a reply, onCompleted rebuilds four string lists
 * from three JSON arrays and calls placemarks. placemarks groups the flat scholastic marks ten per
 * subject into row objects, pairs co-scholastic names with marks, and then sets both adapters. The
 * callback and placemarks share these lists as fields.
 */
package hashtag.helloparentarafa.Markentry;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Markentry_Ninelayout extends AppCompatActivity {

    ListView listViewnineone, listViewninetwo;
    Markentry_ListviewNineadapterone listviewNineadapterone;
    Markentry_ListviewNineadaptertwo listviewNineadaptertwo;
    Markentry_Listviewnineitemone listviewnineitemone;
    Markentry_Listviewnineitemtwo listviewnineitemtwo;
    ImageView back;
    Button ninebs, nines;

    ArrayList<Markentry_Listviewnineitemone> newlist = new ArrayList<>();
    /**
     * Flat scholastic marks in response order; placemarks slices them into groups of ten.
     */
    ArrayList<String> schomarklist = new ArrayList<>();
    /**
     * comarklist and cosublist are parallel: index i of each belongs to the same co-scholastic
     * entry.
     */
    ArrayList<String> comarklist = new ArrayList<>();
    /**
     * Only the size of sublistnew is read, to cap the number of scholastic rows.
     */
    ArrayList<String> sublistnew = new ArrayList<>();
    ArrayList<String> cosublist = new ArrayList<>();
    ArrayList<Markentry_Listviewnineitemtwo> newlist1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.markentry_activity_ninelayout);




        back = findViewById(R.id.back);
        ninebs = findViewById(R.id.ninebs);
        nines = findViewById(R.id.nines);
        listViewnineone = findViewById(R.id.listviewnineone);
        listViewninetwo = findViewById(R.id.listviewninetwo);



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A null divider draws no line between rows.
        listViewnineone.setDivider(null);
        listViewninetwo.setDivider(null);

        ninebs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap; its three value fields always show the fixed
                // texts 20, 30 and 50, not values from the response.
                Dialog dialog = new Dialog(Markentry_Ninelayout.this);
                dialog.setContentView(R.layout.markentry_dialog);
                dialog.setTitle("Custom Dialog");

                TextView neatness = (TextView) dialog.findViewById(R.id.neatness);
                TextView regularity = (TextView) dialog.findViewById(R.id.regularity);
                TextView assignment = (TextView) dialog.findViewById(R.id.assignment);

                TextView neatnessvalue = (TextView) dialog.findViewById(R.id.neatnessvalue);
                TextView regularityvalue = (TextView) dialog.findViewById(R.id.regularityvalue);
                TextView assignmentvalue = (TextView) dialog.findViewById(R.id.assignmentvalue);

                neatnessvalue.setText("20");
                regularityvalue.setText("30");
                assignmentvalue.setText("50");

                dialog.show();
            }
        });

        // The data map and access token are left empty; studid and termid travel only in the URL
        // query.
        HashMap<String,  String> data = new HashMap<>();
        String accessToken = "";
        HTTPRequest mNetworkRequest = null;
        try {
            mNetworkRequest = new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    // Clearing first stops a repeated response from appending to the earlier
                    // strings.
                    schomarklist.clear();
                    comarklist.clear();
                    sublistnew.clear();
                    cosublist.clear();


                    // Without studmarklist nothing is shown. With it, costudmarklist and
                    // schosublist must also exist, or getJSONArray throws JSONException out of
                    // onCompleted and placemarks is skipped.
                    if (resultData.has("studmarklist")) {
                        JSONArray js = resultData.getJSONArray("studmarklist");
                        for(int i = 0; i<js.length(); i++) {
                            String mark1 = js.getJSONObject(i).getString("mark");

                            schomarklist.add(mark1);

                        }
                        JSONArray js1 = resultData.getJSONArray("costudmarklist");
                        for(int i = 0; i<js1.length(); i++) {
                            JSONObject json = js1.getJSONObject(i);
                            String mark2 = json.getString("mark");
                            String sub2 = json.getString("subname");

                            // Both adds happen in the same iteration, which keeps cosublist and
                            // comarklist equal in length and aligned; placemarks indexes both with
                            // one counter.
                            cosublist.add(sub2);
                            comarklist.add(mark2);

                        }

                        JSONArray js2 = resultData.getJSONArray("schosublist");
                        for(int i = 0; i<js2.length(); i++) {
                            JSONObject json = js2.getJSONObject(i);
                            String sub = json.getString("subname");

                            sublistnew.add(sub);

                        }

                        // Runs only after all three arrays have been read, since placemarks reads
                        // every list.
                        placemarks();
                    }
                }

                @Override
                public void onRefreshTokenExpired() {

                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onJsonParseFailed() {

                }


            });
            // studid is read from the myprefer preferences, with an empty default when it is
            // missing; termid is fixed at 0.
            mNetworkRequest.execute("http://school.example/marks/androidgetmarkparent.php?studid=" + getSharedPreferences("myprefer", MODE_PRIVATE).getString("studid", "") + "&termid=0");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the flat mark list into one row per subject. Each subject takes 10 consecutive marks,
     * so rows stop at the last subject or the last full 10 marks, whichever comes first. With 3
     * subjects, indices 0 to 29 are read.
     */
    public void placemarks() {

        int noofsub = sublistnew.size();
        int k = 0;

        for (int j = 0; j < Math.min(noofsub, schomarklist.size() / 10); j++) {


            // Values k through k+9 fill the ten constructor arguments in order. With k advanced by
            // 10 each pass, row j reads indices 10j to 10j+9; for j=2 that is 20 to 29.
            listviewnineitemone = new Markentry_Listviewnineitemone(schomarklist.get(k), schomarklist.get(k+1),
                    schomarklist.get(k+2), schomarklist.get(k+3),  schomarklist.get(k+4),
                    schomarklist.get(k+5), schomarklist.get(k+6), schomarklist.get(k+7),
                    schomarklist.get(k+8), schomarklist.get(k+9));
            newlist.add(listviewnineitemone);
            k = k + 10;

        }

        // One row per co-scholastic mark; cosublist supplies the matching name at the same index.
        for (int q = 0; q < comarklist.size(); q++) {
            listviewnineitemtwo = new Markentry_Listviewnineitemtwo(cosublist.get(q), comarklist.get(q));
            newlist1.add(listviewnineitemtwo);
        }



//Adjust height of the Listview
        if (newlist.size()>5) {
            // Only with more than five rows is the first list fixed at 480 pixels high and full
            // width; otherwise it keeps the height from the layout.
            listViewnineone.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 480));
        }


        // Adapters are set only after both row lists are complete, so each list view is shown once
        // with every row.
        listviewNineadapterone = new Markentry_ListviewNineadapterone(this, R.layout.markentry_activity_listviewnineitemone, newlist);
        listViewnineone.setAdapter(listviewNineadapterone);

        listviewNineadaptertwo = new Markentry_ListviewNineadaptertwo(this, R.layout.markentry_activity_listviewnineitemtwo, newlist1);
        listViewninetwo.setAdapter(listviewNineadaptertwo);

    }

}
