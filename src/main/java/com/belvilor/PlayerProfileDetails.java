/*
 * Mutable holder for one player's profile: identity, text fields starting as "-" so labels show a
 * dash until data arrives, a team list, and per-match-type batting and bowling career records
 * whose counters start at zero with exists false.
 */
package com.belvilor;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfileDetails {
    String id = "-", name = "-";
    Uri pro = null;

    String dob = "-", role = "-", batStyle = "-", bowlStyle = "-";
    List<String> teams = new ArrayList<>();

    List<BattingCareer> batting = new ArrayList<>();
    List<BowlingCareer> bowling = new ArrayList<>();

    public static class BattingCareer {
        String matchType = "";

        boolean exists = false;
        int matches = 0;
        int innings = 0;
        int runs = 0;
        int balls = 0;
        int highest = 0;
        int fours = 0;
        int sixes = 0;
        int ducks = 0;
        int fifties = 0;
        int cent = 0;
    }

    public static class BowlingCareer {
        String matchType = "";

        boolean exists = false;
        int matches = 0;
        int balls = 0;
        int runs = 0;
        int maidens = 0;
        int wkts = 0;
        int runsInBB = 0;
        int wktsInBB = 0;
        double ecoInBB = 0;
        String bb = "-";
        int fifer = 0;
    }
}
