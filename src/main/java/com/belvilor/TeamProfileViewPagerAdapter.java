/*
 * Only forwards the manager; everything else comes from MatchesViewPagerAdapter.
 */
package com.belvilor;

import androidx.fragment.app.FragmentManager;

public class TeamProfileViewPagerAdapter extends MatchesViewPagerAdapter {

    public TeamProfileViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
