/*
 * Holds one fall of wicket: which wicket fell and the team score at that point.
 */
package com.belvilor;

public class FallOfWicketsItem implements Comparable<FallOfWicketsItem> {

    int wktNo;
    int score;

    public FallOfWicketsItem(int wktNo, int score) {
        this.wktNo = wktNo;
        this.score = score;
    }

    public int getWktNo() {
        return wktNo;
    }

    @Override
    public int compareTo(FallOfWicketsItem o) {
        // Ascending by wicket number: comparing wicket 2 with wicket 5 gives -3.
        return wktNo - o.getWktNo();
    }
}
