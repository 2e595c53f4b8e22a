/*
 * Plain holder for one bowler's figures in a scorecard.
 */
package com.belvilor;

public class BowlerDetails {
    String name;
    String id;
    double overs=0;
    int runs;
    int maiden;
    int wkts;
    double er;
}
