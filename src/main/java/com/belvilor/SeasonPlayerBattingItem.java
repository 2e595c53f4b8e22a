/*
 * Holds one batter's season totals, with counts, average and strike rate as strings and not-outs
 * as an int; compareTo parses runs to sort the highest scorers first.
 */
package com.belvilor;

import android.net.Uri;

public class SeasonPlayerBattingItem implements Comparable<SeasonPlayerBattingItem> {

    String id = "";
    String name = "";
    Uri pro = null;
    int notOut = 0;
    String runs = "0";
    String matches = "0";
    String balls = "0";
    String avg = "0.0";
    String sr = "0.0";

    @Override
    public int compareTo(SeasonPlayerBattingItem item) {
        return item.getRuns() - Integer.parseInt(this.runs);
    }

    public int getRuns(){
        return Integer.parseInt(runs);
    }

}
