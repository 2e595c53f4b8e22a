/*
 * Robolectric tests that walk from More through Browse Series, the season list and the five tabs
 * of the season screen, using TeamsPlayersTest's helpers to browse, search and switch tabs.
 * Points, batting and bowling figures are checked against sums worked out in comments, and again
 * under a German default locale. One case counts database listeners to check that the season tabs
 * leave none registered.
 */
package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** Browse Series, its seasons and the season screen. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Opens Browse Series, taps the Premier row and builds the season list that the tap starts.
     */
    static BrowseSeasonActivity seasons() {
        BrowseSeriesActivity series = TeamsPlayersTest.browse("Browse Series", BrowseSeriesActivity.class);
        Host.tap(series.findViewById(R.id.browseSeriesRecyclerView), "Premier");
        return Host.follow(BrowseSeasonActivity.class);
    }

    /** The given tab of the Premier season's screen. */
    static View season(String season, int tab) {
        // season picks a row by its text, such as 2025, and tab is the index in the season
        // screen's tab layout.
        Host.tap(seasons().findViewById(R.id.browseSeasonsRecyclerView), season);
        SeasonDetailsActivity screen = Host.follow(SeasonDetailsActivity.class);
        return TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, tab);
    }

    @Test
    public void browseSeriesListsSeriesWithTheirTypeAndTheSearchFilters() {
        BrowseSeriesActivity series = TeamsPlayersTest.browse("Browse Series", BrowseSeriesActivity.class);
        RecyclerView list = series.findViewById(R.id.browseSeriesRecyclerView);
        // The type keeps its case as shown, t10 and T20, while the search ignores case, since PREM
        // finds Premier.
        assertEquals(List.of("Challenge (t10)", "Premier (T20)"), Host.texts(list));
        TeamsPlayersTest.search(series, R.id.browseSeriesSearchView, list, "PREM", "Premier (T20)");
        TeamsPlayersTest.search(series, R.id.browseSeriesSearchView, list, "odi", "No record found");
        Host.tap(list, "No record found");
        // Tapping the no-record row must start no activity.
        assertNull(Host.next());
        TeamsPlayersTest.search(series, R.id.browseSeriesSearchView, list, "", "Challenge (t10)", "Premier (T20)");
        Host.tap(list, "Challenge");
        // The id extra is the series name itself.
        assertEquals("Challenge", Host.next().getStringExtra("id"));
    }

    @Test
    public void seasonsOpenTheSeasonScreenWithItsTabs() {
        BrowseSeasonActivity seasons = seasons();
        assertEquals("Premier", ((Toolbar) seasons.findViewById(R.id.browseSeasonToolbar)).getTitle().toString());
        assertEquals(List.of("2025", "2026"), Host.texts(seasons.findViewById(R.id.browseSeasonsRecyclerView)));
        Host.tap(seasons.findViewById(R.id.browseSeasonsRecyclerView), "2026");
        SeasonDetailsActivity screen = Host.follow(SeasonDetailsActivity.class);
        assertEquals(List.of("SCHEDULE", "RESULTS", "POINTS", "BATTING", "BOWLING"),
                Host.texts(screen.findViewById(R.id.seasonDetailsTabLayout)));
        // The season screen keeps series and season in static fields, set from the rows tapped.
        assertEquals("Premier", SeasonDetailsActivity.series);
        assertEquals("2026", SeasonDetailsActivity.season);
    }

    @Test
    public void scheduleListsUpcomingAndResultsOpenTheScorecard() {
        Host.tap(seasons().findViewById(R.id.browseSeasonsRecyclerView), "2026");
        SeasonDetailsActivity screen = Host.follow(SeasonDetailsActivity.class);
        View schedule = Host.page(screen.findViewById(R.id.seriesDetailsViewPager));
        // The schedule lists just the two upcoming Premier 2026 matches, with seven texts each.
        assertEquals(List.of("Match 8", "Premier", " (2026)", "Riverside", "Rovers", "Tigers", "Mon, 10 Mar - 02:00 PM",
                "Match 9", "Premier", " (2026)", "Bayview", "Falcons", "Tigers", "Mon, 17 Mar - 02:00 PM"), Host.texts(schedule));

        View results = TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 1);
        // Results holds the single finished 2026 match, and its row opens the scorecard.
        assertEquals(List.of("Match 4", "Premier", " (2026)", "Riverside", "Falcons", "149/7 in 20.0 overs", "Rovers",
                "150/3 in 18.1 overs", "Rovers won by 7 wickets"), Host.texts(results));
        Host.tap(results, "Match 4");
        MatchDetailsActivity card = Host.follow(MatchDetailsActivity.class);
        assertEquals("Toss: Falcons\nMan of the Match: Ethan Irving",
                TeamsPlayersTest.text(card.getWindow().getDecorView(), R.id.tossAndDetails));
    }

    /**
     * A win is worth two points here: Falcons' 2 wins give 4 and Tigers' 1 gives 2.
     */
    @Test
    public void pointsTableCountsResultsAndNetRunRate() {
        // Falcons scored 172 in 20 and 156 in 19.3 overs (328 in 39.5) and gave 158 in 20 and 155
        // in 20 (313 in 40): 8.304 - 7.825 = 0.479. Rovers were all out once, which counts 20 overs.
        assertEquals("Falcons ; 2 ; 2 ; 0 ; 0 ; 4 ; 0.479 ; Tigers ; 2 ; 1 ; 1 ; 0 ; 2 ; 0.37 ; "
                + "Rovers ; 2 ; 0 ; 2 ; 0 ; 0 ; -0.85", String.join(" ; ", Host.texts(season("2025", 2))));
        // Falcons gave 150 in 18.1 overs: 7.45 - 8.257. The live match only lists Tigers.
        assertEquals("Rovers ; 1 ; 1 ; 0 ; 0 ; 2 ; 0.807 ; Tigers ; 0 ; 0 ; 0 ; 0 ; 0 ; 0.0 ; "
                + "Falcons ; 1 ; 0 ; 1 ; 0 ; 0 ; -0.807", String.join(" ; ", Host.texts(season("2026", 2))));
    }

    @Test
    public void battingLeadersAreSortedByRunsAndOpenTheProfile() {
        // Runs 89 from 62 balls with two dismissals give an average of 89 / 2 = 44.5 and a strike
        // rate of 89 × 100 / 62 = 143.55.
        View batting = season("2025", 3);
        List<String> texts = Host.texts(batting);
        // 68 off 45 and 21 off 17, both out.
        assertEquals(List.of("Adam Hale", "89", "62", "2", "44.5", "143.55", "Chris Dalton", "71"), texts.subList(0, 8));
        Host.tap(batting, "Chris Dalton");
        // Tapping a leader's name starts the profile with that player's id.
        assertEquals("p03", Host.next().getStringExtra("id"));
    }

    @Test
    public void bowlingLeadersAreSortedByWicketsAndOpenTheProfile() {
        View bowling = season("2025", 4);
        String rows = String.join(" ; ", Host.texts(bowling));
        // Sean Upton's 46 runs in 7 overs give an economy of 46 / 7 = 6.57.
        assertTrue(rows, rows.startsWith("Sean Upton ; 2 ; 7 ; 46 ; 4 ; 6.57 ; "));
        // 3-0-16-0 and 3.5-0-27-1: 41 balls, 43 runs; 2-0-17-0 and 3.3-0-26-0: 33 balls.
        assertTrue(rows, rows.contains(" ; Umar Walsh ; 2 ; 6.5 ; 43 ; 1 ; 6.3 ; "));
        // Overs show whole overs and leftover balls, so 33 balls are 5.3, while the economy uses
        // the true overs: 43 / 5.5 = 7.82.
        assertTrue(rows, rows.contains(" ; Ethan Irving ; 2 ; 5.3 ; 43 ; 0 ; 7.82"));
        Host.tap(bowling, "Umar Walsh");
        assertEquals("p21", Host.next().getStringExtra("id"));
    }

    @Test
    public void seasonTabsReadTheirMatchesOnceAndKeepNoListener() throws ReflectiveOperationException {
        BrowseSeasonActivity seasons = seasons();
        // before counts the listeners the season list already holds, so the later count measures
        // only what the season screen adds.
        int before = Host.listening();
        Host.tap(seasons.findViewById(R.id.browseSeasonsRecyclerView), "2025");
        SeasonDetailsActivity screen = Host.follow(SeasonDetailsActivity.class);
        View results = TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 1);
        // The pull re-reads Results, and visiting tabs 2 to 4 loads the rest; the count must end
        // where it started.
        Host.pull(results.findViewById(R.id.refreshRecentMatches));
        for (int tab = 2; tab < 5; tab++) {
            TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, tab);
        }
        assertEquals(before, Host.listening());
    }

    @Test
    public void seasonFiguresUnderACommaLocale() {
        BrowseSeasonActivity seasons = seasons();
        Locale locale = Locale.getDefault();
        // The locale switches after the season list is built, so only the season screen and its
        // tabs run under the German default.
        Locale.setDefault(Locale.GERMANY);
        try {
            Host.tap(seasons.findViewById(R.id.browseSeasonsRecyclerView), "2025");
            SeasonDetailsActivity screen = Host.follow(SeasonDetailsActivity.class);
            List<String> results = Host.texts(TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 1));
            // containsAll lets the two dot-formatted scores appear anywhere in the Results texts.
            assertTrue(results.toString(), results.containsAll(List.of("131/10 in 18.5 overs", "132/4 in 16.3 overs")));
            assertEquals("Falcons ; 2 ; 2 ; 0 ; 0 ; 4 ; 0.479 ; Tigers ; 2 ; 1 ; 1 ; 0 ; 2 ; 0.37 ; "
                    + "Rovers ; 2 ; 0 ; 2 ; 0 ; 0 ; -0.85", String.join(" ; ",
                    Host.texts(TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 2))));
            assertEquals(List.of("Adam Hale", "89", "62", "2", "44.5", "143.55"), Host.texts(
                    TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 3)).subList(0, 6));
            String bowling = String.join(" ; ", Host.texts(
                    TeamsPlayersTest.tab(screen, R.id.seasonDetailsTabLayout, R.id.seriesDetailsViewPager, 4)));
            // The bowling row must match the figures of the default-locale case exactly.
            assertTrue(bowling, bowling.contains(" ; Umar Walsh ; 2 ; 6.5 ; 43 ; 1 ; 6.3 ; "));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
