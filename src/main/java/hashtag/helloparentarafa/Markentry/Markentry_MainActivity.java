/*
 * Reads the stored class of the student from the "myprefer" preferences. For "IX" or "X" it hands
 * over at once to Markentry_Ninelayout or Markentry_TenLayout and finishes itself. Any other
 * value, including the empty default when nothing is stored, gets the tabbed screen. That screen
 * is a ViewPager whose adapter serves Markentry_fragmentone at position 0 and
 * Markentry_fragmenttwo otherwise, and the TabLayout takes its titles from getPageTitle.
 */
package hashtag.helloparentarafa.Markentry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import hashtag.helloparentarafa.R;

/**
 * Marks screen opened from the home page. Shows the two term tabs; a class IX or X student gets
 * the annual report screen of that class instead.
 */
public class Markentry_MainActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefer";
    public static final String Studclass = "studclass";
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        String studclass = sharedpreferences.getString(Studclass, "");
        // The match is exact and case-sensitive, so "ix" or " X" fall through to the term tabs.
        if (studclass.equals("IX")) {
            startActivity(new Intent(Markentry_MainActivity.this, Markentry_Ninelayout.class));
            finish();
            // Returning before setContentView skips inflating the tabs for an activity that is
            // already finishing.
            return;
        } else if (studclass.equals("X")) {
            startActivity(new Intent(Markentry_MainActivity.this, Markentry_TenLayout.class));
            finish();
            return;
        }
        setContentView(R.layout.markentry_activity_main);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are built from the pager's adapter, one per page and labelled by getPageTitle,
        // so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new Markentry_fragmentone();
            }
            return new Markentry_fragmenttwo();
        }

        @Override
        public int getCount() {
            // Must stay in step with getItem and getPageTitle, which tell position 0 apart from
            // all other positions only.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Term 1";
            }
            return "Term 2";
        }
    }
}
