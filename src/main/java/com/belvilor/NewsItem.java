package com.belvilor;

import android.net.Uri;

/**
 * Natural order is by schedule descending: schedules 5 and 9 sort as 9, then 5.
 */
public class NewsItem implements Comparable<NewsItem> {
    String id,time,title,descp;
    int schedule;
    Uri img=null;

    public int getSchedule() {
        return schedule;
    }

    @Override
    public int compareTo(NewsItem b) {
        return b.getSchedule()-this.schedule;
    }
}
