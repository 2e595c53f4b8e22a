/*
 * Robolectric tests for the More page: it shows five entries, About starts nothing, and each
 * browse entry starts its screen. Rate Us opens the store link, or the web link when only a
 * browser handles it. The last case registers a browser for the web intent and turns on activity
 * checking, so the store intent finds no handler.
 */
package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Opens the main screen, switches the bottom bar to More and returns that page's view.
     */
    static View more() {
        MainScreen screen = Host.start();
        screen.findViewById(R.id.more).performClick();
        Host.idle();
        return Host.page(screen.findViewById(R.id.viewPagerMain));
    }

    @Test
    public void entriesOpenTheirScreensAndAboutDoesNothing() {
        View more = more();
        assertEquals(List.of("Browse Teams", "Browse Players", "Browse Series", "About", "Rate Us"), Host.texts(more));
        Host.tap(more, "About");
        // next() takes each started intent off the queue, so each later check sees only the intent
        // from its own tap.
        assertNull(Host.next());
        Host.tap(more, "Browse Teams");
        assertEquals(BrowseTeamsActivity.class.getName(), Host.next().getComponent().getClassName());
        Host.tap(more, "Browse Players");
        assertEquals(BrowsePlayersActivity.class.getName(), Host.next().getComponent().getClassName());
        Host.tap(more, "Browse Series");
        assertEquals(BrowseSeriesActivity.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStoreListing() {
        Host.tap(more(), "Rate Us");
        Intent store = Host.next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.belvilor"), store.getData());
    }

    @Test
    public void rateUsOpensTheWebListingWhenNoStoreTakesIt() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.belvilor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, Robolectric refuses to start an intent that nothing resolves,
        // which leaves the store link without a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Host.tap(more(), "Rate Us");
        // Only the web link must be recorded; the empty queue after it shows nothing else was
        // started.
        assertEquals(web.getData(), Host.next().getData());
        assertNull(Host.next());
    }
}
