/*
 * Robolectric tests that drive the app through Host. Each case starts the splash, waits for the
 * main screen or an intent, and then reads the texts on screen or taps them. It checks page
 * contents and order, loaded images and the activities started. Image checks poll with Host.until
 * because pictures arrive on another thread. The network case clears the connectivity manager's
 * active network before the splash starts.
 */
package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The splash, the main screen and the Home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startOpensHomeWithUpcomingMatchesAndNews() {
        MainScreen screen = Host.start();
        View home = Host.page(screen.findViewById(R.id.viewPagerMain));

        ViewPager cards = home.findViewById(R.id.featuredMatchesViewPager);
        assertEquals(4, cards.getAdapter().getCount());
        View first = cards.getChildAt(0);
        // subList(0, 5) checks only the first five texts of the card and leaves later ones
        // unchecked.
        assertEquals(List.of("Premier", "Rovers", "Match 8", "Tigers", "at Riverside"), Host.texts(first).subList(0, 5));
        ImageView logo = first.findViewById(R.id.teamALogoHomePageView);
        // Both the logo and the venue background must be set before the size and layout checks
        // below can mean anything.
        Host.until(() -> logo.getDrawable() != null && first.findViewById(R.id.venueImageLayout).getBackground() != null);
        assertTrue(first.findViewById(R.id.venueImageLayout).getHeight() > 0);
        Rect name = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so this also
        // proves the name is on screen before the containment check.
        assertTrue(first.findViewById(R.id.teamANameHomePage).getGlobalVisibleRect(name));
        Rect card = new Rect();
        first.getGlobalVisibleRect(card);
        assertTrue(card.contains(name));

        RecyclerView news = home.findViewById(R.id.recentMatchesRecyclerView);
        assertEquals(4, news.getAdapter().getItemCount());
        List<String> texts = Host.texts(news);
        String[] newestFirst = {"Tigers name new captain", "Bayview ground gets new lights",
                "Challenge series dates announced", "Falcons sign young pace bowler"};
        // Each pass compares one adjacent pair by index. For example, i = 1 checks the captain
        // headline against the lights headline, so all four must appear in this order.
        for (int i = 1; i < newestFirst.length; i++) {
            assertTrue(texts.indexOf(newestFirst[i - 1]) < texts.indexOf(newestFirst[i]));
        }
    }

    @Test
    public void splashWithoutNetworkShowsTheError() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash must show the error, hide the progress bar and start
        // nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> splash.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertNull(Host.next());
    }

    @Test
    public void splashLeftBeforeTheWaitOpensNothing() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The wait is 2500 ms, longer than the two-second splash, and comes after back and
        // destroy, so the delayed start must have been dropped.
        Host.sleep(2500);
        Host.idle();
        assertNull(Host.next());
    }

    @Test
    public void bottomBarSwitchesThePageAndMarksTheItem() {
        MainScreen screen = Host.start();
        ViewPager pager = screen.findViewById(R.id.viewPagerMain);
        BottomNavigationView bar = screen.findViewById(R.id.bottom_nav);
        int[] items = {R.id.matches, R.id.more, R.id.home};
        // items and pages pair up by index: matches goes to page 1, more to page 2 and home to
        // page 0, so the loop also checks the return to Home.
        int[] pages = {1, 2, 0};
        for (int i = 0; i < items.length; i++) {
            bar.findViewById(items[i]).performClick();
            Host.idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(items[i], bar.getSelectedItemId());
        }
        assertTrue(Host.texts(Host.page(pager)).contains("Tigers name new captain"));
    }

    @Test
    public void newsOpensItsDetailsAndTheArrowClosesThem() {
        View home = Host.page(Host.start().findViewById(R.id.viewPagerMain));
        // Host.tap climbs from the matching text to the nearest ancestor with a click listener, so
        // the whole news row takes the tap.
        Host.tap(home, "Challenge series dates announced");

        NewsDetailsActivity details = Host.follow(NewsDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // find matches by prefix, so the short text locates the view and the equality check
        // confirms the full headline.
        assertEquals("Challenge series dates announced", Host.find(screen, "Challenge series").getText().toString());
        assertNotNull(Host.find(screen, "Fri, 20 Nov at 12:00 PM"));
        assertNotNull(Host.find(screen, "The organisers have announced"));
        ImageView picture = details.findViewById(R.id.headerFeatured);
        Host.until(() -> picture.getDrawable() != null);

        // tapArrow clicks the toolbar's ImageButton children, which is how the navigation arrow is
        // reached; the activity must then be finishing.
        Host.tapArrow(details.findViewById(R.id.newsToolbar));
        assertTrue(details.isFinishing());
    }

    @Test
    public void newsRowReboundToAnItemWithoutPictureDropsTheOldPicture() {
        RecyclerView news = Host.page(Host.start().findViewById(R.id.viewPagerMain)).findViewById(R.id.recentMatchesRecyclerView);
        // Position 1 holds an item with a picture. Once it loads, the same holder is rebound to
        // position 0, and the picture must be cleared rather than kept from the earlier bind.
        RecyclerView.ViewHolder row = news.findViewHolderForAdapterPosition(1);
        ImageView picture = row.itemView.findViewById(R.id.newsImageFeatured);
        Host.until(() -> picture.getDrawable() != null);
        // The newest item, at the top, has no picture.
        ((RecyclerView.Adapter) news.getAdapter()).bindViewHolder(row, 0);
        Host.idle();
        assertNull(picture.getDrawable());
    }
}
