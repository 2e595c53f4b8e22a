/*
 * Shows one series season as five tabs in a view pager: schedule, results, points, batting and
 * bowling. It copies the "series" and "season" intent extras into public static fields, which the
 * tab fragments read, and SeasonBowlingFragment reads them when it creates its view. The toolbar's
 * navigation button closes the screen.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class SeasonDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static String season;
    public static String series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season_details);

        toolbar = findViewById(R.id.seasonDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These fields are set before the pager gets its adapter, so they hold values by the time
        // the fragments create their views. Because they are static, they keep whatever the most
        // recently created instance stored.
        series = getIntent().getStringExtra("series");
        season = getIntent().getStringExtra("season");

        viewPager = findViewById(R.id.seriesDetailsViewPager);
        tabLayout = findViewById(R.id.seasonDetailsTabLayout);

        SeriesDetailsViewPagerAdapter viewPagerAdapter = new SeriesDetailsViewPagerAdapter(getSupportFragmentManager());

        // The tabs appear in the order they are added, titled with these strings once
        // setupWithViewPager links the TabLayout.
        viewPagerAdapter.addFragment(new SeriesScheduleFragment(), "SCHEDULE");
        viewPagerAdapter.addFragment(new SereisResultsFragment(), "RESULTS");
        viewPagerAdapter.addFragment(new SeriesPointsTableFragment(), "POINTS");
        viewPagerAdapter.addFragment(new SeasonBattingFragment(), "BATTING");
        viewPagerAdapter.addFragment(new SeasonBowlingFragment(), "BOWLING");

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
