/*
 * Shows a student's profile using string extras from the launching intent. Each extra is copied
 * into a field and then into its TextView. Class and division are joined in one view, and the
 * school name goes into the view with id div1. The "id" extra is read but not displayed here.
 */
package hashtag.helloparentarafa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MyProfile extends AppCompatActivity {

    String id;
    String school;
    String parent;
    String dob;
    String class2;
    String roll;
    String num;
    String name;
    String div;
    TextView name2;
    TextView clas2;
    TextView school2; TextView roll2;
    TextView guard2; TextView num2;
    TextView dob2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        setContentView(R.layout.activity_my_profile);

        name2 = (TextView)findViewById(R.id.name1);
        clas2 = (TextView)findViewById(R.id.clas1);
        // The school name goes into the view whose id is div1, not one named after the school.
        school2 = (TextView)findViewById(R.id.div1);
        roll2 = (TextView)findViewById(R.id.roll1);
        guard2 = (TextView)findViewById(R.id.guard1);
        num2 = (TextView)findViewById(R.id.num1);
        dob2 = (TextView)findViewById(R.id.dob1);


        //getting the parameters of previous activity
        Intent i = getIntent();
        // getStringExtra returns null for any extra the sender did not add.
        id = i.getStringExtra("id");
        school = i.getStringExtra("school");
        parent = i.getStringExtra("parent");
        dob = i.getStringExtra("dob");
        class2 = i.getStringExtra("class2");
        name = i.getStringExtra("name");
        div = i.getStringExtra("div");
        num = i.getStringExtra("num");
        roll = i.getStringExtra("roll");

        //setting the views with changes
        name2.setText(name);
        num2.setText(num);
        dob2.setText(dob);
        guard2.setText(parent);
        roll2.setText(roll);
        // String concatenation turns a null part into "null": class "5" with division "A" shows "5
        // A", but with no division it shows "5 null".
        clas2.setText(class2 + " " + div);
        school2.setText(school);
    }
}
