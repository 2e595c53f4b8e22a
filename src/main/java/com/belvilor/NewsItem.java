/*
 * News entry whose natural order sorts larger schedule values first.
 */
package com.belvilor;

import android.net.Uri;

public class NewsItem implements Comparable<NewsItem> {
    String id,time,title,descp;
    long schedule;
    Uri img=null;

    public long getSchedule() {
        return schedule;
    }

    @Override
    public int compareTo(NewsItem b) {
        // The arguments are swapped to sort in descending order: schedules 5 and 9 sort as 9, then
        // 5.
        return Long.compare(b.getSchedule(),this.schedule);
    }
}
