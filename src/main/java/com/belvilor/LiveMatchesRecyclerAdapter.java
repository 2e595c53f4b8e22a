/*
 * Binds the ViewMatchesMatchItem rows of the live list into matches_layout cards. It keeps the
 * list object the caller hands in, not a copy, so getItemCount and onBindViewHolder always read
 * the list's current state, and the caller must notify after changing it. Each holder looks up its
 * views once when created, and bind fills them again on every rebind and sends a tap on the card
 * to OnItemClickListener.
 */
package com.belvilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LiveMatchesRecyclerAdapter extends RecyclerView.Adapter<LiveMatchesRecyclerAdapter.MatchesViewHolder> {
    private List<ViewMatchesMatchItem> matches;
    private Context context;
    private final OnItemClickListener listener;

    public LiveMatchesRecyclerAdapter(Context context,List<ViewMatchesMatchItem> matches,OnItemClickListener listener){
        this.context = context;
        this.matches = matches;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MatchesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_layout, parent, false);
        return new MatchesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchesViewHolder holder, int position) {
        holder.bind(matches.get(position),listener,context);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    class MatchesViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;
        TextView matchTitle,series,season,venue,teamAName,teamBName,teamAScore,teamBScore,matchStatus;
        ImageView teamALogo,teamBLogo;

        /**
         * Looks up all views once, so later rebinds only set their contents.
         */
        MatchesViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.matchLayoutOuterLinear);
            matchTitle = itemView.findViewById(R.id.matchTitle);
            series = itemView.findViewById(R.id.matchSeries);
            season = itemView.findViewById(R.id.matchSeason);
            venue = itemView.findViewById(R.id.matchVenue);
            teamALogo = itemView.findViewById(R.id.teamALogo);
            teamBLogo = itemView.findViewById(R.id.teamBLogo);
            teamAName = itemView.findViewById(R.id.teamAName);
            teamBName = itemView.findViewById(R.id.teamBName);
            teamAScore = itemView.findViewById(R.id.teamAScore);
            teamBScore = itemView.findViewById(R.id.teamBScore);
            matchStatus = itemView.findViewById(R.id.matchStatus);
        }

        /**
         * Every view is set on each call, with empty text where a score is missing, because a
         * recycled holder would otherwise still show its previous row.
         */
        void bind(final ViewMatchesMatchItem match, final OnItemClickListener listener,Context context){
            // The card's outer layout carries the match id as its tag.
            layout.setTag(match.matchId);
            matchTitle.setText(match.title);
            series.setText(match.series);
            season.setText(" (" + match.season + ")");
            venue.setText(match.venue);
            // When no logo URI is set, the defaultlogo drawable is loaded instead.
            if (match.ALogo!=null)
              Glide.with(context).load(match.ALogo).into(teamALogo);
            else
              Glide.with(context).load(R.drawable.defaultlogo).into(teamALogo);
            if (match.BLogo!=null)
              Glide.with(context).load(match.BLogo).into(teamBLogo);
            else
              Glide.with(context).load(R.drawable.defaultlogo).into(teamBLogo);
            teamAName.setText(match.ATeam);
            teamBName.setText(match.BTeam);
            // Example: runs 120, wickets 3 and overs 15.4 show "120/3 in 15.4 overs".
            if (match.inningsA!=null)
              teamAScore.setText(Integer.toString(match.inningsA.runs) + "/" + Integer.toString(match.inningsA.wkts) + " in " + Double.toString(match.inningsA.overs) + " overs");
            else
                teamAScore.setText("");
            // The second team's score appears only in the second innings; in any other innings the
            // field is cleared.
            if (match.inning == 2) {
                if (match.inningsB!=null)
                  teamBScore.setText(Integer.toString(match.inningsB.runs) + "/" + Integer.toString(match.inningsB.wkts) + " in " + Double.toString(match.inningsB.overs) + " overs");
                else
                  teamBScore.setText("");
            }else{
                teamBScore.setText("");
            }
            // The two parts are joined with nothing between them, so status2 carries its own
            // leading space.
            matchStatus.setText(match.status1 + match.status2);
            // The handler captures this item, so a tap reports the match most recently bound to
            // this holder.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(match);
                }
            });
        }
    }

    /**
     * The fragment implements this to open the tapped match's details.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewMatchesMatchItem item);
    }
}
