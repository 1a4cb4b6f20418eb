/*
 * Verifies a phone number with a one-time code created on the device. A four-digit code is drawn,
 * embedded in a text message and sent with the phone number from the intent to an SMS endpoint
 * through HTTPRequest. A Handler ticks once a second to count down from 180 and shows the resend
 * button when the count runs out. Confirming a resend restarts the activity with the same intent,
 * which draws and sends a new code. On submit, the typed text is compared with the stored code. A
 * match opens passwordenter with the phone number after a two-second progress dialog; a mismatch
 * closes the dialog and shows a toast.
 */
package hashtag.helloparentarafa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Otpverify extends AppCompatActivity {
    EditText otpenter;
    Button btn3,resendotp;
    /**
     * otp1 holds the code that was sent, kept only in memory; submit compares the typed text
     * against it.
     */
    String phonenum,otp1,messageotp;
    TextView otptimer;
    /**
     * sec is the number of seconds left. ticking stays 1 while the countdown reschedules itself
     * and becomes 0 once it stops.
     */
    int sec=180;int ticking=1;
    String second;
    /**
     * The countdown Handler, kept as a field so onDestroy can cancel its pending ticks.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        setContentView(R.layout.activity_otpverify);
        otpenter = (EditText) findViewById(R.id.otpnumber);
        Intent i= getIntent();
        phonenum = i.getStringExtra("phone");
         btn3 = (Button)findViewById(R.id.btnotpsubmit);


         //All the code for OTP generation , Time counter

        otp1 = Integer.toString(getRandomNumber(1000,9999));

        otptimer = (TextView)findViewById(R.id.sectimer);
        resendotp = (Button)findViewById(R.id.resendotpbtn);
        handler = new Handler();

        // The first tick runs at once (delay 0), then reposts itself every 1000 ms. Trace: the
        // first run sees 180, hides the button, drops to 179 and shows "179 seconds". The run that
        // sees 1 shows the button, drops to 0, shows "0 second" and does not repost.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(sec==1){ticking=0;
                // Removes every pending callback on this handler; the run already in progress
                // still finishes its text update.
                resendotp.setVisibility(View.VISIBLE); handler.removeCallbacksAndMessages(null);
                }
                else {
                    resendotp.setVisibility(View.GONE);
                }
                sec = sec-1;
                second= Integer.toString(sec);
                // Both 1 and 0 take the singular "second".
                if(sec<2) {
                    otptimer.setText("You can resend OTP after "+second + " second");
                } else {
                    otptimer.setText("You can resend OTP after "+second + " seconds");
                }
                // Reposting only while ticking is 1 is what ends the loop after the last tick.
                if(ticking==1)
                    handler.postDelayed(this, 1000);

            }
        }, 0);


        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Otpverify.this);
                builder.setMessage("We will send an OTP to "+phonenum)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Finishing and then restarting with the same intent keeps the
                                // "phone" extra. onCreate runs again, so a new code is drawn and
                                // sent and the timer restarts at 180.
                                finish();
                                startActivity(getIntent());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The message embeds the freshly generated code; whatever the endpoint delivers is the
        // only way the user learns it.
        messageotp = "Hello user, this is One Time Password for activating Hello Parent :"+otp1+"\n Team Examplesoft";

        //Sending the OTP via api

        HashMap<String, String> data = new HashMap<String, String>();
        // Query parameters: "m" carries the message text and "ph" the destination number.
        data.put("m", messageotp);
        data.put("ph",phonenum);

        String accessToken = "";
        try {
            // All callbacks are empty, so a failed send gives no feedback beyond the running
            // countdown.
            new HTTPRequest(this, data, accessToken, HTTPRequest.METHOD.GET, new HTTPCallback() {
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

                @Override
                public void onCompleted(JSONObject eventObject) throws JSONException {
                }
            }).execute("http://smsgateway.example/hello/otpsendsms.php");
        } catch (Exception e) {
            e.printStackTrace();
        }


        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when nothing has focus. The resulting
                    // exception is swallowed so submit still goes on.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                final ProgressDialog dialog = new ProgressDialog(Otpverify.this);
                dialog.setMessage("Authenticating..");
                dialog.show();

                // Exact string match: extra spaces or an empty field count as wrong.
                if(otpenter.getText().toString().equals(otp1))
                {
                    // This local Handler shadows the field, so onDestroy does not remove its
                    // delayed runnable.
                    final Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This activity is not finished, so going back from the password
                            // screen returns here.
                            Intent i = new Intent(Otpverify.this, passwordenter.class);
                            i.putExtra("phone", phonenum);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    }, 2000);

                }
                else
                {
                    final Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(Otpverify.this, "OTP entered is incorrect", Toast.LENGTH_SHORT).show();

                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown ticks from running and touching views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //random number generator
    private int getRandomNumber(int min,int max) {
        // nextInt(bound) yields 0 to bound-1. With 1000 and 9999 that is nextInt(9000)+1000, so
        // the result is 1000 to 9999 inclusive and always four digits.
        return (new SecureRandom()).nextInt((max - min) + 1) + min;
    }

}
