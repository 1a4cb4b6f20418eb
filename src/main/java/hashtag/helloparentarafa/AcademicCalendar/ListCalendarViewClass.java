/*
 * Shows a class's academic-calendar months as a list, one row per month. onCreate reads three
 * values from the "myprefer" preferences: the school base path, the class id and the division id.
 * It builds the class-events endpoint from the base path and sends the two ids as stdid and divid.
 * When the response has a monthlist array, each entry becomes a list_calendar_view_all_lvitem
 * holding its display name and month id. The filled list then goes to adapter_class_monthevent,
 * which loads each month's events itself.
 */
package hashtag.helloparentarafa.AcademicCalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCalendarViewClass extends AppCompatActivity {
    list_calendar_view_all_lvitem item2;
    ArrayList<list_calendar_view_all_lvitem> itemlist = new ArrayList<>();
    list_calendar_view_class_lvitem list1;
    adapter_class_monthevent listadapter;
    ListView lv;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    public static final String Pathschool="pathschool";
    public static  final String classid="classid";
    public static  final String divisionid="divisionid";
    public static final String Studid = "studid";
    public static final String Studclass = "studclass";
    public static final String Pass = "passKey";
    public static final String Number = "numKey";
    String path,divid;
    ImageView searchView;
    String pathacademiccalendar,pathacademicacalendar1,pathacademiccalendar3,stdid;
    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // requestWindowFeature must be called before setContentView; Android throws once the content
    // is already set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_calendar_view_class);
        sharedpreferences = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        path=sharedpreferences.getString(Pathschool, "");
        // The class id is stored under the classid key but sent to the server as stdid, and the
        // adapter does the same.
        stdid=sharedpreferences.getString(classid, "");
        divid=sharedpreferences.getString(divisionid, "");
      pathacademiccalendar=path+"/hellocalendar/androidfiles/androidlistclassevents.php";
    ActionBar actionBar = getSupportActionBar();
    actionBar.hide();
    lv =(ListView)findViewById(R.id.listview);
    searchView=(ImageView)findViewById(R.id.searchclass);
    ImageView back=(ImageView) findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
    HashMap<String, String> data = new HashMap<>();
    data.put("stdid", stdid);
    data.put("divid", divid);
    itemlist.clear();
    String accessToken = "";
    try {
        new HTTPRequest(this,data,accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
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
            public void onCompleted(JSONObject resultData) throws JSONException {
                // Without a monthlist key nothing is added and no adapter is set, so the list
                // stays empty.
                if (resultData.has("monthlist")) {
                    final JSONArray contacts = resultData.getJSONArray("monthlist");
                    if (contacts != null) {
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts
                                    .getJSONObject(i);
                            // month becomes the row's id for the per-month request and monthname
                            // becomes its visible label; getString throws JSONException if either
                            // key is missing.
                            String month = c.getString("month");
                            String monthname = c.getString("monthname");
                            item2= new list_calendar_view_all_lvitem(monthname,month);
                            itemlist.add(item2);
                        }
                    }
                    // The adapter is built only after the loop, so it starts with every month. The
                    // activity's ids are passed along, though getView rereads them from
                    // preferences.
                    listadapter = new adapter_class_monthevent(ListCalendarViewClass.this, R.layout.list_calendar_view_class_lvitem, itemlist, stdid, divid);
                    lv.setAdapter(listadapter);
                }
            }
        }).execute(pathacademiccalendar);
    } catch (Exception e) {
        // Exceptions thrown while setting up or starting the request are only logged, and no
        // adapter is set.
        e.printStackTrace();
    }
}
}
