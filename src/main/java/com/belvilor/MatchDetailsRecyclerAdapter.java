/*
 * Binds each innings to an expandable scorecard card whose header shows the team name and score
 * and whose details area holds extras, total, run rate, the remaining batsmen and three nested
 * lists for batting, bowling and fall of wickets. Whether the details are visible at bind time
 * depends on whether the team name is in the static MatchDetailsActivity.activeCard, which the
 * adapter reads but never changes. A header tap picks its animation and colours from that same
 * membership, then hands the details layout to the outer listener, whose tag carries the team
 * name. The batting and bowling listeners are passed through unchanged to fresh nested adapters on
 * every bind.
 */
package com.belvilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MatchDetailsRecyclerAdapter extends RecyclerView.Adapter<MatchDetailsRecyclerAdapter.MatchDetailsViewHolder> {

    /**
     * Held by reference and read by position, so the list must match the card count whenever the
     * adapter is notified.
     */
    private List<MatchDetailsItem> innings;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Passed straight to each innings' nested batting adapter; this class never calls it.
     */
    private final BattingDetailsLayoutRecyclerAdapter.OnItemClickListener batListener;
    private final BowlersDetailsRecyclerAdapter.OnItemClickListener bowlListener;

    /**
     * Gets the details layout of the tapped card; its tag is that card's team name.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearLayout layout);
    }

    public MatchDetailsRecyclerAdapter(Context context,List<MatchDetailsItem> innings,BattingDetailsLayoutRecyclerAdapter.OnItemClickListener battingListener, BowlersDetailsRecyclerAdapter.OnItemClickListener bowlerListener,OnItemClickListener listener) {
        this.context = context;
        this.innings = innings;
        this.listener=listener;
        batListener=battingListener;
        bowlListener=bowlerListener;
    }

    @NonNull
    @Override
    public MatchDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.scorecard_layout,parent,false);
        return new MatchDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchDetailsViewHolder holder, int position) {
        MatchDetailsItem inning = innings.get(position);
        holder.bind(context,inning,listener,batListener,bowlListener);
    }

    @Override
    public int getItemCount() {
        return innings.size();
    }

    class MatchDetailsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout topLayout,scoreDetailsLayout;
        TextView teamName,teamScore;
        ImageView upDown;

        RecyclerView battingDetailsRecyclerView,fowRecyclerView,bowlingDetailsRecyclerView;

        TextView extras,totalRuns,remBatsmen,crr;

        public MatchDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            topLayout=itemView.findViewById(R.id.teamScoreSummaryLinearLayout);
            teamName=itemView.findViewById(R.id.battingTeamNameTextView);
            teamScore=itemView.findViewById(R.id.battingTeamScoreTextView);
            upDown=itemView.findViewById(R.id.downOrUpImageView);

            scoreDetailsLayout=itemView.findViewById(R.id.teamScoreDetailsLinearLayout);
            battingDetailsRecyclerView=itemView.findViewById(R.id.batsmanListRecyclerAdapter);
            fowRecyclerView=itemView.findViewById(R.id.fallOfWicketsRecyclerView);

            extras=itemView.findViewById(R.id.noOfExtrasRuns);
            totalRuns=itemView.findViewById(R.id.totalTeamRuns);
            remBatsmen=itemView.findViewById(R.id.remainingBatsmenTextView);
            crr=itemView.findViewById(R.id.currentTeamRR);

            bowlingDetailsRecyclerView=itemView.findViewById(R.id.bowlerListRecyclerAdapter);

        }

        void bind(final Context context,final MatchDetailsItem inning,final MatchDetailsRecyclerAdapter.OnItemClickListener mainListener, BattingDetailsLayoutRecyclerAdapter.OnItemClickListener battingListener, BowlersDetailsRecyclerAdapter.OnItemClickListener bowlersListener) {

            // The header carries the match id, while the details layout below carries the team
            // name, which both activeCard and the listener key on.
            topLayout.setTag(inning.matchId);

            teamName.setText(inning.teamName);
            teamScore.setText(inning.scores);

            scoreDetailsLayout.setTag(inning.teamName);

            // A card shows its details while it is in activeCard, which a new innings joins and a
            // fold leaves, so a folded card stays folded when it is bound again.
            showHideControls(MatchDetailsActivity.activeCard.contains(inning.teamName) ? View.VISIBLE : View.GONE,scoreDetailsLayout);

            extras.setText(inning.extras);
            totalRuns.setText(inning.scores);
            crr.setText(inning.crr);

            // Each name is followed by ", ", so the text ends with a separator: batsmen A and B
            // give "A, B, ", and an empty list gives an empty text.
            String remBatsmenNames="";

            for(BatsmanDetails batsman : inning.remBatsmen)
            {
                remBatsmenNames+=batsman.name+", ";
            }

            remBatsmen.setText(remBatsmenNames);

            //Attach Batting Details Adapter
            BattingDetailsLayoutRecyclerAdapter battingDetailsAdapter=new BattingDetailsLayoutRecyclerAdapter(inning.batsmen,battingListener);
            LinearLayoutManager battingLayoutManager=new LinearLayoutManager(context);
            battingDetailsRecyclerView.setLayoutManager(battingLayoutManager);
            battingDetailsRecyclerView.setHasFixedSize(true);
            battingDetailsRecyclerView.setAdapter(battingDetailsAdapter);

            //Attach Bowling Details Adapter
            BowlersDetailsRecyclerAdapter bowlingDetailsAdapter=new BowlersDetailsRecyclerAdapter(inning.bowlers,bowlersListener);
            LinearLayoutManager bowlingLayoutManager=new LinearLayoutManager(context);
            bowlingDetailsRecyclerView.setLayoutManager(bowlingLayoutManager);
            bowlingDetailsRecyclerView.setHasFixedSize(true);
            bowlingDetailsRecyclerView.setAdapter(bowlingDetailsAdapter);

            //Attach Fall of Wickets Adapter
            FallOfWicketsRecyclerAdapter fallOfWicketsAdapter=new FallOfWicketsRecyclerAdapter(inning.fow);
            // Fall of wickets scrolls sideways, while the batting and bowling lists scroll
            // vertically.
            LinearLayoutManager fallOfWicketsLayoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
            fowRecyclerView.setLayoutManager(fallOfWicketsLayoutManager);
            fowRecyclerView.setHasFixedSize(true);
            fowRecyclerView.setAdapter(fallOfWicketsAdapter);

            // Both animations are loaded once per bind and captured by the click handler below.
            final Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            final Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);

            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A card in activeCard is taken as open, so a tap restores the white header,
                    // black text and down arrow and slides the details up; this handler sets no
                    // visibility itself.
                    if(MatchDetailsActivity.activeCard.contains(inning.teamName))
                    {
                        topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        teamName.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        teamScore.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        upDown.setImageResource(R.drawable.down);

                        scoreDetailsLayout.startAnimation(slideUp);

                    }
                    else if(!MatchDetailsActivity.activeCard.contains(inning.teamName))
                    {

                        scoreDetailsLayout.startAnimation(slideDown);

                        topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        teamName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        teamScore.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        upDown.setImageResource(R.drawable.up);


                    }
                    // Called after either branch, so the listener sees the tap only once the
                    // animation has started and the header has already been restyled.
                    mainListener.onItemClick(scoreDetailsLayout);
                }
            });

        }

        /**
         * Sets visibility on every descendant but not on viewGroup itself, recursing into nested
         * groups: a layout holding a LinearLayout with two TextViews gets three views changed.
         */
        private void showHideControls(int val,ViewGroup viewGroup){
            for ( int i = 0; i < viewGroup.getChildCount(); i++ ){
                View child = viewGroup.getChildAt(i);
                child.setVisibility(val);
                if ( child instanceof ViewGroup){
                    showHideControls(val,(ViewGroup) child);
                }
            }

        }

    }

}
