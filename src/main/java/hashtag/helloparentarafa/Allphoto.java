/*
 * Shows the photos of one album in a grid, fetched from a school server whose base path and school
 * code come from shared preferences. onCreate takes the album id and title from the launching
 * intent, builds the fetch URL, and sends a GET request with the album id, school code and a time
 * string. A swipe-to-refresh sends the same request again. Each reply's photos array is unpacked
 * into four parallel lists, getstr turns those lists into Photoitem objects, and a new
 * PhotoAdapter over them replaces the grid's adapter. Only the refresh path empties the lists
 * before sending, so a reload does not pile new rows on top of old ones.
 */
package hashtag.helloparentarafa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Allphoto extends AppCompatActivity {
    Bitmap bitmap = null;        PhotoAdapter newadapter;    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * These four lists are filled together, one entry each per photo in reply order, so index i in
     * every list describes the same photo; getstr depends on their sizes matching.
     */
    ArrayList<String> picnamearray = new ArrayList<String>();
    ArrayList<String> picsrcarray = new ArrayList<String>();
    ArrayList<String> picidarray = new ArrayList<String>();
    ArrayList<String> realpicarray = new ArrayList<String>();
    Context context;
    GridView gridView;  String pathphotofetch;  String foldid;  String foldname;  TextView albname;
    /**
     * The two preference keys read in onCreate: School holds the school code sent as a parameter,
     * and Pathschool holds the server base path for the fetch URL.
     */
    ImageButton imb;    String schoolshort1;    SharedPreferences sharedpreferences;    public static final String mypreference = "myprefer";    public static final String School = "school";
    public static final String Studid = "studid";    public static final String Pathschool = "pathschool";    String pathschool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_allphoto);
        albname = (TextView)findViewById(R.id.albtitle);
        context = this;
        // Restoring school and server path from sharedPreferences
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        // Falls back to an empty string when no school code has been saved, and that empty value
        // is still sent in the request.
        schoolshort1=sharedpreferences.getString(School,"");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
        // Formatted once here, so every refresh sends the time from when the screen was created,
        // not the time of the swipe.
        String strDate =  "Current Time : " + mdformat.format(cal.getTime());

        pathschool = sharedpreferences.getString(Pathschool,"");

        // The base path from preferences is joined directly to the script path, so it must not end
        // with a slash to avoid a doubled separator.
        pathphotofetch = pathschool+"/hellogallery/androidfetchallphotos.php";



        mySwipeRefreshLayout =
                (SwipeRefreshLayout)findViewById(R.id.swipe);

        imb=(ImageButton)findViewById(R.id.backarrow);
        gridView = (GridView) findViewById(R.id.gridlist);
        // Both extras come from the launching intent; foldid is sent as albid and is also passed
        // into every Photoitem by getstr.
        foldid = getIntent().getStringExtra("folderid");        foldname = getIntent().getStringExtra("title");
        albname.setText(foldname);
        imb.setOnClickListener(new View.OnClickListener() {            @Override            public void onClick(View v) {                onBackPressed();            }        });
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing first keeps the four lists the same length and stops a refresh
                        // from adding a second copy of every photo.
                        picidarray.clear();
                        picsrcarray.clear();
                        picnamearray.clear();
                        realpicarray.clear();
                        HashMap<String, String> data = new HashMap<>();
                        data.put("albid",foldid);        data.put("school",schoolshort1);    data.put("datetime1",strDate);
                        String accessToken= "";
                        try {
                            new HTTPRequest(Allphoto.this, data, accessToken, HTTPRequest.METHOD.GET,
                                    new HTTPCallback() {
                                        public void onConnectionStarted() {
                                        }
                                        @Override
                                        public void onCompleted(JSONObject resultData) throws JSONException {
                                            // With no photos key, or an empty array, the lists
                                            // stay empty and the grid is given an adapter with no
                                            // items.
                                            if (resultData.has("photos")) {
                                                JSONArray contacts = resultData.getJSONArray("photos");
                                                if (contacts != null ) {
                                                    for (int i = 0; i < contacts.length(); i++) {
                                                        JSONObject c = contacts.getJSONObject(i);
                                                        // getString throws JSONException when a key is
                                                        // absent, which leaves onCompleted before the
                                                        // adapter is replaced; photos read before that point
                                                        // stay in the lists.
                                                        String picname = c.getString("picname");
                                                        String frntpicsrc = c.getString("thumpath");
                                                        String picid = c.getString("picid");
                                                        String realsrc = c.getString("imagepath");
                                                        Log.d("hello10",frntpicsrc);
                                                        picidarray.add(picid);
                                                        picnamearray.add(picname);
                                                        picsrcarray.add(frntpicsrc);
                                                        realpicarray.add(realsrc);


                                                    }
                                                }
                                            }

                                            // A new adapter is built on every reply instead of
                                            // changing the old one, so the grid always reflects
                                            // the lists as they are now.
                                            newadapter = new PhotoAdapter(Allphoto.this, R.layout.grid_item_photo,getstr());
                                            gridView.setAdapter(newadapter);

                                            // A completed reply stops the refresh indicator, as
                                            // the failure callbacks below do.
                                            mySwipeRefreshLayout.setRefreshing(false);
                                        }
                                        @Override
                                        public void onJsonParseFailed() {
                                            // Each failure callback also turns off the refresh
                                            // spinner, so it never keeps spinning after a request
                                            // fails.
                                            mySwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(Allphoto.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public void onConnectionFailed() {
                                            mySwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(Allphoto.this, "check network connection", Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public void onRefreshTokenExpired() {

                                        }
                                    }).execute(pathphotofetch);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // The first load runs once from onCreate with the same three parameters; its lists start
        // empty, so they are not cleared here.
        HashMap<String, String> data = new HashMap<>();
        data.put("albid",foldid);        data.put("school",schoolshort1);    data.put("datetime1",strDate);
        String accessToken= "";
            try {
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET,
                    new HTTPCallback() {
                        @Override
                        public void onConnectionStarted() {
                        }
                        @Override
                        public void onCompleted(JSONObject resultData) throws JSONException {
                            if (resultData.has("photos")) {
                                JSONArray contacts = resultData.getJSONArray("photos");
                                if (contacts != null ) {
                                    for (int i = 0; i < contacts.length(); i++) {
                                        JSONObject c = contacts.getJSONObject(i);
                                        String picname = c.getString("picname");
                                        String frntpicsrc = c.getString("thumpath");
                                        String picid = c.getString("picid");
                                        String realsrc = c.getString("imagepath");

                                        Log.d("hello10",frntpicsrc);
                                        picidarray.add(picid);
                                        picnamearray.add(picname);
                                        picsrcarray.add(frntpicsrc);
                                        realpicarray.add(realsrc);

                                    }
                                }
                            }
                            // For example, a reply with two photo objects leaves two entries in
                            // each list, so getstr returns two items and the grid shows two cells.
                            newadapter = new PhotoAdapter(Allphoto.this, R.layout.grid_item_photo,getstr());
                            gridView.setAdapter(newadapter);
                        }
                        // The first load's failure callbacks do nothing, so a failed first fetch
                        // leaves an empty grid and shows no message.
                        @Override
                        public void onJsonParseFailed() {

                        }
                        @Override
                        public void onConnectionFailed() {

                        }
                        @Override
                        public void onRefreshTokenExpired() {

                        }
                    }).execute(pathphotofetch);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Zips the parallel lists by index into Photoitem objects; each item also receives the album
     * id and the whole name and image-path lists. If picidarray were longer than another list,
     * get(i) would throw IndexOutOfBoundsException.
     */
    private ArrayList<Photoitem> getstr(){
        ArrayList<Photoitem> strarray=new ArrayList<Photoitem>();
        for(int i=0;i<picidarray.size();i++)
        {
            strarray.add(new Photoitem(picidarray.get(i),picnamearray.get(i),picsrcarray.get(i),realpicarray.get(i),foldid,picnamearray,realpicarray));
        }
        return strarray;
    }
}
