/*
 * Builds the parent-side home screen. onCreate copies the logged-in student's details and one flag
 * per feature from the "myprefer" preferences into fields, asks the server which app version is
 * current, and wires click handlers that open each feature only when its flag allows it. Those
 * fields are read once, so every listener and menu handler works from that snapshot, and a flag
 * changed in preferences takes effect only when the activity is created again. The Class Diary and
 * Attendance tiles open a chooser dialog; its buttons either launch a screen directly or first
 * send an HTTPRequest to a school-specific endpoint and act on the JSON reply. The drawer and the
 * options menu lead to profile, ward switching, password change, logout and about screens.
 */
package hashtag.helloparentarafa;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hashtag.helloparentarafa.AcademicCalendar.ClassCalendarActivity;
import hashtag.helloparentarafa.LessonPlanning.LessonPlanning_MainActivity;
import hashtag.helloparentarafa.Markentry.Markentry_MainActivity;
import hashtag.helloparentarafa.timetable.Timetablehome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives drawer item clicks through onNavigationItemSelected, because onCreate registers this
 * activity as the NavigationView's listener.
 */
public class Homepage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Preference key for the back-button mode; a stored value of "0" makes onBackPressed send the
     * task to the background instead of finishing.
     */
    public static final String Backbtn = "backbtn";
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that onCreate reads from and that logout writes to.
     */
    public static final String mypreference = "myprefer";
    public static final String Loginid = "loginid";
    public static final String Studid = "studid";
    public static final String Pstudy = "pstudy";
    public static final String Parent = "parent";
    public static final String School = "school";
    public static final String Dob = "dob";
    public static final String Studclass = "studclass";
    public static final String Name = "name";
    public static final String Studdiv = "studdiv";
    /**
     * Number and Pass are only written in this class, by both logout paths, which blank them to
     * drop the saved login.
     */
    public static final String Number = "numKey";
    public static final String Pass = "passKey";
    public static final String Contact = "contact";
    public static final String Rollno = "rollno";
    public static final String Pathschool = "pathschool";
    public static final String Psugg = "psugg";
    public static final String Patndnc = "patndnc";
    public static final String Pdiarylog = "pdiarylog";
    public static final String Pdiarytoday = "pdiarytoday";
    public static final String Pdiary = "pdiary";
    public static final String Pnotify = "pnotify";
    public static final String Patndnclog = "patndnclog";
    public static final String Patndncmonth = "patndncmonth";
    public static final String Patndnctoday = "patndnctoday";
    public static final String Pgallery = "pgallery";
    public static final String Pfee = "pfee";
    public static final String divisionid = "divisionid";
    public static final String classid = "classid";
    /**
     * Preference lookups are case-sensitive, so this constant reads the key "Ptimetable" with a
     * capital P, unlike its lowercase neighbours.
     */
    public static final String ptimetable = "Ptimetable";
    public static final String pstudymaterial = "pstudymaterial";
    public static final String plessonplanning = "plessonplanning";
    public static final String pgrade = "pgrade";
    public static final String pcalendar = "pcalendar";
    /**
     * Snapshots of feature flags. Timetable, grade, lesson and calendar open only on exactly "1",
     * while pstudymaterial1 refuses only on "0".
     */
    String ptimetable1;
    String pgrade1;
    String plesson1;
    String pcalendar1;
    String pstudymaterial1;
    ImageView Suggbtn, feebtn;
    /**
     * Student and session details copied from preferences in onCreate. phone comes from the
     * launching Intent instead, version from the version reply and status from the daily
     * attendance reply.
     */
    String id, log, roll, class2, name, num, ptodaydiary, phone, div, dob, status, parent, school, appVersion, version, patndncmonth, patndnctoday, patndnclog;
    /**
     * Request code sent with the single batched permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Base server address for this school, from preferences; path1 and path2 are built from it in
     * onCreate.
     */
    String path;
    String back;
    String path1, path2;
    /**
     * Feature flags that refuse access only when equal to "0"; a missing key reads as "" and
     * therefore lets the feature open.
     */
    String pclassid, pdivisionid, pgallery, pdiary, pdiarylog, patndnc, pnotify;
    String psugg, pfee, pstudy;
    AlertDialog levelDialog;
    CharSequence text;
    ImageView switch1, lessonopen, openmark, opencalendar, opentimetable;
    /**
     * Speech helper that plays the welcome phrase during onCreate.
     */
    Speakerbox speakerbox;
    SharedPreferences.Editor editor;
    TextView classname, studname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Suggbtn = (ImageView) findViewById(R.id.suggestionbtn);
        feebtn = (ImageView) findViewById(R.id.feebtn);
        // Every field below is read here once. A missing key yields "", which decides the gates
        // further down: features that need "1" are refused, and features that refuse only "0" are
        // allowed.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        ptimetable1 = sharedpreferences.getString(ptimetable, "");
        pgrade1 = sharedpreferences.getString(pgrade, "");
        plesson1 = sharedpreferences.getString(plessonplanning, "");
        pcalendar1 = sharedpreferences.getString(pcalendar, "");
        pstudymaterial1 = sharedpreferences.getString(pstudymaterial, "");
        pdivisionid = sharedpreferences.getString(divisionid, "");
        pclassid = sharedpreferences.getString(classid, "");
        pgallery = sharedpreferences.getString(Pgallery, "");
        pstudy = sharedpreferences.getString(Pstudy, "");
        pfee = sharedpreferences.getString(Pfee, "");
        pdiary = sharedpreferences.getString(Pdiary, "");
        pdiarylog = sharedpreferences.getString(Pdiarylog, "");
        ptodaydiary = sharedpreferences.getString(Pdiarytoday, "");
        patndnc = sharedpreferences.getString(Patndnc, "");
        pnotify = sharedpreferences.getString(Pnotify, "");
        patndncmonth = sharedpreferences.getString(Patndncmonth, "");
        patndnclog = sharedpreferences.getString(Patndnclog, "");
        patndnctoday = sharedpreferences.getString(Patndnctoday, "");
        id = sharedpreferences.getString(Studid, "");
        psugg = sharedpreferences.getString(Psugg, "");
        path = sharedpreferences.getString(Pathschool, "");
        log = sharedpreferences.getString(Loginid, "");
        school = sharedpreferences.getString(School, "");
        parent = sharedpreferences.getString(Parent, "");
        dob = sharedpreferences.getString(Dob, "");
        class2 = sharedpreferences.getString(Studclass, "");
        name = sharedpreferences.getString(Name, "");
        div = sharedpreferences.getString(Studdiv, "");
        num = sharedpreferences.getString(Contact, "");
        roll = sharedpreferences.getString(Rollno, "");
        back = sharedpreferences.getString(Backbtn, "");
        // Taken from the Intent rather than preferences; it is null if the launcher sent no
        // "phone" extra, and it is passed on unchanged to Selectward.
        phone = getIntent().getStringExtra("phone");
        // Endpoints are built by plain concatenation, so a path of "abc" gives
        // "abc/androidparentdiarylog.php", and a path ending in a slash would produce a double
        // slash.
        path1 = path + "/androidparentdiarylog.php";
        path2 = path + "/androidparentatndnc.php";
        try {
            // Reads this app's versionName for the update check; if the lookup throws, the empty
            // catch leaves appVersion null, and null is what goes into the request map.
            PackageInfo pInfo = Homepage.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
        }
        // Called for its side effect: the user is asked for whichever of the seven permissions are
        // not yet granted, and the answer arrives later.
        if (checkAndRequestPermissions()) {
        }


        // Query parameters for the version check: student id, school and the installed version
        // name.
        HashMap<String, String> data1 = new HashMap<>();
        data1.put("studid", id);
        data1.put("school", school);
        data1.put("appversion", appVersion);

        // An empty token is passed with every HTTPRequest made in this class.
        String accessToken = "";

        try {
            // Results return through the HTTPCallback; only onCompleted acts, and the connection,
            // parse-failure and token callbacks are left empty here.
            new HTTPRequest(this,
                    data1, accessToken, HTTPRequest.METHOD.GET,
                    new HTTPCallback() {

                        public void onConnectionStarted() {
                        }

                        public void onCompleted(JSONObject resultData) throws JSONException {

                            // Expects a reply shaped like {"data":{"version":...}}; a missing
                            // "data" or "version" throws JSONException out of onCompleted.
                            JSONObject sys = resultData.getJSONObject("data");
                            version = sys.getString("version");
                            // Any mismatch triggers the prompt, not only a newer server version. A
                            // server "2.0" against an installed "2.1" shows it too, and so does a
                            // null appVersion, because equals(null) is false.
                            if (!version.equals(appVersion)) {
                                // setCancelable(true) lets Back or an outside tap close it, just
                                // like the Later button.
                                Dialog prefDialog = new android.support.v7.app.AlertDialog.Builder(Homepage.this)
                                        .setTitle("HELLO - New Version Available!")
                                        .setMessage("Please update HELLO for latest features and security fixes!!!")
                                        .setCancelable(true)
                                        .setPositiveButton("Update",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        // Opens the app's store listing with whichever
                                                        // installed app handles ACTION_VIEW for this
                                                        // address.
                                                        String url = "https://play.google.com/store/apps/details?id=hashtag.helloparentarafa&rdid=hashtag.helloparentarafa";
                                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                                        i.setData(Uri.parse(url));
                                                        startActivity(i);

                                                    }
                                                }).setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).create();
                                prefDialog.show();
                            }


                        }

                        public void onConnectionFailed() {

                        }

                        public void onJsonParseFailed() {

                        }

                        public void onRefreshTokenExpired() {

                        }
                    }).execute("https://parent-portal.example/hello/androidparentversion.php");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looks up the tiles handled in code; the other tiles use the public open... methods that
        // take a View.
        switch1 = (ImageView) findViewById(R.id.switchacct);
        lessonopen = (ImageView) findViewById(R.id.lessonplanning);
        openmark = (ImageView) findViewById(R.id.openmark);
        opencalendar = (ImageView) findViewById(R.id.opencalendar);
        opentimetable = (ImageView) findViewById(R.id.opentimetable);
        // The switch-account tile has no permission check and forwards the phone extra to
        // Selectward.
        switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Homepage.this, Selectward.class);
                i.putExtra("phone", phone);
                startActivity(i);
            }
        });
        opentimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opt-in gate: only the exact string "1" opens the timetable; "", "0" or anything
                // else shows the refusal toast.
                if (ptimetable1.equals("1")) {
                    Intent intent = new Intent(Homepage.this, Timetablehome.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Homepage.this, "Not authorized to use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });

        opencalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same opt-in rule as the timetable, using the calendar flag.
                if (pcalendar1.equals("1")) {
                    Intent intent = new Intent(Homepage.this, ClassCalendarActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Homepage.this, "Not authorized to use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        openmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same opt-in rule, using the grade flag, for the mark-entry screen.
                if (pgrade1.equals("1")) {
                    Intent intent = new Intent(Homepage.this, Markentry_MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Homepage.this, "Not authorized to use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Built with the application context; the greeting plays every time onCreate runs,
        // including when the activity is recreated, for example on rotation.
        speakerbox = new Speakerbox(getApplication());
        speakerbox.setActivity(getParent());

        speakerbox.play("welcome  to hello  ");
        lessonopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same opt-in rule, using the lesson-planning flag.
                if (plesson1.equals("1")) {
                    Intent intent = new Intent(Homepage.this, LessonPlanning_MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Homepage.this, "Not authorized to use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Connects the toolbar's drawer toggle to the drawer; syncState runs after setup so the
        // icon matches the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (back.equals("0")) {
        }
        // Opt-in like the tiles above; passes the student id, the school path, the class and the
        // division on to Suggestion.
        Suggbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (psugg.equals("1")) {
                    Intent intent = new Intent(Homepage.this, Suggestion.class);
                    intent.putExtra("studid", id);
                    intent.putExtra("path", path);
                    intent.putExtra("classs", class2);
                    intent.putExtra("division", div);
                    startActivity(intent);
                } else {
                    Toast.makeText(Homepage.this, "Not authorized to use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        feebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opt-out gate: only "0" refuses, so an absent Pfee key (read as "") lets the fee
                // screen open.
                if (pfee.equals("0")) {
                    Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Homepage.this, FeeDetails.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Public with a single View parameter, the signature an XML onClick handler requires. It
     * compares with "0", so a missing study-material key allows access, unlike the four other ...1
     * flags, which need "1".
     */
    public void openStudy(View view) {
        if (pstudymaterial1.equals("0")) {
            Toast.makeText(this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, MainActivityParent.class);
            startActivity(intent);
        }
    }


    /**
     * Two-level gate: pdiary must not be "0" for the chooser to appear, and each chooser button
     * then checks its own flag, ptodaydiary or pdiarylog.
     */
    public void openClassDiary(View view) {
        if (pdiary.equals("0")) {
            Toast.makeText(this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
        } else {
            View alertLayoutdiary = getLayoutInflater().inflate(R.layout.alert_dialogue_classdiary, null);
            final Button diary_daily = (Button) alertLayoutdiary.findViewById(R.id.diary_alert_write);
            final Button diary_history = (Button) alertLayoutdiary.findViewById(R.id.diary_alert_history);

            // A TextView serves as the custom title so it can be centred, black and size 20.
            TextView title = new TextView(this);
            title.setText("Class Diary");
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.BLACK);
            title.setTextSize(20);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder3.setCustomTitle(title);
            builder3.setView(alertLayoutdiary);


            diary_daily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ptodaydiary.equals("0")) {
                        Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the student id to the diary-log endpoint and opens the write
                        // screen only if the reply reports a diary.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("id", id);

                        String accessToken = "";

                        try {
                            new HTTPRequest(Homepage.this,
                                    data, accessToken, HTTPRequest.METHOD.GET,
                                    new HTTPCallback() {

                                        public void onConnectionStarted() {

                                        }

                                        public void onCompleted(JSONObject resultData) throws JSONException {
                                            // The two checks are independent. A reply with neither
                                            // key shows nothing, and a reply with both shows the
                                            // toast and also opens the screen.
                                            if (resultData.has("loginfail")) {
                                                Toast.makeText(Homepage.this, "Diary not yet sent ", Toast.LENGTH_SHORT).show();

                                            }
                                            if (resultData.has("parentdiary")) {
                                                Intent i = new Intent(Homepage.this, ClassDiary_WriteDiary.class);
                                                i.putExtra("id", id);
                                                i.putExtra("path", path);
                                                startActivity(i);
                                            }
                                        }

                                        public void onConnectionFailed() {

                                        }

                                        public void onJsonParseFailed() {

                                        }

                                        public void onRefreshTokenExpired() {

                                        }
                                    }).execute(path1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Diary history needs no network call; it only passes the id and path on.
            diary_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pdiarylog.equals("0")) {
                        Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i1 = new Intent(Homepage.this, ClassDiary_DiaryHistory.class);
                        i1.putExtra("id", id);
                        i1.putExtra("path", path);
                        startActivity(i1);
                    }
                }
            });
            // The button listeners were attached to views inside the inflated layout beforehand,
            // so they work as soon as show() displays the dialog.
            builder3.show();
        }
    }

    /**
     * Opt-out gate: only "0" keeps the gallery closed.
     */
    public void openGallery(View view) {
        if (pgallery.equals("0")) {
            Toast.makeText(this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, GalleryMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same two-level gate as the diary chooser, with three buttons, each checked against its own
     * flag.
     */
    public void openAttendance(View view) {
        if (patndnc.equals("0")) {
            Toast.makeText(this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
        } else {
            View alertLayoutattendance = getLayoutInflater().inflate(R.layout.alert_dialogue_attendance, null);
            final Button attendance_daily = (Button) alertLayoutattendance.findViewById(R.id.attendance_alert_daily);
            final Button attendance_history = (Button) alertLayoutattendance.findViewById(R.id.attendance_alert_log);
            final Button attendance_monthly = (Button) alertLayoutattendance.findViewById(R.id.attendance_alert_monthly);
            TextView title = new TextView(this);
            title.setText("Attendance");
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.BLACK);
            title.setTextSize(20);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder3.setCustomTitle(title);
            builder3.setView(alertLayoutattendance);

            attendance_daily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (patndnctoday.equals("0")) {
                        Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                    } else {
                        // This dialog is dismissed on each of onCompleted's two branches, and
                        // when the request fails.
                        final ProgressDialog dialog = new ProgressDialog(Homepage.this);
                        dialog.setMessage("Please wait..");
                        dialog.show();
                        // Only the daily button goes to the network; the progress dialog covers
                        // the wait for the attendance endpoint.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("id", id);

                        String accessToken = "";

                        try {
                            new HTTPRequest(Homepage.this,
                                    data, accessToken, HTTPRequest.METHOD.GET,
                                    new HTTPCallback() {

                                        public void onConnectionStarted() {

                                        }

                                        public void onCompleted(JSONObject resultData) throws JSONException {
                                            // getJSONObject and getString throw JSONException if
                                            // "DailyAttendance" or "status" is absent; this method
                                            // declares it, and HTTPRequest then calls
                                            // onJsonParseFailed.
                                            JSONObject sys = resultData.getJSONObject("DailyAttendance");
                                            // Kept in the status field and then either shown as a
                                            // toast or handed as an extra to the edit screen.
                                            status = sys.getString("status");
                                            // Exact, case-sensitive match; any other status text,
                                            // even an empty one, opens the edit screen.
                                            if (status.equals("Not entered")) {
                                                Toast.makeText(Homepage.this, status, Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            } else {
                                                Intent i = new Intent(Homepage.this, Attendance_Attendance_Edit.class);
                                                i.putExtra("status", status);
                                                startActivity(i);
                                                dialog.dismiss();
                                            }
                                        }

                                        // Network failure closes the progress dialog and tells the
                                        // user to check the connection.
                                        public void onConnectionFailed() {
                                            dialog.dismiss();
                                            Toast.makeText(Homepage.this, "check network connection", Toast.LENGTH_SHORT).show();
                                        }

                                        // A malformed or incomplete reply closes the progress
                                        // dialog and asks the user to retry later.
                                        public void onJsonParseFailed() {
                                            dialog.dismiss();
                                            Toast.makeText(Homepage.this, "Check after some time", Toast.LENGTH_SHORT).show();
                                        }

                                        public void onRefreshTokenExpired() {

                                        }
                                    }).execute(path2);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The attendance log opens directly with the id and path, gated only by patndnclog.
            attendance_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (patndnclog.equals("0")) {
                        Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i1 = new Intent(Homepage.this, Attendance_Attendance_Log.class);
                        i1.putExtra("id", id);
                        i1.putExtra("path", path);
                        startActivity(i1);
                    }
                }
            });
            // The monthly view opens directly with the id and path, gated only by patndncmonth.
            attendance_monthly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (patndncmonth.equals("0")) {
                        Toast.makeText(Homepage.this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i3 = new Intent(Homepage.this, Attendance_Month.class);
                        i3.putExtra("id", id);
                        i3.putExtra("path", path);
                        startActivity(i3);
                    }
                }
            });
            builder3.show();
        }
    }

    /**
     * Opt-out gate on pnotify; the notification screen receives the student id and school path.
     */
    public void openNotification(View view) {
        if (pnotify.equals("0")) {
            Toast.makeText(this, "You're not authorized to use this feature", Toast.LENGTH_SHORT).show();
        } else {
            Intent i1 = new Intent(this, ParentNotification.class);
            i1.putExtra("id", id);
            i1.putExtra("path", path);
            startActivity(i1);

        }
    }

    /**
     * With back set to "0", the task moves to the background and this activity stays alive, so
     * returning resumes it. Any other value, including a missing key, finishes it.
     */
    public void onBackPressed() {
        if (back.equals("0")) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homepage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the student id field within this method.
        int id = item.getItemId();
        // Logout blanks the saved number and password but keeps every other preference. apply
        // writes them in the background, and this activity is not finished, so it stays on the
        // back stack under the phone screen.
        if (id == R.id.Logout_top) {
            SharedPreferences.Editor editor;
            editor = sharedpreferences.edit();
            editor.putString(Number, "");
            editor.putString(Pass, "");
            editor.apply();
            Intent intent = new Intent(Homepage.this, phone.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // This local id hides the field, which is why the password branch uses this.id to send the
        // student id.
        int id = item.getItemId();

        if (id == R.id.profile) {
            Intent intent = new Intent(this, MyProfile.class);
            intent.putExtra("div", div);
            intent.putExtra("class2", class2);
            intent.putExtra("dob", dob);
            intent.putExtra("name", name);
            intent.putExtra("school", school);
            intent.putExtra("parent", parent);
            intent.putExtra("roll", roll);
            intent.putExtra("num", num);
            startActivity(intent);
        } else if (id == R.id.changestudent1) {
            Intent i = new Intent(this, Selectward.class);
            i.putExtra("phone", phone);
            startActivity(i);
        } else if (id == R.id.changepassword) {
            // ChangePassword receives the whole profile and the permission flags as extras, under
            // names that differ from the preference keys; for example, psugg travels as
            // "permsugg".
            Intent intent = new Intent(this, ChangePassword.class);
            intent.putExtra("logid", log);
            intent.putExtra("backbtn", back);
            intent.putExtra("class1", class2);
            intent.putExtra("name", name);
            intent.putExtra("division1", div);
            intent.putExtra("number", num);
            intent.putExtra("parent", parent);
            intent.putExtra("dob", dob);
            intent.putExtra("rollno", roll);
            intent.putExtra("path", path);
            intent.putExtra("id", this.id);
            intent.putExtra("school", school);
            intent.putExtra("permsugg", psugg);
            intent.putExtra("permatndnc", patndnc);
            intent.putExtra("permdiary", pdiary);
            intent.putExtra("permnotify", pnotify);
            intent.putExtra("permtodaydiary", ptodaydiary);
            intent.putExtra("permdiarylog", pdiarylog);
            intent.putExtra("permatndnctoday", patndnctoday);
            intent.putExtra("permatndncmonth", patndncmonth);
            intent.putExtra("permatndnclog", patndnclog);
            startActivity(intent);
        } else if (id == R.id.logout) {
            SharedPreferences.Editor editor;
            editor = sharedpreferences.edit();
            editor.putString(Number, "");
            editor.putString(Pass, "");
            editor.apply();
            Intent intent = new Intent(Homepage.this, phone.class);
            startActivity(intent);
        } else if (id == R.id.aboutus) {
            Intent intent = new Intent(Homepage.this, AboutUs.class);
            startActivity(intent);

        }
        // Closes the drawer after any item, matched or not, and returns true so the item shows as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the null check returns false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connMgr.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected();
    }

    /**
     * Checks seven runtime permissions, collects the missing ones in check order and requests them
     * all in one system prompt. Returns true only when none were missing; false means a request
     * was started, not that the user refused.
     */
    private boolean checkAndRequestPermissions() {
        int permissionPhoneState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionNetworkState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionWakeLock = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WAKE_LOCK);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int permissionReadStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // permissions that are not yet granted
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionNetworkState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (permissionWakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        // With CAMERA and RECORD_AUDIO missing, for example, the array passed is [RECORD_AUDIO,
        // CAMERA], following the order of the checks above; an empty list skips the request.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
}
