/*
 * Robolectric tests that drive the team and player screens from the More screen: open Browse Teams
 * or Browse Players, search their lists, open a team or a profile and check the texts in each tab.
 * The static helpers at the top chain these steps: browse opens a list screen, search sets a query
 * and waits for the rows, tab clicks a tab and returns the pager's current page, and profile
 * chains browse, search and a tap. Seed.firestore caches one static map, so the test that edits
 * match statuses in it puts them back in finally blocks, and the locale test restores the JVM-wide
 * default the same way.
 */
package com.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Browse Teams, the team screen, Browse Players and the player profile. */
@RunWith(RobolectricTestRunner.class)
public class TeamsPlayersTest {

    /**
     * Taps the labelled row on the screen MoreTest.more gives and returns the activity that tap
     * starts, as the caller's type T.
     */
    static <T extends Activity> T browse(String entry, Class<T> type) {
        Host.tap(MoreTest.more(), entry);
        return Host.follow(type);
    }

    /** Types into the search box and waits until the list shows the given names. */
    static void search(Activity screen, int box, RecyclerView list, String query, String... shown) {
        ((SearchView) screen.findViewById(box)).setQuery(query, false);
        // Waits rather than asserting at once, because the filter's results arrive later; shown is
        // the whole expected list in order, so an empty result is passed as the single text "No
        // record found".
        Host.until(() -> Host.texts(list).equals(List.of(shown)));
    }

