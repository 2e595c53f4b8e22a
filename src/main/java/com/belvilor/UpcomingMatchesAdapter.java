/*
 * Renders MatchDetails rows for upcoming fixtures. The adapter keeps the caller's list by
 * reference, so the owning fragment adds and clears items directly and then calls
 * notifyDataSetChanged. Each bind copies the title, series, season, venue, team names and start
 * time into the row, and loads each logo with Glide, falling back to a default drawable. Score
 * views stay hidden throughout.
 */
package com.belvilor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UpcomingMatchesAdapter extends RecyclerView.Adapter<UpcomingMatchesAdapter.ViewMatchesViewHolder> {
    private List<MatchDetails> matches = new ArrayList<>();
    private Context context;
    public UpcomingMatchesAdapter( List<MatchDetails> matches,Context context ) {
        // Not copied: later changes to the caller's list show up on the next notify.
        this.matches = matches;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewMatchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_layout, parent, false);
        return new ViewMatchesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewMatchesViewHolder holder, int position) {
        MatchDetails match = matches.get(position);
        holder.bind(match,context);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    class ViewMatchesViewHolder extends RecyclerView.ViewHolder{
        CircleImageView teamALogo,teamBLogo;
        TextView matchTitle,matchSeries,matchSeason,matchVenue,teamAName,teamBName,matchStatus,teamAScore,teamBScore;
        public ViewMatchesViewHolder(@NonNull View matchesView) {
            super(matchesView);
            matchTitle = matchesView.findViewById(R.id.matchTitle);
            matchSeries = matchesView.findViewById(R.id.matchSeries);
            matchSeason = matchesView.findViewById(R.id.matchSeason);
            matchVenue = matchesView.findViewById(R.id.matchVenue);
            teamALogo = matchesView.findViewById(R.id.teamALogo);
            teamAName = matchesView.findViewById(R.id.teamAName);
            teamAScore = matchesView.findViewById(R.id.teamAScore);
            // Upcoming matches have no score yet, so both score views start hidden.
            teamAScore.setVisibility(View.GONE);
            teamBLogo = matchesView.findViewById(R.id.teamBLogo);
            teamBName = matchesView.findViewById(R.id.teamBName);
            teamBScore = matchesView.findViewById(R.id.teamBScore);
            teamBScore.setVisibility(View.GONE);
            matchStatus = matchesView.findViewById(R.id.matchStatus);
        }
        void bind(MatchDetails matchDetails,Context context)
        {
            matchTitle.setText(matchDetails.title);

            matchSeries.setText(matchDetails.series);

            // The season is wrapped in parentheses, so a season S appears as " (S)" beside the
            // series name.
            matchSeason.setText(" (" + matchDetails.season + ")");

            matchVenue.setText(matchDetails.venue);

            // A null logo, for example one whose URL has not arrived yet, draws the default
            // drawable. When the URL arrives, the owner's notify causes a rebind that shows the
            // real image.
            if(matchDetails.ALogo == null){
                Glide.with(context).load(R.drawable.defaultlogo).into(teamALogo);
            }
            else {
                Glide.with(context).load(matchDetails.ALogo).into(teamALogo);
            }

            teamAName.setText(matchDetails.ATeam);

            // Hidden again on every bind, so a recycled row never shows a score.
            teamAScore.setVisibility(View.GONE);

            if(matchDetails.BLogo == null){
                Glide.with(context).load(R.drawable.defaultlogo).into(teamBLogo);
            }
            else {
                Glide.with(context).load(matchDetails.BLogo).into(teamBLogo);
            }

            teamBName.setText(matchDetails.BTeam);

            teamBScore.setVisibility(View.GONE);

            // Joins the day part and the time part that the fragment produced by splitting its
            // formatted date, with " - " between them.
            matchStatus.setText(matchDetails.status1 + " - " + matchDetails.status2);
        }
    }
}
