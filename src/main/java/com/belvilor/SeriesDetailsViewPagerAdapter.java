/*
 * Inherits pages and titles from MatchesViewPagerAdapter, adding no behaviour.
 */
package com.belvilor;

import androidx.fragment.app.FragmentManager;

public class SeriesDetailsViewPagerAdapter extends MatchesViewPagerAdapter {

    public SeriesDetailsViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