    /**
     * A missing id gives null from findViewById and then a NullPointerException on getText; a view
     * that is not a TextView gives a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View tab(Activity screen, int tabs, int pager, int index) {
        ((TabLayout) screen.findViewById(tabs)).getTabAt(index).view.performClick();
        // Runs pending work before the pager's page is read, so the page returned is the one for
        // the clicked tab.
        Host.idle();
        return Host.page(screen.findViewById(pager));
    }

    static PlayerProfileActivity profile(String name) {
        BrowsePlayersActivity players = browse("Browse Players", BrowsePlayersActivity.class);
        RecyclerView list = players.findViewById(R.id.browsePlayersRecyclerView);
        // The name is both the query and the only expected row, so it must match exactly one
        // player before the tap.
        search(players, R.id.browsePlayersSearchView, list, name, name);
        Host.tap(list, name);
        return Host.follow(PlayerProfileActivity.class);
    }

    @Test
    public void browseTeamsListsTeamsWithLogosAndTheSearchFilters() {
        BrowseTeamsActivity teams = browse("Browse Teams", BrowseTeamsActivity.class);
        RecyclerView list = teams.findViewById(R.id.browseTeamsRecyclerView);
        assertEquals(List.of("Falcons", "Tigers", "Rovers"), Host.texts(list));
        // Row 2 is Rovers; its logo is awaited separately because it can land after the row texts.
        Host.until(() -> ((ImageView) list.getChildAt(2).findViewById(R.id.teamLogoImageView)).getDrawable() != null);

        // "TI" finds "Tigers", so matching ignores case.
        search(teams, R.id.browseTeamsSearchView, list, "TI", "Tigers");
        search(teams, R.id.browseTeamsSearchView, list, "zz", "No record found");
        Host.tap(list, "No record found");
        // The placeholder row can be tapped but starts nothing, so no next activity is queued.
        assertNull(Host.next());
        // An empty query brings back every team in its first order.
        search(teams, R.id.browseTeamsSearchView, list, "", "Falcons", "Tigers", "Rovers");

        Host.tap(list, "Rovers");
        ViewTeamActivity team = Host.follow(ViewTeamActivity.class);
        // The team screen's toolbar carries the tapped team's name.
        assertEquals("Rovers", ((Toolbar) team.findViewById(R.id.viewTeamToolbar)).getTitle().toString());
    }

    @Test
    public void aTeamTappedBeforeItsLogoArrivesOpensWithTheDefaultLogo() {
        Host.tap(MoreTest.more(), "Browse Teams");
        // Built by hand and only created, so the observer below is registered before the teams are
        // delivered.
        ActivityController<BrowseTeamsActivity> teams = Robolectric.buildActivity(BrowseTeamsActivity.class, Host.next()).create();
        RecyclerView list = teams.get().findViewById(R.id.browseTeamsRecyclerView);
        TeamsListRecyclerViewAdapter adapter = (TeamsListRecyclerViewAdapter) list.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Later changes with more teams return here, so the row is made and tapped once.
                if (adapter.getItemCount() != 1) return;
                // The first team has just arrived and its logo has not: tap its row.
                TeamsListRecyclerViewAdapter.AllTeamsViewHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, 0);
                row.itemView.findViewById(R.id.TeamListOuterLayout).performClick();
            }
        });
        // The tap made in onChanged starts ViewTeamActivity, which follow then opens.
        teams.start().resume().visible();
        Host.follow(ViewTeamActivity.class);
        // A null static teamLogo is the state the test name calls the default logo, since the tap
        // came before the logo.
        assertNull(ViewTeamActivity.teamLogo);
    }

    /** A search over an empty list shows "No record found" without adding it to that list. */
    @Test
    public void searchingAnEmptyListLeavesItEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        List<Team> teams = new ArrayList<>();
        List<PlayerItem> players = new ArrayList<>(), series = new ArrayList<>();
        // Each adapter gets its own empty list, so the sizes can be checked after filtering; the
        // series adapter also holds PlayerItem entries.
        RecyclerView.Adapter<?>[] adapters = {new TeamsListRecyclerViewAdapter(context, teams, team -> { }),
                new PlayersListRecyclerViewAdapter(context, players, new ArrayList<>(), player -> { }),
                new SeriesListRecyclerViewAdapter(context, series, item -> { })};
        // "zz" matches nothing and "" matches everything; over an empty list each must still leave
        // exactly one row.
        for (String query : new String[] {"zz", ""}) {
            for (RecyclerView.Adapter<?> adapter : adapters) {
                ((Filterable) adapter).getFilter().filter(query);
                // The count is 1, not 0, because the placeholder row is counted as an item.
                Host.until(() -> adapter.getItemCount() == 1);
            }
            assertEquals(List.of(0, 0, 0), List.of(teams.size(), players.size(), series.size()));
        }
    }

    @Test
    public void teamScreenShowsScheduleResultsAndPlayers() {
        BrowseTeamsActivity teams = browse("Browse Teams", BrowseTeamsActivity.class);
        // Unlike the test above, the logo is awaited before Falcons is tapped.
        Host.until(() -> ((ImageView) teams.findViewById(R.id.teamLogoImageView)).getDrawable() != null);
        // Searches the whole window's view tree for the text, not just the list.
        Host.tap(teams.getWindow().getDecorView(), "Falcons");
        ViewTeamActivity team = Host.follow(ViewTeamActivity.class);

        View schedule = Host.page(team.findViewById(R.id.viewTeamProfileViewPager));
        // Two scheduled matches of seven texts each: title, series, year with a leading space,
        // venue, both teams and date.
        assertEquals(List.of("Match 9", "Premier", " (2026)", "Bayview", "Falcons", "Tigers", "Mon, 17 Mar - 02:00 PM",
                "Match 10", "Challenge", " (2026)", "Hillcrest", "Falcons", "Rovers", "Sat, 05 Apr - 02:00 PM"), Host.texts(schedule));
        ImageView opponent = schedule.findViewById(R.id.teamBLogo);
        Host.until(() -> opponent.getDrawable() != null);

        View results = tab(team, R.id.ViewTeamTabLayout, R.id.viewTeamProfileViewPager, 1);
        List<String> texts = Host.texts(results);
        // Nine texts per result: 36 texts are four results, and texts 9 to 17 are the second,
        // Match 3.
        assertEquals(36, texts.size());
        assertEquals(List.of("Match 3", "Premier", " (2025)", "Bayview", "Rovers", "155/7 in 20.0 overs", "Falcons",
                "156/6 in 19.3 overs", "Falcons won by 4 wickets"), texts.subList(9, 18));
        Host.tap(results, "Match 3");
        MatchDetailsActivity card = Host.follow(MatchDetailsActivity.class);
        // The match screen's tossAndDetails text begins with the toss, man of the match and man of
        // the series lines.
        assertTrue(text(card.getWindow().getDecorView(), R.id.tossAndDetails)
                .startsWith("Toss: Falcons\nMan of the Match: Finn Garner\nMan of the Series: Finn Garner"));

        View players = tab(team, R.id.ViewTeamTabLayout, R.id.viewTeamProfileViewPager, 2);
        texts = Host.texts(players);
        assertEquals(12, texts.size());
        // Only three of the names are checked, in any order.
        assertTrue(texts.containsAll(List.of("Adam Hale", "Kyle Moreno", "Noah Price")));
        Host.tap(players, "Eli Foster");
        // next hands back the intent the tap started without opening it; its id extra is the
        // tapped player's id.
        assertEquals("p05", Host.next().getStringExtra("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void teamTabsListWhatARefreshFindsEachOnce() throws Exception {
        // This is the map Seed caches, so edits to it change what every later load in this JVM
        // sees.
        Map<String, Map<String, Object>> seed = (Map<String, Map<String, Object>>) Seed.firestore().get("matches");
        BrowseTeamsActivity teams = browse("Browse Teams", BrowseTeamsActivity.class);
        ViewTeamActivity team;
        View results;
        // replace with an expected old value changes only matches whose status is "done", so
        // Falcons has no results to list.
        seed.values().forEach(match -> match.replace("status", "done", "later"));
        try {
            Host.tap(teams.getWindow().getDecorView(), "Falcons");
            team = Host.follow(ViewTeamActivity.class);
            results = tab(team, R.id.ViewTeamTabLayout, R.id.viewTeamProfileViewPager, 1);
            assertEquals(List.of("No record found"), Host.texts(results));
        } finally {
            // Runs whether or not the assertion passed, so the shared seed gets "done" statuses
            // back before the next test.
            seed.values().forEach(match -> match.replace("status", "later", "done"));
        }
        // Match 10 is done too but has no scores yet: the four others are listed and enabled.
        seed.get("m10").put("status", "done");
        try {
            // Reloads the results page that is already open, now from the edited seed.
            Host.pull(results.findViewById(R.id.teamRecentMatchesSwipeRefresh));
            assertEquals(36, Host.texts(results).size());
            // Match 3 still opens its card; the scoreless Match 10 does not change the count of 36
            // texts.
            assertTrue(Host.find(results, "Match 3").isEnabled());
        } finally {
            // Sets m10 to "none" even if the assertions above failed.
            seed.get("m10").put("status", "none");
        }

        // A second pull while the first one's load is still running.
        View schedule = tab(team, R.id.ViewTeamTabLayout, R.id.viewTeamProfileViewPager, 0);
        SwipeRefreshLayout refresh = schedule.findViewById(R.id.scheduleMatchesSwipeRefresh);
        Host.refresh(refresh);
        Host.pull(refresh);
        // Two rows, the same as one load shows, so the overlapping loads do not list a match
        // twice.
        assertEquals(2, ((RecyclerView) schedule.findViewById(R.id.scheduledMatchesRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void teamResultsAndCareerFiguresShowUnderACommaLocale() {
        // Both lists are opened first; the screens they open then run under the comma locale.
        BrowseTeamsActivity teams = browse("Browse Teams", BrowseTeamsActivity.class);
        BrowsePlayersActivity players = browse("Browse Players", BrowsePlayersActivity.class);
        RecyclerView list = players.findViewById(R.id.browsePlayersRecyclerView);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the checks below expect points, such as
        // 49.33 rather than 49,33.
        Locale.setDefault(Locale.GERMANY);
        try {
            Host.tap(teams.getWindow().getDecorView(), "Falcons");
            ViewTeamActivity team = Host.follow(ViewTeamActivity.class);
            View results = tab(team, R.id.ViewTeamTabLayout, R.id.viewTeamProfileViewPager, 1);
            assertTrue(Host.texts(results).contains("156/6 in 19.3 overs"));

            search(players, R.id.browsePlayersSearchView, list, "Adam Hale", "Adam Hale");
            Host.tap(list, "Adam Hale");
            View batting = tab(Host.follow(PlayerProfileActivity.class), R.id.playerProfileTabLayout, R.id.playerProfileViewPager, 1);
            // 148 runs over 3 gives 49.33, and 148 × 100 / 103 balls gives a strike rate of
            // 143.69.
            assertEquals("49.33", text(batting, R.id.t20Avg));
            assertEquals("143.69", text(batting, R.id.t20SR));
            search(players, R.id.browsePlayersSearchView, list, "Umar Walsh", "Umar Walsh");
            Host.tap(list, "Umar Walsh");
            View bowling = tab(Host.follow(PlayerProfileActivity.class), R.id.playerProfileTabLayout, R.id.playerProfileViewPager, 2);
            assertEquals("62", text(bowling, R.id.t20bBalls));
            // 66 runs over 62 balls is 66 × 6 / 62 = 6.387, shown as 6.39 runs an over.
            assertEquals("6.39", text(bowling, R.id.t20bEco));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void leavingTheProfileBeforeTheBowlingArrivesStopsItsListener() {
        BrowsePlayersActivity players = browse("Browse Players", BrowsePlayersActivity.class);
        RecyclerView list = players.findViewById(R.id.browsePlayersRecyclerView);
        search(players, R.id.browsePlayersSearchView, list, "Umar Walsh", "Umar Walsh");
        Host.tap(list, "Umar Walsh");
        ActivityController<PlayerProfileActivity> profile =
                Robolectric.buildActivity(PlayerProfileActivity.class, Host.next()).setup();
        ViewPager pager = profile.get().findViewById(R.id.playerProfileViewPager);
        // Without animation, page 2, the bowling page, is current at once.
        pager.setCurrentItem(2, false);
        View bowling = Host.page(pager);
        // Teardown runs before the looper; the stub DatabaseReference delivers only to listeners
        // still registered, so one removed here is skipped.
        profile.pause().stop().destroy();
        Host.idle();
        // The runs field stays empty because no callback filled it after destroy.
        assertEquals("", text(bowling, R.id.t20bRuns));
    }

    @Test
    public void browsePlayersListsTheFirstPlayersWithARoleAndSearchesAll() {
        BrowsePlayersActivity players = browse("Browse Players", BrowsePlayersActivity.class);
        RecyclerView list = players.findViewById(R.id.browsePlayersRecyclerView);
        // Nine players are listed before any search, while the searches below also find players
        // outside this list, such as Umar Walsh and Quinn Sloane.
        assertEquals(List.of("Adam Hale", "Ben Carver", "Chris Dalton", "Dev Rana", "Eli Foster", "Finn Garner",
                "Gabe Irwin", "Hugo Jansen", "Ivan Kerr"), Host.texts(list));

        // Lower-case "walsh" finds Umar Walsh by surname.
        search(players, R.id.browsePlayersSearchView, list, "walsh", "Umar Walsh");
        search(players, R.id.browsePlayersSearchView, list, "Henry", "No record found");
        Host.tap(list, "No record found");
        assertNull(Host.next());

        search(players, R.id.browsePlayersSearchView, list, "quinn", "Quinn Sloane");
        Host.tap(list, "Quinn Sloane");
        Host.follow(PlayerProfileActivity.class);
        // id is a static field of PlayerProfileActivity that holds the opened player's id.
        assertEquals("p17", PlayerProfileActivity.id);
    }

    @Test
    public void profileInfoShowsThePlayer() {
        View info = Host.page(profile("Eli Foster").findViewById(R.id.playerProfileViewPager));
        // Texts in page order: the name in capitals, the name, birth date, role, batting style, a
        // dash with no value, and teams after a leading space.
        assertEquals(List.of("ELI FOSTER", "Eli Foster", "15 May 1996", "Wicket Keeper Batsman", "Right Handed Batsman", "-",
                " Falcons"), Host.texts(info));
        ImageView photo = info.findViewById(R.id.viewPlayerProfileView);
        Host.until(() -> photo.getDrawable() != null);

        info = Host.page(profile("Noah Price").findViewById(R.id.playerProfileViewPager));
        assertEquals("Right Arm Leg Spin", text(info, R.id.playerBowlingStyle));
        // Several major teams are joined with ", " after one leading space.
        assertEquals(" Tigers, Falcons", text(info, R.id.playerMajorTeams));
    }

    @Test
    public void profileBattingShowsCareerFiguresPerFormat() {
        PlayerProfileActivity profile = profile("Adam Hale");
        View batting = tab(profile, R.id.playerProfileTabLayout, R.id.playerProfileViewPager, 1);
        // t20: 68, 21, 30 caught and 29 not out off 45, 17, 22 and 19 balls.
        String[] t20 = {"4", "3", "148", "103", "68", "49.33", "143.69", "16", "5", "0", "1", "0"};
        // t10: 23 not out off 11 balls.
        String[] t10 = {"1", "0", "23", "11", "23", "23.0", "209.09", "2", "1", "0", "0", "0"};
        // Each name is also the id suffix, as in t20Runs or odiSR, resolved through id.
        String[] stats = {"Matches", "Innings", "Runs", "Balls", "Highest", "Avg", "SR", "Fours", "Sixes", "Ducks", "fifties", "hundreds"};
        for (int i = 0; i < stats.length; i++) {
            assertEquals(stats[i], t20[i], text(batting, id("t20" + stats[i])));
            // t10 has no dismissal, yet Avg shows 23.0, the runs themselves; the strike rate is 23
            // × 100 / 11 = 209.09.
            assertEquals(stats[i], t10[i], text(batting, id("t10" + stats[i])));
            // No odi figures, so each is zero; replace lets "0.0" pass as "0".
            assertEquals(stats[i], "0", text(batting, id("odi" + stats[i])).replace(".0", ""));
        }
    }

    @Test
    public void profileBowlingShowsCareerFiguresPerFormat() {
        PlayerProfileActivity profile = profile("Umar Walsh");
        View bowling = tab(profile, R.id.playerProfileTabLayout, R.id.playerProfileViewPager, 2);
        // t20: 3-0-16-0, 3.5-0-27-1 and 3.3-0-23-0: 62 balls. t10: 1-0-7-1 and 1-0-11-0.
        String[] stats = {"Matches", "Balls", "Runs", "Maidens", "Wickets", "Avg", "Eco", "SR", "BB", "5w"};
        // Overs like 3.5 are 3 overs and 5 balls: 18 + 23 + 21 = 62 balls; 66 runs for 1 wicket
        // give Avg 66.0 and SR 62.0.
        String[] t20 = {"3", "62", "66", "0", "1", "66.0", "6.39", "62.0", "1/27", "0"};
        // 12 balls and 18 runs: economy 18 × 6 / 12 = 9.0, and SR 12.0 balls per wicket.
        String[] t10 = {"2", "12", "18", "0", "1", "18.0", "9.0", "12.0", "1/7", "0"};
        for (int i = 0; i < stats.length; i++) {
            assertEquals(stats[i], t20[i], text(bowling, id("t20b" + stats[i])));
            assertEquals(stats[i], t10[i], text(bowling, id("t10b" + stats[i])));
        }

        // 2/20 and later 2/35 keep the better 2/20; a first spell of 0/15 sets the figure.
        profile = profile("Ivan Kerr");
        bowling = tab(profile, R.id.playerProfileTabLayout, R.id.playerProfileViewPager, 2);
        assertEquals("2/20", text(bowling, R.id.t20bBB));
        assertEquals("0/15", text(bowling, R.id.t10bBB));
    }

    static int id(String name) {
        // Looks up a view id by resource name in the app package; an unknown name gives 0, so the
        // later lookup in text fails.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.belvilor");
    }
}
