/*
 * Plain data holder for one match. Innings records a side's runs, wickets and overs; the counters
 * default to zero.
 */
package com.belvilor;

import android.net.Uri;

public class ViewMatchesMatchItem {
    String matchId;
    String venue;
    String title;
    String series;
    String season;
    Uri ALogo,BLogo;
    String ATeam,BTeam;
    String status1,status2;
    String scoreA,scoreB;
    int inning=0;
    String mom="",mos="",batos="",bos="";
    String toss,tossDec;
    int totalOvrs=0;
    int target=0;
    String result;
    ViewMatchesMatchItem.Innings inningsA , inningsB;
    static class Innings{
        int wkts = 0, runs = 0;
        double overs = 0;

        /**
         * Arguments come in runs, wickets, overs order.
         */
        public Innings(int r,int w,double o){
            runs = r;
            wkts = w;
            overs = o;
        }
    }
}
