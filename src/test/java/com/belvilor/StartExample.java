package com.belvilor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start, as its host does it: run with `mvn -q test -Dtest=StartExample`. It prints what
 * the Home page shows: the upcoming match cards (swiped through) and the news.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainScreen screen = Host.start();
        View home = Host.page(screen.findViewById(R.id.viewPagerMain));
        ViewPager cards = home.findViewById(R.id.featuredMatchesViewPager);
        Map<View, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            cards.setCurrentItem(i, false);
            Host.idle();
            for (int c = 0; c < cards.getChildCount(); c++) {
                shown.putIfAbsent(cards.getChildAt(c), String.join(" | ", Host.texts(cards.getChildAt(c))));
            }
        }
        StringBuilder out = new StringBuilder("\n=== Home: upcoming matches ===\n");
        for (String card : shown.values()) out.append(card).append('\n');
        out.append("=== Home: news ===\n");
        for (String text : Host.texts(home.findViewById(R.id.recentMatchesRecyclerView))) out.append(text).append('\n');
        System.out.println(out);
    }
}
