/*
 * Holds one innings of the scorecard: score text, run rate, extras, and the fall-of-wickets,
 * batting, yet-to-bat and bowling lists that the activity's listeners fill. Instances sort by
 * inning number.
 */
package com.belvilor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailsItem implements Comparable<MatchDetailsItem> {

    String teamName;
    int runs;
    double overs;
    String crr;
    String extras = "0";

    List<FallOfWicketsItem> fow;

    List<BatsmanDetails> batsmen;
    List<BatsmanDetails> remBatsmen;

    List<BowlerDetails> bowlers;
    String matchId;

    public int getInning() {
        return inning;
    }

    int inning =0;

    String scores;

    public MatchDetailsItem() {
        fow = new ArrayList<>();
        batsmen = new ArrayList<>();
        remBatsmen = new ArrayList<>();
        bowlers = new ArrayList<>();

    }

    @Override
    public int compareTo(@NonNull MatchDetailsItem o) {
        // 1 minus 2 is -1, so the first innings sorts first.
        return this.inning - o.getInning();
    }
}
