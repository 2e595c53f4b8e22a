package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start, the main screen and the Home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startOpensHomeWithUpcomingMatchesAndNews() {
        MainScreen screen = Host.start();
        View home = Host.page(screen.findViewById(R.id.viewPagerMain));

        ViewPager cards = home.findViewById(R.id.featuredMatchesViewPager);
        assertEquals(4, cards.getAdapter().getCount());
        List<String> first = Host.texts(cards.getChildAt(0));
        assertEquals(List.of("Premier", "Rovers", "Match 8", "Tigers", "at Riverside"), first.subList(0, 5));

        RecyclerView news = home.findViewById(R.id.recentMatchesRecyclerView);
        assertEquals(4, news.getAdapter().getItemCount());
        assertTrue(Host.texts(news).contains("Tigers name new captain"));
    }
}
