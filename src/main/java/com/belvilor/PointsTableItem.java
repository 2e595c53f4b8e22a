/*
 * One team's row in a points table: matches, wins, losses, no-results, points, net run rate, and
 * run, wicket and over totals. compareTo sorts teams by points, highest first, with ties going to
 * the higher nrr.
 */
package com.belvilor;

import java.text.DecimalFormat;

public class PointsTableItem implements Comparable<PointsTableItem> {

    String team;
    int matches = 0, win = 0, lose = 0, nor = 0, points = 0;
    double nrr = 0.00;
    int wkts = 0, runs = 0, againstRuns = 0;
    double overs = 0.0, againstOvers = 0.0;

    public PointsTableItem(String team) {
        this.team = team;
    }

    public int getPoints() {
        return this.points;
    }

    public double getNRR() {
        return this.nrr;
    }

    @Override
    public int compareTo(PointsTableItem pointsTableItem) {
        if (pointsTableItem.points == this.getPoints()) {

            double temp = pointsTableItem.nrr * 1000;
            System.out.println("B.nrr:  " + pointsTableItem.nrr);
            System.out.println("B.nrrrr:  " + temp);
            DecimalFormat df = new DecimalFormat("#####");

            String ss = df.format(temp);
            System.out.println("To Int:  " + ss);
            // Ties compare nrr rounded to thousandths: other 1.234 and this 0.5 give 1234 - 500 =
            // 734, so this team sorts after the other.
            return Integer.parseInt(df.format(temp)) - Integer.parseInt(df.format(this.getNRR() * 1000));

        } else {
            return pointsTableItem.points - this.getPoints();
        }
    }
}
