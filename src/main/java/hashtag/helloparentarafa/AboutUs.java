package hashtag.helloparentarafa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about screen, opened from Homepage's drawer. It only shows text.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
