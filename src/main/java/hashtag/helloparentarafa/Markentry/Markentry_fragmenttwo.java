/*
 * Loads a student's term-2 marks and shows them in two list views. onCreateView reads the student
 * id from the "myprefer" shared preferences, starts a GET request and returns the layout. The
 * reply arrives later in onCompleted, which refills four string lists held in fields. placemarks
 * then turns those lists into row objects: school marks in groups of eight go to listView1, and
 * subject-and-mark pairs go to listView2. Both list views are assigned before the request starts,
 * so they exist when placemarks runs from the callback.
 */
package hashtag.helloparentarafa.Markentry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Markentry_fragmenttwo extends Fragment {
    Context context;
    ListView listView1, listView2;
    ArrayList<Markentry_Listviewitem11> newlist = new ArrayList<>();
    ArrayList<Markentry_Listviewitem21> newlist1 = new ArrayList<>();
    Markentry_Listviewitem11 listviewitem11;
    Markentry_Listviewitem21 listviewitem21;
    Markentry_Listviewadapterterm2one listviewadapterterm2one;
    Markentry_Listviewadapterterm2two listviewadapterterm2two;
    /**
     * Flat list of school marks in reply order, read by placemarks in consecutive blocks of eight
     * per subject.
     */
    ArrayList<String> schomarklist = new ArrayList<>();
    /**
     * comarklist and cosublist are filled in the same loop, so index q refers to the same entry in
     * each and their sizes are equal.
     */
    ArrayList<String> comarklist = new ArrayList<>();
    /**
     * Only the size of this list is read, to cap the number of school rows.
     */
    ArrayList<String> sublistnew = new ArrayList<>();
    ArrayList<String> cosublist = new ArrayList<>();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.markentry_activity_fragmenttwo, container, false);

        listView1 = (ListView) root.findViewById(R.id.listview11);
        listView1.setDivider(null);
        listView2 = (ListView) root.findViewById(R.id.listview21);
        listView2.setDivider(null);
        //call webservice
        HashMap<String, String> data = new HashMap<>();
        data.put("studid", getActivity().getSharedPreferences("myprefer", Context.MODE_PRIVATE).getString("studid", ""));
        data.put("termid", "2");
        String studid = data.get("studid");
        String termid = "2";
        String accessToken = "";
        try {
            // The id and term are joined into the query string as they are, with the term fixed at
            // 2.
            String getUrl = "http://marks.example/androidgetmarkparent.php?studid=" + studid + "&termid=" + termid;
            // Only onCompleted does any work, so on a failed connection or parse the lists stay as
            // they were and no adapter is set.
            HTTPRequest hr = new HTTPRequest(getActivity(), data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // Cleared first so that a second reply replaces the earlier data instead of
                    // appending to it.
                    schomarklist.clear();
                    comarklist.clear();
                    sublistnew.clear();
                    cosublist.clear();
                    if (resultData.has("studmarklist")) {
                        JSONArray js = resultData.getJSONArray("studmarklist");
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject jsob = js.getJSONObject(i);
                            String mark = jsob.getString("mark");
                            schomarklist.add(mark);
                        }
                        // getJSONArray throws JSONException when a key is absent, so a reply that
                        // has studmarklist but lacks costudmarklist or schosublist leaves
                        // onCompleted before placemarks runs.
                        JSONArray js1 = resultData.getJSONArray("costudmarklist");
                        for (int i = 0; i < js1.length(); i++) {
                            JSONObject jsob1 = js1.getJSONObject(i);
                            String mark = jsob1.getString("mark");
                            String sub = jsob1.getString("subname");
                            cosublist.add(sub);
                            comarklist.add(mark);
                        }
                        JSONArray js2 = resultData.getJSONArray("schosublist");
                        for (int i = 0; i < js2.length(); i++) {
                            JSONObject jsob = js2.getJSONObject(i);
                            String sub = jsob.getString("subname");
                            sublistnew.add(sub);

                        }
                        placemarks();

                    }


                }

                @Override
                public void onJsonParseFailed() {

                }

                @Override
                public void onRefreshTokenExpired() {

                }

            });
            hr.execute(getUrl);


        } catch (Exception e) {
            // Errors while building or starting the request are only printed, and the layout is
            // still returned without adapters.
            e.printStackTrace();
        }
        return root;

    }

    public void placemarks() {
        // Index into schomarklist of the first mark of the current subject.
        int k = 0;

        int noofsub = sublistnew.size();

        newlist.clear();
        newlist1.clear();

        // One row per subject. Each subject has eight marks starting at k, so rows stop at the
        // last subject or the last full eight marks, whichever comes first.
        for (int j = 0; j < Math.min(noofsub, schomarklist.size() / 8); j++) {


            // Example: 3 subjects and 20 marks give min(3, 20/8 = 2) = 2 rows, from marks 0–7 and
            // 8–15, and marks 16–19 are not shown.
            listviewitem11 = new Markentry_Listviewitem11(schomarklist.get(k), schomarklist.get(k + 1), schomarklist.get(k + 2), schomarklist.get(k + 3),
                    schomarklist.get(k + 4), schomarklist.get(k + 5), schomarklist.get(k + 6), schomarklist.get(k + 7));
            newlist.add(listviewitem11);
            k = k + 8;

        }
        // cosublist has the same size as comarklist, so get(q) stays in range for it too.
        for (int q = 0; q < (comarklist.size()); q++) {
            listviewitem21 = new Markentry_Listviewitem21(cosublist.get(q), comarklist.get(q));


            newlist1.add(listviewitem21);
        }


        // With more than five rows, listView1 gets a fixed height of 480 pixels; with five or
        // fewer it keeps its layout height.
        if (newlist.size() > 5) {
            listView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
        }

        // New adapters are built on each call over newlist and newlist1, which placemarks clears
        // and refills in place.
        listviewadapterterm2one = new Markentry_Listviewadapterterm2one(getActivity(), R.layout.markentry_activity_listviewitem11, newlist);
        listView1.setAdapter(listviewadapterterm2one);
        listviewadapterterm2two = new Markentry_Listviewadapterterm2two(getActivity(), R.layout.markentry_activity_listviewitem21, newlist1);
        listView2.setAdapter(listviewadapterterm2two);


    }


    }
