/*
 * Builds the main screen from a toolbar, a bottom navigation bar and a pager of three fragments,
 * with the pager's own paging turned off. Bar selections pick the page by index, matching the
 * order the fragments are added.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainScreen extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    mainViewPager mainViewPager;
    BottomNavigationView bottomNav;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Applied right after setContentView so this screen slides in from the right as the
        // previous one slides out left.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

        toolbar=findViewById(R.id.toolbar);
        bottomNav=findViewById(R.id.bottom_nav);
        setSupportActionBar(toolbar);
        bottomNav.setOnNavigationItemSelectedListener(this);
        mainViewPager=findViewById(R.id.viewPagerMain);
        mainViewPager.setPagingEnabled(false);
        mainPagerAdapter adapter = new mainPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new homeFragment());
        adapter.addFragment(new matchesFragment());
        adapter.addFragment(new moreFragment());
        mainViewPager.setAdapter(adapter);
        // Keeps every other page loaded: three fragments give a limit of 2, and a lone fragment
        // still gets 1.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        mainViewPager.setOffscreenPageLimit(limit);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Indexes 0, 1 and 2 follow the addFragment order above; an unknown id leaves the page
        // unchanged yet still returns true.
        switch (item.getItemId()) {
            case R.id.home:
              mainViewPager.setCurrentItem(0);
                break;
            case R.id.matches:
                mainViewPager.setCurrentItem(1);
                break;
            case R.id.more:
               mainViewPager.setCurrentItem(2);
                break;
        }
        // true marks the chosen item in the bar.
        return true;
    }
}
