/*
 * Fragment that loads a student's term-1 marks and shows scholastic rows in one list view and
 * co-scholastic rows in another. onCreateView inflates the layout, shows a non-cancellable loading
 * dialog and sends a GET request with the stored student id. onCompleted refills four shared
 * string lists from three JSON arrays and calls placemarks. placemarks builds eight-value rows and
 * name-mark pairs, sets both adapters and closes the dialog. Each of the three failure callbacks
 * closes the dialog and shows a short toast instead.
 */
package hashtag.helloparentarafa.Markentry;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Markentry_fragmentone extends Fragment {

    String grade, subname, mark,testtypenm, total;
    ListView listView1, listView2;
    Markentry_Listviewadapterone listviewadapterone;
    Markentry_Listviewadaptertwo listviewadaptertwo;
    Markentry_Listviewitem1 listviewitem1;
    Markentry_Listviewitem2 listviewitem2;
    ArrayList<Markentry_Listviewitem2> newlist2 = new ArrayList<>();
    ArrayList<String> testtypelist = new ArrayList<>();
    /**
     * Flat scholastic values in response order, consumed eight at a time by placemarks.
     */
    ArrayList<String> schomarklist = new ArrayList<>();
    /**
     * Kept parallel to cosublist; both grow in the same loop iteration.
     */
    ArrayList<String> comarklist = new ArrayList<>();
    /**
     * Only its size is used, as the cap on scholastic rows.
     */
    ArrayList<String> sublistnew = new ArrayList<>();
    ArrayList<String> cosublist = new ArrayList<>();
    ArrayList<String> totallist = new ArrayList<>();
    ArrayList<String> gradelist = new ArrayList<>();
    ArrayList<String> sublist = new ArrayList<>();
    ArrayList<Markentry_Listviewitem1> newlist1 = new ArrayList<>();
    /**
     * Created in onCreateView and dismissed from placemarks or a failure callback, so it must
     * exist before the request is sent.
     */
    ProgressDialog progressDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and its container adds it.
        View root = inflater.inflate(R.layout.markentry_activity_fragmentone, container, false);

        // Shown before the request starts and cannot be cancelled by the user. It is dismissed
        // at the end of placemarks, or when the request fails.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

        listView1 = root.findViewById(R.id.listview1);
        // Null dividers draw no line between rows.
        listView1.setDivider(null);
        listView2 = root.findViewById(R.id.listview2);
        listView2.setDivider(null);



        // A missing studid preference falls back to the empty default, and the request is still
        // sent.
        String studid = getActivity().getSharedPreferences("myprefer", Context.MODE_PRIVATE).getString("studid", "");
        HashMap<String,  String> data = new HashMap<>();
        // The same studid and termid go into the data map and into the URL query at execute.
        data.put("studid", studid);
        data.put("termid", "1");
        String accessToken = "";
        HTTPRequest mNetworkRequest = null;
        try {
            // getActivity() supplies the context for the request and for every toast in these
            // callbacks.
            mNetworkRequest = new HTTPRequest(getActivity(), data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {

                    // Clearing first keeps a repeated response from appending to the previous
                    // values. placemarks clears newlist1 and newlist2.
                    schomarklist.clear();
                    comarklist.clear();
                    sublistnew.clear();
                    cosublist.clear();


                    // Without studmarklist, placemarks never runs and the progress dialog is
                    // closed here. When it is present, the other two arrays must exist, or
                    // getJSONArray throws JSONException.
                    if (resultData.has("studmarklist")) {
                        JSONArray js = resultData.getJSONArray("studmarklist");
                        for(int i = 0; i<js.length(); i++) {
                            String mark1 = js.getJSONObject(i).getString("mark");

                            schomarklist.add(mark1);

                        }
                        JSONArray js1 = resultData.getJSONArray("costudmarklist");
                        for(int i = 0; i<js1.length(); i++) {
                            JSONObject json = js1.getJSONObject(i);
                            // Name and mark come from the same element and are added together,
                            // keeping cosublist and comarklist aligned by index.
                            String mark2 = json.getString("mark");
                            String sub2 = json.getString("subname");

                            cosublist.add(sub2);
                            comarklist.add(mark2);

                        }

                        JSONArray js2 = resultData.getJSONArray("schosublist");
                        for(int i = 0; i<js2.length(); i++) {
                            JSONObject json = js2.getJSONObject(i);
                            String sub = json.getString("subname");

                            sublistnew.add(sub);

                        }

                        // Called only after all three arrays are read, since it uses every list.
                        placemarks();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Check after some time", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRefreshTokenExpired() {
                    // A token expiry is reported with the same message as a missing studmarklist.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectionFailed() {
                    progressDialog.dismiss();
                    // Only this path names the network as the cause.
                    Toast.makeText(getActivity(), "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonParseFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Check after some time", Toast.LENGTH_SHORT).show();
                }


            });
            // The query repeats the map values: the stored studid and termid 1.
            mNetworkRequest.execute("http://school.example/marks/androidgetmarkparent.php?studid=" + studid + "&termid=1");

        } catch (Exception e) {
            // The exception is only printed; no toast is shown for it.
            e.printStackTrace();
        }


        return root;

    }

    /**
     * One row per subject; each subject has 8 values in schomarklist, so each row starts 8
     * further on. Rows stop at the last subject or the last full 8 values, whichever comes first.
     * With no subjects there are no rows.
     */
    public void placemarks() {

        int noofsub = sublistnew.size();
        int k = 0;

        // Clearing keeps rows from a previous call out of the new adapters.
        newlist1.clear();
        newlist2.clear();

        for (int j = 0; j < Math.min(noofsub, schomarklist.size() / 8); j++) {


           // Values k to k+7 fill the first eight arguments in order, and the ninth is always the
           // literal b. With 3 subjects and 20 values, min(3, 20/8) is 2, so indices 0 to 15
           // become two rows and 16 to 19 are ignored.
           listviewitem1 = new Markentry_Listviewitem1(schomarklist.get(k), schomarklist.get(k+1),
                    schomarklist.get(k+2), schomarklist.get(k+3),  schomarklist.get(k+4),
                    schomarklist.get(k+5), schomarklist.get(k+6), schomarklist.get(k+7),
                    "b");
            newlist1.add(listviewitem1);
            k = k + 8;

        }

        // One row per co-scholastic mark, named from the same index of cosublist.
        for (int q = 0; q < comarklist.size(); q++) {
            listviewitem2 = new Markentry_Listviewitem2(cosublist.get(q), comarklist.get(q));
            newlist2.add(listviewitem2);
        }



//Adjust height of the Listview
        if (newlist1.size()>5) {
            // With more than five rows the first list is fixed at 480 pixels high; otherwise it
            // keeps the layout's height.
            listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 480));
        }


        // Fresh adapters are built on each call over the just-rebuilt lists.
        listviewadapterone = new Markentry_Listviewadapterone(getActivity(), R.layout.markentry_activity_listviewitem1, newlist1);
        listView1.setAdapter(listviewadapterone);

        listviewadaptertwo = new Markentry_Listviewadaptertwo(getActivity(), R.layout.markentry_activity_listviewitem2, newlist2);
        listView2.setAdapter(listviewadaptertwo);

        // The loading dialog is closed here once both adapters are set.
        progressDialog.dismiss();

    }


}
