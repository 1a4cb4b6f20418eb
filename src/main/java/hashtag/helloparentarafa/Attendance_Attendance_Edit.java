/*
 * Shows one attendance status passed in the intent's status extra. The status is shown as a toast,
 * and a toggle is set checked for Present or unchecked for Absent. Speakerbox then speaks a
 * matching sentence. Any other value opens Homepage with a notice that attendance has not been
 * entered yet.
 */
package hashtag.helloparentarafa;

import android.content.Intent;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class Attendance_Attendance_Edit extends AppCompatActivity {
    private Calendar calendar;
    private TextView dateView;
    private int year, month, day;
    String status;
    ToggleButton tb;
    Speakerbox speakerbox;
    private DatePicker datePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_attendance__attendance__edit);
        ImageView im = (ImageView) findViewById(R.id.backbutton);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateView = (TextView) findViewById(R.id.btn1);
            // A missing status extra gives null here, so the toast gets null and status.equals
            // below throws NullPointerException.
            status = getIntent().getStringExtra("status");
            Toast.makeText(this, status, Toast.LENGTH_SHORT).show();

        tb = (ToggleButton)findViewById(R.id.attendance_value);// initiate a ToggleButton

        // The match is exact and case-sensitive, so for example "present" falls through to the
        // Homepage branch.
        if(status.equals("Present")){
            tb.setChecked(true);
            speakerbox = new Speakerbox(getApplication()); //Instance of the class
            // getParent() returns null unless this activity is embedded in another one, so null is
            // what Speakerbox usually receives here.
            speakerbox.setActivity(this.getParent());
            speakerbox.play("Your child is present ");//Text to be spoken
        }
        else if(status.equals("Absent")){
            tb.setChecked(false);
            speakerbox = new Speakerbox(getApplication()); //Instance of the class
            speakerbox.setActivity(this.getParent());
            speakerbox.play("Your child is absent ");//Text to be spoken

        }
        else
        {
            // Homepage is started on top of this screen, which stays in the back stack because
            // finish() is not called.
            Intent i = new Intent(Attendance_Attendance_Edit.this,Homepage.class);
            startActivity(i);
            Toast.makeText(this,"ATTENDANCE YET TO BE ENTERED ", Toast.LENGTH_SHORT).show();
        }
    }
    }
