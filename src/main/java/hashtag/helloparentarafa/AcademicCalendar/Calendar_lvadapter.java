/*
 * Renders calendar events as list rows and, when a row's category reads Multiple Class, fetches
 * and shows the classes that event belongs to. getView builds a fresh row from a Calendar_lvitem
 * and binds its title, description, icon, category and event id into the row's views through a
 * ViewHolder. The row's click area reads those views back when tapped and sends the event id to an
 * endpoint under the school base path saved in shared preferences. It then fills an AlertDialog
 * with the event title, the description and one line for each class name in the response's
 * classlist array.
 */
package hashtag.helloparentarafa.AcademicCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hashtag.helloparentarafa.HTTPCallback;
import hashtag.helloparentarafa.HTTPRequest;
import hashtag.helloparentarafa.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar_lvadapter extends ArrayAdapter  {

    /**
     * Kept because getView casts it to Activity to obtain a layout inflater.
     */
    private Context context;
    private int   layoutResourceId;
    public static final String mypreference = "myprefer";
    public static final String Studid = "studid";
    public static final String Studclass = "studclass";
    public static final String Pathschool = "pathschool";
    public static final String Pass = "passKey";
    public static final String Number = "numKey";
    String pathacademiccalendar,pathacademicacalendar1,pathacademiccalendar3,path;
    SharedPreferences sharedpreferences;
    /**
     * The same list object the caller passed in, which getView indexes by position, so rows built
     * later reflect any changes the caller has made to that list since.
     */
    private ArrayList<Calendar_lvitem> data;

    /**
     * context must be an Activity, because getView casts it to one. resource is the row layout,
     * which must contain the tv, iddescription, idimage, classorschool, eventid and onclickevent
     * views that getView looks up.
     */
    public Calendar_lvadapter(Context context, int resource, ArrayList<Calendar_lvitem> data) {

        super(context, resource, data);

        this.layoutResourceId = resource;
        this.context = context;
        this.data=data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();
        // The school base path is reread for every row and the endpoint is appended to it, so each
        // row's lookup goes to whichever school path was saved when that row was built.
        sharedpreferences = getContext().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        path = sharedpreferences.getString(Pathschool, "");
        pathacademiccalendar=path+"/hellocalendar/androidfiles/geteventclasses.php";
        View row;

        // Each row is inflated anew; convertView is not reused
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
        // findViewById returns null for an id the layout lacks, and the setText or
        // setOnClickListener calls below would then throw.
        holder.tv=(TextView)row.findViewById(R.id.tv);
        holder.tvdescription=(TextView)row.findViewById(R.id.iddescription);
        holder.imageView=(ImageView)row.findViewById(R.id.idimage);
        holder.textviewcategory=(TextView)row.findViewById(R.id.classorschool);
        holder.texteventid=(TextView)row.findViewById(R.id.eventid);
        holder.onclickevent=(LinearLayout)row.findViewById(R.id.onclickevent);

        // The listener runs only on a tap, after getView has returned, so it reads the texts bound
        // at the end of getView rather than the empty views present when it is registered.
        holder.onclickevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For events of several classes, show the class list in a dialog
                if (holder.textviewcategory.getText().toString().equals("Multiple Class")) {
                    // This inflated layout is the dialog's first content, and a response with
                    // classlist replaces it through setContentView in onCompleted.
                    View classListDialogView = LayoutInflater.from(getContext()).inflate(R.layout.eventclasslistitem, null);
                    final AlertDialog classListDialog = new AlertDialog.Builder(getContext()).create();

                    classListDialog.setView(classListDialogView);

                    HashMap<String, String> data = new HashMap<>();
                    // The event id is read from the row's eventid TextView, which getView filled
                    // from the item's fourth text.
                    data.put("eventid", holder.texteventid.getText().toString());
                    String accessToken = "";
                    try {
                        new HTTPRequest(getContext(), data, accessToken, HTTPRequest.METHOD.GET,
                                new HTTPCallback() {
                                    @Override
                                    public void onConnectionStarted() {
                                    }

                                    @Override
                                    public void onJsonParseFailed() {
                                    }

                                    @Override
                                    public void onConnectionFailed() {
                                    }

                                    @Override
                                    public void onRefreshTokenExpired() {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.N)
                                    @Override
                                    public void onCompleted(JSONObject results) throws JSONException {
                                        // Without classlist, or when any failure callback fires
                                        // instead (all four are empty), the dialog keeps its
                                        // inflated layout.
                                        if (results.has("classlist")) {

                                            JSONArray contacts = results.getJSONArray("classlist");
                                            if (contacts != null) {

                                                ArrayList<String> className = new ArrayList<>();

                                                for (int i = 0; i < contacts.length(); i++) {
                                                    JSONObject c = contacts.getJSONObject(i);
                                                    // getString throws JSONException for an entry
                                                    // without classname, which ends this callback before
                                                    // any view is built.
                                                    className.add(c.getString("classname").toString());
                                                }

                                                LinearLayout linearLayout = new LinearLayout(getContext());
                                                // setContentView discards the layout given to
                                                // setView and puts this column in its place; views
                                                // added to the column afterwards still appear
                                                // because it is the content view.
                                                classListDialog.setContentView(linearLayout);
                                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                                linearLayout.setGravity(Gravity.CENTER);

                                                TextView textView2=new TextView(getContext());
                                                textView2.setText(holder.tv.getText().toString());
                                                textView2.setGravity(Gravity.CENTER);
                                                textView2.setTextColor(Color.parseColor("#444444"));
                                                textView2.setTextSize(20);

                                                linearLayout.addView(textView2);

                                                TextView textView3=new TextView(getContext());
                                                textView3.setText(holder.tvdescription.getText().toString());
                                                textView3.setGravity(Gravity.CENTER);
                                                textView3.setTextColor(Color.parseColor("#444444"));
                                                // The 16-pixel bottom padding separates the
                                                // description from the class names below it.
                                                textView3.setPadding(0,0,0,16);

                                                linearLayout.addView(textView3);

                                                // One centered line per class, in the order the
                                                // server listed them; an empty classlist leaves only
                                                // the title and description.
                                                for (int k = 0; k < className.size(); k++) {

                                                    TextView textView = new TextView(getContext());
                                                    textView.setText(className.get(k));
                                                    textView.setGravity(Gravity.CENTER);
                                                    linearLayout.addView(textView);
                                                }

                                            }
                                        }
                                    }
                                }

                        ).execute(pathacademiccalendar);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached even when the request call threw, in which case the dialog shows
                    // only its inflated layout.
                    classListDialog.show();
                }
            }
        });

        row.setTag(holder);

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The title and description bound here are what the dialog header copies, and the fourth
        // text becomes the event id sent to the server.
        Calendar_lvitem item=data.get(position);
        holder.tv.setText(item.getTextview());
        // getImageview returns an Integer that is unboxed here, so an item built with a null image
        // throws NullPointerException.
        holder.imageView.setImageResource(item.getImageview());
        holder.tvdescription.setText(item.getTextview2());
        holder.textviewcategory.setText(item.getTextview3());
        holder.texteventid.setText(item.getTextview4());

        return row;
    }
    /**
     * Gives the click listener access to the row's views; a new one is made on every getView call
     * and is also stored as the row's tag.
     */
    static class ViewHolder
    {
        TextView tv;
        TextView tvdescription;
        ImageView imageView;
        TextView textviewcategory;
        LinearLayout onclickevent;
        TextView texteventid;
    }

}
