/*
 * A titled page adapter with no behaviour beyond MatchesViewPagerAdapter's.
 */
package com.belvilor;

import androidx.fragment.app.FragmentManager;

public class PlayerProfileViewPagerAdapter extends MatchesViewPagerAdapter {

    public PlayerProfileViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
