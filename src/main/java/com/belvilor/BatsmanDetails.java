/*
 * Holds one batsman's scorecard figures, ordered by batting position.
 */
package com.belvilor;

public class BatsmanDetails implements Comparable<BatsmanDetails> {
    String name;
    String id;
    int runs;
    int balls;
    int fours;
    int sixes;
    double srr;
    String outType="";
    boolean isActive=false;
    int position=0;

    public int getPosition() {
        return position;
    }

    @Override
    public int compareTo(BatsmanDetails o) {
        // Subtracts positions so lower positions sort first; equal positions, including the
        // default 0, compare as equal.
        return this.position-o.getPosition();
    }
}
