/*
 * Shows the matches screen as three swipeable tabs, Live, Upcoming and Recent. Each tab is a
 * fragment held by a MatchesViewPagerAdapter. A TabLayout mirrors the pager, and each tab gets an
 * icon after the tabs exist.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class matchesFragment extends Fragment {
    View view;
    ViewPager viewPager;
    TabLayout tablayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.matches,container,false);
        viewPager = view.findViewById(R.id.matchesViewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than the activity.
        MatchesViewPagerAdapter adapter = new MatchesViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new LiveMatchesFragment(),"Live");
        adapter.addFragment(new UpcomingMatchesFragment(),"Upcoming");
        adapter.addFragment(new RecentMatchesFragment(),"Recent");
        viewPager.setAdapter(adapter);

        tablayout = view.findViewById(R.id.matchesTabLayout);
        tablayout.setupWithViewPager(viewPager);


        // getTabAt returns tabs only after setupWithViewPager has created them, and indexes 0 to 2
        // follow the addFragment order above.
        tablayout.getTabAt(0).setIcon(R.drawable.live);
        tablayout.getTabAt(1).setIcon(R.drawable.upcoming);
        tablayout.getTabAt(2).setIcon(R.drawable.recent);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
}
