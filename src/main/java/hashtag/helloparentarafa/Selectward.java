/*
 * Lets a parent pick one of their children before entering the home screen. onCreate sends the
 * phone number from the launching intent to a student-list endpoint and fills three parallel lists
 * (ids, names, schools) from the "studentlist" array. displayListView then zips those lists into
 * Selectstudmodel rows and shows them through MyCustomAdapter. Tapping a row's name calls
 * gotohome, which checks for a network and then fetches that student's profile and permission
 * flags. On success it writes every value into the shared preferences file under the keys declared
 * at the top and starts Homepage with the same phone number; the preferences object and editor are
 * opened once in onCreate and reused from that later callback.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Selectward extends AppCompatActivity {

    /**
     * Name of the private preferences file opened in onCreate; the constants after it are the keys
     * gotohome writes into that file, and being public static they can be referenced by other
     * classes to read the same values back.
     */
    public static final String mypreference = "myprefer";
    public static final String Parent = "parent";
    public static final String Contact = "contact";
    public static final String Number = "numKey";
    public static final String Pass = "passKey";
    public static final String Studid = "studid";
    public static final String Loginid = "loginid";
    public static final String Name = "name";
    public static final String Dob = "dob";
    public static final String Rollno = "rollno";
    public static final String Studclass = "studclass";
    public static final String Studdiv = "studdiv";
    public static final String School = "school";
    public static final String Psugg = "psugg";
    public static final String Pdiarytoday = "pdiarytoday";
    public static final String Pdiarylog = "pdiarylog";
    public static final String Patndnctoday = "patndnctoday";
    public static final String Patndnclog = "patndnclog";
    public static final String Patndncmonth = "patndncmonth";
    public static final String Patndnc = "patndnc";
    public static final String Pdiary = "pdiary";
    public static final String Pfee = "pfee";
    public static final String Pnotify = "pnotify";
    public static final String Pathschool = "pathschool";
    /**
     * gotohome never takes this value from the server: it always stores the literal "1" under this
     * key.
     */
    public static final String Backbtn = "backbtn";
    public static final String classid = "classid";
    public static final String divisionid = "divisionid";
    public static final String Pgallery = "pgallery";
    public static final String Pstudy = "pstudy";
    /**
     * Several key strings differ in case from their constant names ("Ptimetable",
     * "Schoolshortcode"); changing a string here would leave values stored under the old key
     * unread.
     */
    public static final String ptimetable = "Ptimetable";
    public static final String pstudymaterial = "pstudymaterial";
    public static final String pcalendar = "pcalendar";
    public static final String pgrade = "pgrade";
    public static final String plessonplanning = "plessonplanning";
    public static final String schoolshortcode = "Schoolshortcode";

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Three parallel lists filled together in onCreate's callback, so entry k of each belongs to
     * the same student; displayListView relies on them having equal length.
     */
    ArrayList<String> idlist = new ArrayList<String>();
    ArrayList<String> namelist = new ArrayList<String>();
    ArrayList<String> schoollist = new ArrayList<String>();
    MyCustomAdapter dataAdapter = null;
    ListView listView;
    /**
     * Phone number taken from the "phone" extra; it is sent as "ph" to fetch the student list and
     * passed on to Homepage.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws;
        // together with the fullscreen flag it removes the title bar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selectward);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // The editor is kept as a field so that gotohome's callback can batch all of its puts and
        // commit them with a single apply.
        editor = sharedpreferences.edit();
        phone = getIntent().getStringExtra("phone");
        listView = (ListView) findViewById(R.id.studselectlist);
        // The dialog stays up until the callback dismisses it; the success path and both failure
        // handlers each dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..");
        dialog.show();
        HashMap<String, String> data = new HashMap<>();
        data.put("ph", phone);
        String accessToken = "";
        try {
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                @Override
                public void onConnectionStarted() {

                }

                @Override
                public void onCompleted(JSONObject resultData) throws JSONException {
                    // Each element of "studentlist" must carry "name", "studid" and "school",
                    // otherwise getString throws the JSONException that onCompleted declares. For
                    // example, an array of two objects leaves idlist, namelist and schoollist each
                    // with size 2.
                    if ((resultData.has("studentlist"))) {
                        JSONArray contacts = resultData.getJSONArray("studentlist");
                        if (contacts != null) {
                            for (int i = 0; i < contacts.length(); i++) {
                                JSONObject c = contacts.getJSONObject(i);
                                String name = c.getString("name");
                                String studid = c.getString("studid");
                                String school = c.getString("school");
                                idlist.add(studid);
                                namelist.add(name);
                                schoollist.add(school);

                            }
                        }
                        // An empty array still reaches this point and shows an empty list rather
                        // than the retry toast.
                        dialog.dismiss();
                        displayListView();
                    } else {
                        // A response without "studentlist" is routed through the callback's own
                        // parse-failure handler, which dismisses the dialog and shows the retry
                        // toast.
                        onJsonParseFailed();
                    }
                }

                @Override
                public void onConnectionFailed() {
                    dialog.dismiss();
                    Toast.makeText(Selectward.this, "check network connection", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonParseFailed() {
                    dialog.dismiss();
                    Toast.makeText(Selectward.this, "Check after some time", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRefreshTokenExpired() {


                }

            }).execute("http://school-portal.example/hello/getstudlistparent.php");
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task to the background without destroying this
        // activity, so Back leaves the app instead of returning to an earlier screen.
        moveTaskToBack(true);
    }

    /**
     * Row adapter that keeps its own copy of the student list (filled by addAll in the
     * constructor); getView reads only from that copy and recycles rows through ViewHolder.
     */
    class MyCustomAdapter extends ArrayAdapter<Selectstudmodel> {

        private ArrayList<Selectstudmodel> studentList = new ArrayList<Selectstudmodel>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Selectstudmodel> studentList) {
            super(context, textViewResourceId, studentList);

            this.studentList.addAll(studentList);
        }


        /**
         * Caches a row's three TextViews in the view's tag so that recycled rows skip
         * findViewById.
         */
        private class ViewHolder {

            TextView id;
            TextView name1;
            TextView school;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // The click listener is attached only when a row is first inflated. It reads the
            // student from the clicked view's tag at click time, so it stays correct after the row
            // is recycled, because every getView call re-tags name1 further down.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.selectward, null);

                holder = new ViewHolder();
                holder.id = (TextView) convertView.findViewById(R.id.wardstudid);
                holder.name1 = (TextView) convertView.findViewById(R.id.btnward);
                holder.school = (TextView) convertView.findViewById(R.id.wardschool);
                convertView.setTag(holder);


                holder.name1.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The tag is the Selectstudmodel bound to this row by the most recent
                        // getView call.
                        Selectstudmodel student = (Selectstudmodel) v.getTag();
                        gotohome(student.getId(), student.getSchool());


                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes the adapter's private copy of the list, not the list passed to the
            // constructor.
            Selectstudmodel student = studentList.get(position);
            holder.id.setText(student.getId());
            holder.name1.setText((student.getName()));
            holder.school.setText(student.getSchool());
            // Re-tagging on every bind is what keeps the shared listener pointing at the student
            // currently shown in this row.
            holder.name1.setTag(student);

            return convertView;

        }

    }

    /**
     * Turns the parallel lists into Selectstudmodel objects, passing id, name and school in that
     * order, and installs a fresh adapter. For example, idlist ["12"], namelist ["A"] and
     * schoollist ["S"] give one row showing 12, A and S.
     */
    private void displayListView() {

        Selectstudmodel student = new Selectstudmodel("as", "ss", "true");
        ArrayList<Selectstudmodel> studentList = new ArrayList<Selectstudmodel>();

        // The loop is bounded by idlist's size; the other two lists are always the same length
        // because onCreate adds to all three in the same iteration.
        for (int k = 0; k < idlist.size(); k++) {
            student = new Selectstudmodel(idlist.get(k), namelist.get(k), schoollist.get(k));
            studentList.add(student);
        }

        // adapter over the fetched student list
        dataAdapter = new MyCustomAdapter(this,
                R.layout.selectward, studentList);

        listView.setAdapter(dataAdapter);


    }

    /**
     * Sends the chosen student's id and school to the home-page endpoint. On a "success" login it
     * persists the whole profile and opens Homepage; without an active network it only shows a
     * toast and sends nothing.
     */
    private void gotohome(String studid, String schoolname) {
        if (isConnected()) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading..");
            dialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("studid", studid);
            data.put("school", schoolname);
            String accessToken = "";
            try {
                new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
                    @Override
                    public void onConnectionStarted() {

                    }

                    @Override
                    public void onCompleted(JSONObject resultData) throws JSONException {

                        // Every field is read before status is checked, so a "login" object
                        // missing any one key throws JSONException even when status is not
                        // "success".
                        if ((resultData.has("login"))) {
                            JSONObject sys = resultData.getJSONObject("login");
                            String status = sys.getString("status");
                            String id = sys.getString("id");
                            String class1 = sys.getString("class");
                            String name = sys.getString("name");
                            String div = sys.getString("division");
                            String number = sys.getString("contactno");
                            String parent = sys.getString("parent");
                            String dob = sys.getString("dob");
                            String roll = sys.getString("rollno");
                            String path = sys.getString("path");
                            String loginid = sys.getString("logid");
                            String school = sys.getString("schoolname");
                            String permsugg = sys.getString("suggestion");
                            String permatndnc = sys.getString("attendance");
                            String permdiary = sys.getString("diary");
                            String permnotify = sys.getString("notify");
                            String permatndnctoday = sys.getString("todayatndnc");
                            String permatndnclog = sys.getString("atndnclog");
                            String permatndncmonth = sys.getString("monthatndnc");
                            String permtodaydiary = sys.getString("todaydiary");
                            String permdiarylog = sys.getString("diarylog");
                            String classid1 = sys.getString("classid");
                            String divisionid1 = sys.getString("divisionid");
                            String backbtn = "1";
                            String permgallery=sys.getString("gallery") ;
                            String permstudy=sys.getString("study") ;
                            String permfee=sys.getString("fee") ;
                            String permtimetable=sys.getString("ptimetable") ;
                            String permstudymaterial=sys.getString("pstudymaterial") ;
                            String permcalendar=sys.getString("pcalendar") ;
                            String permgrade=sys.getString("pgrade") ;
                            String permlesson=sys.getString("plessonplanning") ;
                            // The server key "schoolshortcode1" differs from the stored key
                            // "Schoolshortcode"; the two must not be confused when changing either
                            // side.
                            String shortcode=sys.getString("schoolshortcode1") ;


                            // Preferences are written only on success. apply() updates the
                            // in-memory preferences at once and writes them to disk in the
                            // background, so Homepage sees the new values as soon as it reads
                            // them.
                            if (status.equals("success")) {
                                editor.putString(schoolshortcode, shortcode);
                                editor.putString(ptimetable, permtimetable);
                                editor.putString(pstudymaterial, permstudymaterial);
                                editor.putString(pcalendar, permcalendar);
                                editor.putString(pgrade, permgrade);
                                editor.putString(plessonplanning, permlesson);
                                editor.putString(Pgallery, permgallery);
                                editor.putString(Pstudy, permstudy);
                                editor.putString(Pfee, permfee);
                                editor.putString(Studid, id);
                                editor.putString(Studclass, class1);
                                editor.putString(Loginid, loginid);
                                editor.putString(Name, name);
                                editor.putString(Studdiv, div);
                                editor.putString(Contact, number);
                                editor.putString(Parent, parent);
                                editor.putString(Psugg, permsugg);
                                editor.putString(Dob, dob);
                                editor.putString(Rollno, roll);
                                editor.putString(Pathschool, path);
                                editor.putString(School, school);
                                editor.putString(Patndnc, permatndnc);
                                editor.putString(Pdiary, permdiary);
                                editor.putString(Pnotify, permnotify);
                                editor.putString(Pdiarytoday, permtodaydiary);
                                editor.putString(Pdiarylog, permdiarylog);
                                editor.putString(Patndnctoday, permatndnctoday);
                                editor.putString(Patndnclog, permatndnclog);
                                editor.putString(Patndncmonth, permatndncmonth);
                                editor.putString(Backbtn, backbtn);
                                editor.putString(classid, classid1);
                                editor.putString(divisionid, divisionid1);
                                editor.apply();
                                // This activity is not finished, so it stays on the back stack
                                // beneath Homepage.
                                Intent i = new Intent(Selectward.this, Homepage.class);
                                i.putExtra("phone", phone);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        }
                        // Failure comes in a separate "loginfail" object; only the status "fail"
                        // dismisses the dialog and shows the retry toast.
                        if ((resultData.has("loginfail"))) {
                            JSONObject sys = resultData.getJSONObject("loginfail");
                            String status = sys.getString("status");
                            if (status.equals("fail")) {
                                dialog.dismiss();
                                Toast.makeText(Selectward.this, "Check after some time", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onConnectionFailed() {
                        dialog.dismiss();
                        Toast.makeText(Selectward.this, "check network connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onJsonParseFailed() {
                        dialog.dismiss();
                        Toast.makeText(Selectward.this, "Check after some time", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRefreshTokenExpired() {


                    }

                }).execute("http://school-portal.example/hello/androidparenthomepagefetch.php");
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "check network connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected;
     * getActiveNetworkInfo returns null when no default network exists.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected())
            return false;

        return true;
    }

}
