/*
 * Shows a fee screen with three tabs, of which only the due tab is filled: a list of due items
 * with checkboxes and a total in duers. onCreate builds the items, hands them to dueadapter and
 * sums their amounts. The select-all checkbox and each row checkbox both change the selected flag
 * on the same DueListModel objects, then rewrite duers with the sum of the selected amounts, so
 * the total and the checkboxes stay in step. Tapping a row's amount opens a dialog titled with
 * that row's category.
 */
package hashtag.helloparentarafa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FeeDetails extends AppCompatActivity {
    Button duebtn,advbtn,hisbtn;
    LinearLayout duelay,advlay,hislay;
    TextView duers;
    CheckBox duecheck,advcheck;
    ListView duelist;
    /**
     * Set only by the select-all listener. It then replaces dueadapter on the ListView, while
     * dueadapter stays the adapter that every total is summed from.
     */
    MyCustomAdapter1 dataAdapter = null;
    /**
     * Shared by every getView call and reassigned at the start of each, so it only ever refers to
     * the row currently being bound.
     */
    MyCustomAdapter1.ViewHolder holder;
    MyCustomAdapter1 dueadapter;
    /**
     * Backing list passed to dueadapter. The adapter keeps a separate ArrayList that holds these
     * same model objects.
     */
    ArrayList<DueListModel> duelistlist = new ArrayList<DueListModel>();
    DueListModel dueitem;
    Context context;
    String studid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fee_details);
        duers=(TextView) findViewById(R.id.rs);

        duebtn=(Button)findViewById(R.id.duepayment);
        advbtn=(Button)findViewById(R.id.advancepayment);
        hisbtn=(Button)findViewById(R.id.paymenthistory);

        duelay=(LinearLayout)findViewById(R.id.duelay);
        advlay=(LinearLayout)findViewById(R.id.advlay);
        hislay=(LinearLayout)findViewById(R.id.hislay);

        duecheck=(CheckBox)findViewById(R.id.select);

        // Select-all sets every item's flag to the header's new state. It reinstalls a fresh
        // adapter so the row checkboxes redraw, and shows the matching total.
        duecheck.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int amount=0;
                // These are the same DueListModel objects that the rows and the row listener use,
                // so the flags set here are what both of them read later.
                ArrayList<DueListModel> dueitems = dueadapter.dueitems;

                for (int i = 0; i < dueitems.size(); i++) {
                    DueListModel due = dueitems.get(i);
                    // The header state is read on every pass. When checked, the two items from
                    // onCreate give 30000 + 4000 = 34000. When unchecked, amount stays 0.
                    if(duecheck.isChecked()) {
                        due.setSelected(true);
                        // getAmountdue must hold a plain integer string within int range, or
                        // parseInt throws NumberFormatException out of the listener.
                        amount += Integer.parseInt(due.getAmountdue());
                    } else {
                        due.setSelected(false);
                        amount = 0;
                    }
                    // A new adapter is built and installed on each pass. After the last pass, the
                    // ListView shows every item with its updated flag and duers shows the full
                    // total.
                    dataAdapter = new MyCustomAdapter1(FeeDetails.this, R.layout.duelistitem,
                            dueitems);
                    ListView listView = (ListView) findViewById(R.id.duelist);
                    // Assign adapter to ListView
                    listView.setAdapter(dataAdapter);
                    duers.setText(Integer.toString(amount));
                }

            }
        });
        // The three tab listeners follow one pattern: underline the tapped button, reset the other
        // two, and show only that button's layout. Exactly one of duelay, advlay and hislay is
        // visible after any tap.
        duebtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                duebtn.setBackgroundResource(R.drawable.bottom_border);
                advbtn.setBackgroundResource(R.drawable.buttonnormal);
                hisbtn.setBackgroundResource(R.drawable.buttonnormal);
                duelay.setVisibility(View.VISIBLE);
                advlay.setVisibility(View.GONE);
                hislay.setVisibility(View.GONE);
            }
        });
        advbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                advbtn.setBackgroundResource(R.drawable.bottom_border);
                duebtn.setBackgroundResource(R.drawable.buttonnormal);
                hisbtn.setBackgroundResource(R.drawable.buttonnormal);
                advlay.setVisibility(View.VISIBLE);
                duelay.setVisibility(View.GONE);
                hislay.setVisibility(View.GONE);
            }
        });
        hisbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                hisbtn.setBackgroundResource(R.drawable.bottom_border);
                advbtn.setBackgroundResource(R.drawable.buttonnormal);
                duebtn.setBackgroundResource(R.drawable.buttonnormal);
                hislay.setVisibility(View.VISIBLE);
                advlay.setVisibility(View.GONE);
                duelay.setVisibility(View.GONE);
            }
        });
        // setChecked does not fire the OnClickListener above. This only makes the header match the
        // items below, which are all created selected.
        duecheck.setChecked(true);
        duelist=(ListView) findViewById(R.id.duelist);
        studid="1";
        context=FeeDetails.this;

        dueitem=new DueListModel("1","2018-03-21","30000","demo",true);
        duelistlist.add(dueitem);
        dueitem=new DueListModel("2","2018-04-21","4000","bus",true);
        duelistlist.add(dueitem);
        // Items added to duelistlist after this line would reach the ArrayAdapter's list but not
        // the adapter's own dueitems, which getView and the totals read.
        dueadapter=new MyCustomAdapter1(context,R.layout.duelistitem,duelistlist);
        duelist.setAdapter(dueadapter);
       // Initial total over all items, whatever their selection. For the two items above, duers
       // shows 34000.
       int totdue=0;
        ArrayList<DueListModel> array1 = dueadapter.dueitems;
        for(int j=0;j<dueadapter.getCount();j++) {
            DueListModel item1 = array1.get(j);
            totdue+=Integer.parseInt(item1.getAmountdue());
        }
        duers.setText(Integer.toString(totdue));
    }
    /**
     * Adapter for due rows. It keeps its own copy of the list, so the listeners and totals read
     * dueitems rather than the ArrayAdapter's internal list.
     */
    class MyCustomAdapter1 extends ArrayAdapter<DueListModel> {

        private ArrayList<DueListModel> dueitems = new ArrayList<DueListModel>();

        /**
         * super keeps the caller's list itself, while this.dueitems is a new list of the same
         * model objects. Selection changes are seen through both lists, but adds or removes are
         * not.
         */
        public MyCustomAdapter1(Context context, int textViewResourceId,
                                ArrayList<DueListModel> dueitems) {
            super(context, textViewResourceId, dueitems);
            this.dueitems.addAll(dueitems);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            Log.v("ConvertView", String.valueOf(position));
            // Listeners are attached only when a row view is first inflated, and recycled views
            // keep them. That is why the handlers find their model through view tags rather than
            // through position.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the root's layout attributes from the row XML are
                // not applied and the ListView supplies default layout params.
                convertView = vi.inflate(R.layout.duelistitem, null);
                holder = new ViewHolder();
                holder.slno1=(TextView)convertView.findViewById(R.id.dueslno);
                holder.duedate1=(TextView)convertView.findViewById(R.id.duedate);
                holder.category1=(TextView) convertView.findViewById(R.id.duecategory);
                holder.dueamount1=(TextView) convertView.findViewById(R.id.dueamount);
                holder.checkstat1=(CheckBox) convertView.findViewById(R.id.duecheckbox);
                convertView.setTag(holder);
                holder.dueamount1.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        DueListModel tag = (DueListModel) tv.getTag();
                        // The toast and the dialog text both show the amount as it is displayed in
                        // the row.
                        Toast.makeText(FeeDetails.this, tv.getText(),Toast.LENGTH_LONG).show();

                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.custom);
                        // The tag holds the row's model, set by the bind below before the view can
                        // be tapped.
                        dialog.setTitle(tag.getCategorydue());

                        // set the custom dialog components - text, image and button
                        TextView text = (TextView) dialog.findViewById(R.id.text);
                        text.setText(tv.getText());
                        ImageView image = (ImageView) dialog .findViewById(R.id.image);
                        image.setImageResource(R.drawable.absent_on);

                        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                        // if button is clicked, close the custom dialog
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        dialog.show();

                    }
                });

                // Row checkbox: stores its own state in the model, then recounts every item in
                // dueadapter to set both the header and the total.
                holder.checkstat1.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int flag=0,amt=0;
                        CheckBox cb = (CheckBox) v ;
                        DueListModel due = (DueListModel) cb.getTag();
                        due.setSelected(cb.isChecked());

                        ArrayList<DueListModel> array= dueadapter.dueitems;
                        for(int j=0;j<dueadapter.getCount();j++) {
                            DueListModel item1 = array.get(j);
                            if(item1.isSelected() ){
                                flag++;
                                amt+=Integer.parseInt(item1.getAmountdue());
                            }

                        }
                        // The header is checked only if every item is selected. Unchecking the
                        // 4000 item leaves flag at 1 of 2, so the header clears and duers shows
                        // 30000. setChecked here does not fire the header's click listener.
                        if(flag==dueadapter.getCount()){
                            duecheck.setChecked(true);
                        }else {
                            duecheck.setChecked(false);
                        }
                        duers.setText(Integer.toString(amt));
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads this.dueitems by position. It holds the same items, in the same order, as the
            // list given to super.
            DueListModel dueitem = dueitems.get(position);
            holder.slno1.setText(dueitem.getSlno());
            holder.duedate1.setText(dueitem.getDatedue());
            holder.checkstat1.setChecked(dueitem.isSelected());
            holder.dueamount1.setText(dueitem.getAmountdue());
            holder.category1.setText(dueitem.getCategorydue());
            // The row checkbox and amount listeners read their model from these tags. The tags
            // must be reset on every bind, or a recycled view would act on the wrong row.
            holder.checkstat1.setTag(dueitem);
            holder.dueamount1.setTag(dueitem);
            return convertView;

        }

        /**
         * Caches a row's views in that row's tag, so binding a recycled row skips findViewById.
         */
        private class ViewHolder {
            TextView slno1,duedate1,dueamount1,category1;
            CheckBox checkstat1;
        }

    }
}
