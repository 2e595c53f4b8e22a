/*
 * Shows one team's profile screen. onCreate inflates the layout and calls init. init reads the
 * "team" and "image" intent extras into the toolbar title and the static team and teamLogo fields.
 * It then puts three fragments (schedule, results, players) into a ViewPager whose tabs are
 * mirrored by a TabLayout. The toolbar's navigation button closes the activity.
 */
package com.belvilor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class ViewTeamActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private StorageReference ref =  FirebaseStorage.getInstance().getReference().child("images");
    /**
     * Static, so one value is shared by every instance, and each init overwrites it with the last
     * team opened; it is null if the intent has no "team" extra.
     */
    public static String team;
    public static Uri teamLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_team);
        init();
    }

    private void init () {
        toolbar = findViewById(R.id.viewTeamToolbar);
        toolbar.setTitle(getIntent().getStringExtra("team"));
        setSupportActionBar(toolbar);
        team = (getIntent().getStringExtra("team"));
        // With no "image" extra the team has no logo, and its matches show the default one.
        String image = getIntent().getStringExtra("image");
        teamLogo = image == null ? null : Uri.parse(image);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTeamActivity.this.finish();
            }
        });

        viewPager =  findViewById(R.id.viewTeamProfileViewPager);
        // The pages use the activity's fragment manager, and the order of addFragment calls fixes
        // the order of the tabs, so SCHEDULE is page 0 and PLAYERS is page 2.
        TeamProfileViewPagerAdapter adapter = new TeamProfileViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TeamSchedule(),"SCHEDULE");
        adapter.addFragment(new TeamRecentMatches(),"RESULTS");
        adapter.addFragment(new TeamPlayersFragment(),"PLAYERS");
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.ViewTeamTabLayout);
        // Must run after setAdapter, because the tabs are created from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
