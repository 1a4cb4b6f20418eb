/*
 * Fetches the album list for the school saved in shared preferences and shows it as a grid.
 * onCreate reads the server base path and the school code, shows a blocking progress dialog, and
 * sends one GET request. Its callback fills three parallel lists, builds the grid adapter from
 * them through getstr and dismisses the dialog. A swipe-to-refresh gesture clears those lists and
 * repeats the same request, stopping the refresh spinner instead of a dialog. HTTPRequest delivers
 * results on the UI thread, so both callbacks touch the lists and views directly.
 */
package hashtag.helloparentarafa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMainActivity extends AppCompatActivity {
    SwipeRefreshLayout mySwipeRefreshLayout;
    GridViewAdapter newadapter;
    GridView gridView;
    Bitmap bitmap=null;
    /**
     * folderidarray, albnamearray and frontpicarray are parallel. Entry i of each belongs to the
     * same album, and getstr relies on the three having equal lengths.
     */
    ArrayList<String>folderidarray= new ArrayList<String>();
    ArrayList<String>albnamearray= new ArrayList<String>();
    ArrayList<String>frontpicarray= new ArrayList<String>();
    ImageView im;
    ImageButton imb;
    String pathschool,schoolshort1,pathalbumfetch;
    Context context;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    public static final String Studid = "studid";
    public static final String School = "school";
    public static final String Pathschool = "pathschool";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        im=(ImageView)findViewById(R.id.imgchck);
        context=GalleryMainActivity.this;
        mySwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe);
        gridView=(GridView)findViewById(R.id.gridlist);
        imb=(ImageButton)findViewById(R.id.backarrow);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(GalleryMainActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable. Only the initial request dismisses it, when it completes or fails.
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Missing keys read as an empty string, in which case the fetch URL below is just the
        // script path on its own.
        pathschool=sharedpreferences.getString(Pathschool, "");
        schoolshort1=sharedpreferences.getString(School, "");

        // Taken once here. The initial request and every later refresh send this same time string
        // as datetime1.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
        // strDate must stay effectively final, because the refresh listener captures it.
        String strDate =  "Current Time : " + mdformat.format(c.getTime());
        // Album script under the school's base path. The request sends school and datetime1 as its
        // data.
        pathalbumfetch = pathschool+"/hellogallery/androidalbumfetch.php";
        Log.e("11111111111111111okkkk",schoolshort1);


        // On API 23 and later, WRITE_EXTERNAL_STORAGE must be granted at run time. Earlier
        // versions have no runtime check, so only the log line runs.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.e("Permission error","You have permission");
            } else
            {
                Log.e("Permission error","You have asked for permission");
                // Asks with request code 1. The request is asynchronous, so onCreate goes on to
                // fetch albums whether or not it is granted.
                ActivityCompat.requestPermissions(GalleryMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        else { //runtime permissions are not needed below api level 23
            Log.e("Permission error","You already have the permission");

        }

        imb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow acts like the system back key.
                onBackPressed();
            }
        });

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Cleared first so the response replaces the albums rather than being
                        // appended. If the request fails, the grid keeps its old adapter while
                        // these lists stay empty.
                        albnamearray.clear();
                        frontpicarray.clear();
                        folderidarray.clear();

                        HashMap<String, String> data = new HashMap<>();
                        data.put("school", schoolshort1);
                        data.put("datetime1", strDate);
                        String accessToken = "";
                        try {
                            // Same request as in onCreate, but its callbacks stop the swipe
                            // spinner instead of dismissing the progress dialog.
                            HTTPRequest albumfetchrequest = new HTTPRequest(GalleryMainActivity.this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                                @Override
                                public void onConnectionStarted() {
                                }
                                @Override
                                public void onJsonParseFailed() {
                                    mySwipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(GalleryMainActivity.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onConnectionFailed() {
                                    mySwipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(GalleryMainActivity.this, "check network connection", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onRefreshTokenExpired() {

                                }
                                @Override
                                public void onCompleted(JSONObject resultData) throws JSONException {
                                    // Without an albums key the loop is skipped, and the grid is
                                    // rebuilt from whatever the lists hold, which after the clear
                                    // above is nothing.
                                    if ((resultData.has("albums"))) {
                                        // getJSONArray and getString throw JSONException when
                                        // albums is not an array or an entry lacks a key.
                                        // HTTPRequest then reports onJsonParseFailed, leaving any
                                        // entries added so far in the lists and the grid
                                        // unchanged.
                                        JSONArray contacts = resultData.getJSONArray("albums");
                                        if (contacts != null) {
                                            // looping through All albums
                                            for (int i = 0; i < contacts.length(); i++) {
                                                JSONObject c = contacts.getJSONObject(i);
                                                String albname = c.getString("albname");
                                                String frntpicsrc = c.getString("pic_path");
                                                // All three lists grow together here, which keeps
                                                // the index alignment that getstr needs.
                                                String folid=c.getString("albid");
                                                folderidarray.add(folid);
                                                albnamearray.add(albname);
                                                frontpicarray.add(frntpicsrc);
                                            }
                                        }
                                    }
                                    // A fresh adapter over a new ImageItem list each time, so the
                                    // grid shows exactly what the lists currently hold.
                                    newadapter= new GridViewAdapter(GalleryMainActivity.this, R.layout.grid_item_layout, getstr());
                                    gridView.setAdapter(newadapter);
                                    // The refresh spinner stops here, and in the failure
                                    // callbacks above.
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            // execute returns at once. The callbacks run later on the UI thread,
                            // so the spinner keeps going until one of them runs.
                            albumfetchrequest.execute(pathalbumfetch);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );


        // Initial fetch. The lists start empty, so no clear is needed before it.
        HashMap<String, String> data = new HashMap<>();
        data.put("school", schoolshort1);
        data.put("datetime1", strDate);
        String accessToken = "";
        try {
            HTTPRequest albumfetchrequest = new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {

                @Override
                public void onConnectionStarted() {
                }
                @Override
                public void onJsonParseFailed() {
                    // Either failure dismisses the dialog, leaving the screen usable with an empty
                    // grid.
                    progressDialog.dismiss();
                    Toast.makeText(GalleryMainActivity.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onConnectionFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(GalleryMainActivity.this, "check network connection", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onRefreshTokenExpired() {

                }
                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    if ((resultData.has("albums"))) {
                        JSONArray contacts = resultData.getJSONArray("albums");
                        if (contacts != null) {
                            // looping through All albums
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);
                                String albname = c.getString("albname");
                                String frntpicsrc = c.getString("pic_path");
                                String folid=c.getString("albid");
                                folderidarray.add(folid);
                                albnamearray.add(albname);
                                frontpicarray.add(frntpicsrc);
                            }
                        }
                    }
                    newadapter= new GridViewAdapter(GalleryMainActivity.this, R.layout.grid_item_layout, getstr());
                    gridView.setAdapter(newadapter);
                    progressDialog.dismiss();
                }
            });
            albumfetchrequest.execute(pathalbumfetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one ImageItem per album from the three lists at index i, with a single space as the
     * fourth field. For one album with albid "7", albname "Sports" and pic_path "p.jpg", it
     * returns one item ("7", "Sports", "p.jpg", " ").
     */
    private ArrayList<ImageItem> getstr() {
        final ArrayList<ImageItem> strarray = new ArrayList<>();
        for (int i = 0; i < albnamearray.size(); i++) {
            strarray.add(new ImageItem(folderidarray.get(i),albnamearray.get(i),frontpicarray.get(i), " "));
        }
        return strarray;
    }
}
