/*
 * Robolectric tests for the three Matches tabs and the scorecard screen. They read the shown texts
 * as a list or as one joined string and compare them with the seeded data. Several cases edit the
 * seeded Firestore matches or database maps in place to reach empty, tossless or short-squad
 * cases, and revert those edits in finally blocks. The locale cases switch the default to Germany
 * and still expect dots in decimal figures. One case counts registered database listeners through
 * Host.listening.
 */
package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Seed;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The Matches tab (Live, Upcoming, Recent) and the scorecard. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /** Starts the app, taps Matches in the bottom bar, then the tab, and gives that tab's page. */
    private static View tab(int index) {
        MainScreen screen = Host.start();
        screen.findViewById(R.id.matches).performClick();
        // Each click needs Host.idle so the pager has switched before Host.page reads its current
        // item.
        Host.idle();
        View matches = Host.page(screen.findViewById(R.id.viewPagerMain));
        ((TabLayout) matches.findViewById(R.id.matchesTabLayout)).getTabAt(index).view.performClick();
        Host.idle();
        // This reads the inner matches pager's current fragment, so the result is the tab's page
        // rather than the outer Matches page.
        return Host.page(matches.findViewById(R.id.matchesViewPager));
    }

    private static String joined(View view) {
        // Joining with " ; " turns a whole page into one string, so a single assertion pins both
        // the texts and their order; Host.texts has already dropped empty text views.
        return String.join(" ; ", Host.texts(view));
    }

    @Test
    public void liveShowsTheScoresAndStatusAndRefreshesWithoutDuplicates() throws Exception {
        View live = tab(0);
        // 67 follows from the scores: 164 to beat from 98 gives 164 - 98 + 1 = 67. The same string
        // after the pull shows that the refresh replaced the row rather than adding a second copy.
        String row = "Match 7 ; Premier ;  (2026) ; Hillcrest ; Tigers ; 164/6 in 20.0 overs ; Falcons ; "
                + "98/3 in 12.3 overs ; Falcons needs 67 runs to win";
        assertEquals(row, joined(live));
        Host.pull(live.findViewById(R.id.refreshLiveMatches));
        assertEquals(row, joined(live));
    }

    @Test
    public void upcomingListsEveryUpcomingMatchEarliestFirst() throws Exception {
        View upcoming = tab(1);
        RecyclerView list = upcoming.findViewById(R.id.upcomingMatchesRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = Host.texts(upcoming);
        assertEquals(List.of("Match 8", "Premier", " (2026)", "Riverside", "Rovers", "Tigers", "Mon, 10 Mar - 02:00 PM"),
                texts.subList(0, 7));
        // Match 9 before Match 10 checks the earliest-first order; the count staying at 4 after
        // the pull shows no duplicates.
        assertTrue(texts.indexOf("Match 9") < texts.indexOf("Match 10"));
        Host.pull(upcoming.findViewById(R.id.upcomingMatchesSwipeRefresh));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void recentListsFinishedMatchesNewestFirstAndRefreshesWithoutDuplicates() throws Exception {
        View recent = tab(2);
        RecyclerView list = recent.findViewById(R.id.recentMatchesRecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> texts = Host.texts(recent);
        assertEquals(List.of("Match 6", "Challenge", " (2026)", "Bayview", "Tigers", "88/5 in 10.0 overs", "Falcons",
                "89/2 in 8.4 overs", "Falcons won by 8 wickets"), texts.subList(0, 9));
        // If each row gives nine texts, as the first does, index 45 = 5 × 9 opens the sixth and
        // last row, so Match 1 must be the oldest.
        assertEquals("Match 1", texts.get(45));
        Host.pull((SwipeRefreshLayout) recent.findViewById(R.id.refreshRecentMatches));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** The seed's Firestore matches, which a case changes for a while as the server's data changes. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> seedMatches() {
        // Edits made through this map are how the cases below change the data that the tabs load.
        return (Map<String, Map<String, Object>>) Seed.firestore().get("matches");
    }

    /**
     * Rewrites the status of every match that holds from; the cases pair it with a reverse call in
     * finally to restore the data.
     */
    private static void setStatus(String from, String to) {
        for (Map<String, Object> match : seedMatches().values()) {
            if (from.equals(match.get("status"))) match.put("status", to);
        }
    }

    @Test
    public void tabsThatFoundNothingListTheMatchesThatARefreshFinds() throws Exception {
        // The arrays pair up by tab index. Moving the active, none or done matches to "later"
        // empties the Live, Upcoming or Recent tab in turn, and firsts gives the top row each tab
        // must show after the refresh.
        String[] statuses = {"active", "none", "done"};
        int[] refreshes = {R.id.refreshLiveMatches, R.id.upcomingMatchesSwipeRefresh, R.id.refreshRecentMatches};
        String[] firsts = {"Match 7", "Match 8", "Match 6"};
        for (int i = 0; i < 3; i++) {
            View page;
            setStatus(statuses[i], "later");
            try {
                page = tab(i);
                assertEquals(List.of("No record found"), Host.texts(page));
            } finally {
                setStatus("later", statuses[i]);
            }
            // The status was restored before this pull, so the refresh must list the matches again
            // with the expected row on top.
            Host.pull(page.findViewById(refreshes[i]));
            assertEquals(firsts[i], Host.texts(page).get(0));
        }
    }

    @Test
    public void aMatchWithoutATossLeavesTheOtherRowsListedAndEnabled() {
        // m08 starts as none. Marking it active and then done puts a match without a toss into
        // Live and then Recent, and the other rows there must still load and stay clickable.
        Map<String, Object> m08 = seedMatches().get("m08");
        try {
            m08.put("status", "active");
            View live = tab(0);
            assertEquals("Match 7", Host.texts(live).get(0));
            assertNull(Host.find(live, "No record found"));
            assertTrue(Host.find(live, "Match 7").isEnabled());
            m08.put("status", "done");
            View recent = tab(2);
            assertEquals("Match 6", Host.texts(recent).get(0));
            assertNull(Host.find(recent, "No record found"));
            assertTrue(Host.find(recent, "Match 6").isEnabled());
        } finally {
            // Puts back the status none so that Match 8 is upcoming again for the other cases.
            m08.put("status", "none");
        }
    }

    @Test
    public void liveAndRecentShowTheirOversUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the expected texts use a dot, so the
        // overs must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(joined(tab(0)).contains("Falcons ; 98/3 in 12.3 overs"));
            assertTrue(joined(tab(2)).startsWith("Match 6 ; Challenge ;  (2026) ; Bayview ; Tigers ; 88/5 in 10.0 overs ; Falcons ; 89/2 in 8.4 overs"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void recentOpensTheScorecardWithResultTossAndAwards() {
        // Match 3 is listed in Recent; tapping its row starts the scorecard, which follow then
        // builds.
        Host.tap(tab(2), "Match 3");
        MatchDetailsActivity details = Host.follow(MatchDetailsActivity.class);
        View screen = details.getWindow().getDecorView();

        assertEquals("Falcons won by 4 wickets", Host.texts(details.findViewById(R.id.matchStatusTextView)).get(0));
        assertEquals("Toss: Falcons\nMan of the Match: Finn Garner\nMan of the Series: Finn Garner\n"
                        + "Bowler of the Series: Blake Fenton\nBatsman of the Series: Adam Hale",
                Host.texts(details.findViewById(R.id.tossAndDetails)).get(0));
        // The first batting row's strike rate 142.11 is 27 × 100 / 19 rounded to two places.
        String card = joined(details.findViewById(R.id.matchDetailsRecyclerView));
        // First innings first: batting, extras, total, yet to bat, run rate, wickets, bowling.
        assertTrue(card, card.startsWith("Rovers ; 155-7 (20) ; Wade Abbott ; c Ivan Kerr b Finn Garner ; 27 ; 19 ; 2 ; 1 ; 142.11 ; "));
        // Ethan Irving's 3 off 3 gives a strike rate of 100.0, and the run rate 7.75 is 155 / 20.
        assertTrue(card, card.contains(" ; Ethan Irving ; notOut ; 3 ; 3 ; 0 ; 0 ; 100.0 ; 7 ; 155-7 (20) ; Felix Judd, George Keane,  ; 7.75 ; 1 ; 35 ; 2 ; 73 ; "));
        // Finn Garner's 33 runs in 4.0 overs give an economy of 33 / 4 = 8.25.
        assertTrue(card, card.contains(" ; 7 ; 145 ; Finn Garner ; 4.0 ; 33 ; 0 ; 3 ; 8.25 ; Gabe Irwin ; "));
        assertTrue(card, card.contains(" ; Falcons ; 156-6 (19.3) ; "));
        // Index order proves that the Rovers innings is listed before the Falcons one.
        assertTrue(card, card.indexOf("Rovers ; 155-7") < card.indexOf("Falcons ; 156-6"));
    }

    @Test
    public void scorecardShowsItsFiguresUnderACommaLocale() {
        // The tap comes before the locale switch, so only the scorecard screen is built under the
        // German default.
        Host.tap(tab(2), "Match 3");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String card = joined(Host.follow(MatchDetailsActivity.class).findViewById(R.id.matchDetailsRecyclerView));
            assertTrue(card, card.contains(" ; 27 ; 19 ; 2 ; 1 ; 142.11 ; "));
            assertTrue(card, card.contains(" ; 7.75 ; "));
            assertTrue(card, card.contains(" ; Finn Garner ; 4.0 ; 33 ; 0 ; 3 ; 8.25 ; "));
            assertTrue(card, card.contains(" ; Falcons ; 156-6 (19.3) ; "));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scorecardLoadsForASquadOfTwentyAndABowlerWithoutOvers() {
        Map<String, Object> database = Seed.database();
        Map<String, Object> squads = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>)
                database.get("matches")).get("m03")).get("squads");
        Map<String, Object> bowling = (Map<String, Object>) database.get("bowling");
        // The copy keeps the full squad, so the finally block can put back the removed entries.
        Map<String, Object> saved = new LinkedHashMap<>(squads);
        try {
            // Two Rovers left out of the squad, and a Falcons bowler who has not finished a ball.
            squads.remove("p32");
            squads.remove("p33");
            // With overs 0 there are no balls to divide the runs by, yet the card must still show
            // 0.0 for that bowler, as asserted below.
            bowling.put("p01", Map.of("m03", Map.of("overs", 0L, "runs", 5L, "wkts", 0L, "maidens", 0L)));
            Host.tap(tab(2), "Match 3");
            String card = joined(Host.follow(MatchDetailsActivity.class).findViewById(R.id.matchDetailsRecyclerView));
            assertTrue(card, card.startsWith("Rovers ; 155-7 (20) ; Wade Abbott ; "));
            assertTrue(card, card.contains(" ; Adam Hale ; 0.0 ; 5 ; 0 ; 0 ; 0.0 ; "));
            assertTrue(card, card.contains(" ; Falcons ; 156-6 (19.3) ; "));
        } finally {
            squads.clear();
            squads.putAll(saved);
            bowling.remove("p01");
        }
    }

    @Test
    public void scorecardReplacesItsListenersOnAChangeAndRemovesThemOnLeaving() throws Exception {
        View live = tab(0);
        // outside counts the listeners the Live tab already holds, so the later counts measure
        // only the scorecard's own registrations.
        int outside = Host.listening();
        Host.tap(live, "Match 7");
        ActivityController<MatchDetailsActivity> details =
                Robolectric.buildActivity(MatchDetailsActivity.class, Host.next()).setup();
        Host.idle();
        int open = Host.listening();

        // The chasing side's live score changes, as the database reports it.
        DataSnapshot[] change = new DataSnapshot[1];
        // A single-value read fetches the Falcons live score as a snapshot, which is then handed
        // to loadData as if it had arrived as a change.
        FirebaseDatabase.getInstance().getReference().child("matches").child("m07").child("liveScore").child("Falcons")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        change[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        Host.idle();
        details.get().loadData(change[0]);
        Host.idle();
        // The count must stay at open: handling a change may replace listeners but must not add
        // more.
        assertEquals(open, Host.listening());
        assertNotNull(Host.find(details.get().getWindow().getDecorView(), "Falcons needs 67 more runs"));

        // Destroying the screen must remove every listener it added, bringing the count back to
        // outside.
        details.pause().stop().destroy();
        assertEquals(outside, Host.listening());
    }

    @Test
    public void scorecardCardFoldsAndOpensAndItsPlayersOpenTheirProfiles() {
        Host.tap(tab(0), "Match 7");
        MatchDetailsActivity details = Host.follow(MatchDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // The required rate follows from the overs: 45 balls remain after 12.3 of 20 overs, so 67
        // / 7.5 = 8.93.
        assertEquals("Falcons needs 67 more runs to win with Required RR of 8.93",
                Host.texts(details.findViewById(R.id.matchStatusTextView)).get(0));

        assertNotNull(Host.find(screen, "Liam Nash"));
        // Tapping the team name folds its card and hides Liam Nash, while the other side's Adam
        // Hale stays shown.
        Host.tap(screen, "Tigers");
        assertNull(Host.find(screen, "Liam Nash"));
        assertNotNull(Host.find(screen, "Adam Hale"));
        // A redraw, as a live score change makes, leaves the folded card folded.
        ((RecyclerView) details.findViewById(R.id.matchDetailsRecyclerView)).getAdapter().notifyDataSetChanged();
        Host.idle();
        assertNull(Host.find(screen, "Liam Nash"));
        Host.tap(screen, "Tigers");
        assertNotNull(Host.find(screen, "Liam Nash"));

        Host.tap(screen, "Liam Nash");
        // next() takes this intent off the queue, so the bowler tap below is the one that follow
        // starts.
        Intent batsman = Host.next();
        assertEquals("p12", batsman.getStringExtra("id"));
        assertEquals("Liam Nash", batsman.getStringExtra("name"));
        Host.tap(screen, "Umar Walsh");
        PlayerProfileActivity profile = Host.follow(PlayerProfileActivity.class);
        // The profile keeps the id in a static field, read here after the screen starts.
        assertEquals("p21", PlayerProfileActivity.id);
        assertNotNull(Host.find(profile.getWindow().getDecorView(), "UMAR WALSH"));
    }
}
