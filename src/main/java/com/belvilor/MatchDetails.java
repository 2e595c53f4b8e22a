/*
 * Holds one match's display data: teams, scores, logos, venue and status strings.
 */
package com.belvilor;

import android.net.Uri;

public class MatchDetails {
    int color;
    String status1, status2, series, season, title, matchId;
    String ATeam, BTeam, venue, scoreA, scoreB;
    Uri ALogo, BLogo, venueImage = null;

}
