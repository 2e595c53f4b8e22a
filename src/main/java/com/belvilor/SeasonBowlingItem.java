/*
 * Holds one bowler's season totals for a table row: matches, runs, balls and economy as display
 * strings, wickets as an int, ordered by wickets descending.
 */
package com.belvilor;

import android.net.Uri;

public class SeasonBowlingItem implements Comparable<SeasonBowlingItem> {

    String id = "";
    String name = "";
    Uri pro = null;
    String matches = "0";
    String runs = "0";
    String balls = "0";
    String eco = "0.0";
    int wkts = 0;

    public SeasonBowlingItem() {
    }

    public int getWkts(){
        return this.wkts;
    }

    @Override
    public int compareTo(SeasonBowlingItem item) {
        return item.wkts - this.wkts;
    }

}
