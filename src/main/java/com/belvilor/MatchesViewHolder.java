/*
 * Caches the views of one match row: title, series, season, venue, both team logos, names and
 * scores, the match status and the outer layout. They are looked up once when the holder is
 * created, so binding code only sets their contents.
 */
package com.belvilor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MatchesViewHolder extends RecyclerView.ViewHolder {

    TextView matchTitle,series,season,venue,teamAName,teamBName,teamAScore,teamBScore,matchStatus;
    ImageView teamALogo,teamBLogo;
    LinearLayout layout;

    public MatchesViewHolder(@NonNull View itemView) {
        super(itemView);

        // The outer layout is kept so a bind can attach a row-wide tap handler or tag to it.
        layout=itemView.findViewById(R.id.matchLayoutOuterLinear);
        matchTitle=itemView.findViewById(R.id.matchTitle);
        series=itemView.findViewById(R.id.matchSeries);
        season=itemView.findViewById(R.id.matchSeason);
        venue=itemView.findViewById(R.id.matchVenue);
        teamALogo=itemView.findViewById(R.id.teamALogo);
        teamBLogo=itemView.findViewById(R.id.teamBLogo);
        teamAName=itemView.findViewById(R.id.teamAName);
        teamBName=itemView.findViewById(R.id.teamBName);
        teamAScore=itemView.findViewById(R.id.teamAScore);
        teamBScore=itemView.findViewById(R.id.teamBScore);
        matchStatus=itemView.findViewById(R.id.matchStatus);

    }
}
