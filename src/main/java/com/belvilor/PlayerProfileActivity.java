/*
 * Hosts a player's profile screen: a toolbar titled with the player's name and three tabs, INFO,
 * BATTING and BOWLING, in a ViewPager. onCreate reads the name, id and picture extras from the
 * launching intent into static fields that PlayerInfoFragment reads when its view is created, so
 * they are set before the adapter is attached.
 */
package com.belvilor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class PlayerProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Static so fragments can read them without arguments; they hold the most recently opened
     * player.
     */
    public static String id, name;
    public static Uri pro;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);

        toolbar = findViewById(R.id.playerProfileToolbar);
        name = getIntent().getStringExtra("name");
        toolbar.setTitle(name);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        id = getIntent().getStringExtra("id");

        // The launching intent must supply "img": either a Uri string, or "no", which maps to null
        // so a default picture is used.
        if (!getIntent().getStringExtra("img").equals("no")) {
            pro = Uri.parse(getIntent().getStringExtra("img"));
        } else {
            pro = null;
        }

        viewPager = findViewById(R.id.playerProfileViewPager);
        tabLayout = findViewById(R.id.playerProfileTabLayout);


        PlayerProfileViewPagerAdapter adapter = new PlayerProfileViewPagerAdapter(getSupportFragmentManager());
        // Tab order and titles follow the order of the addFragment calls.
        adapter.addFragment(new PlayerInfoFragment(), "INFO");
        adapter.addFragment(new PlayerBattingFragment(), "BATTING");
        adapter.addFragment(new PlayerBowlingFragment(), "BOWLING");
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }
}
