/*
 * Adds a tab title to each page: every addFragment call stores the page in the parent's list and
 * its title in a parallel list at the same index, which getPageTitle then reads back by position.
 */
package com.belvilor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages with titles, which a TabLayout shows as its tabs.
 */
public class MatchesViewPagerAdapter extends mainPagerAdapter {
    private final List<String> titles = new ArrayList<>();

    public MatchesViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        addFragment(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
