/*
 * Renders the season batting list: each row shows a player's picture, name and stored totals, and
 * a tap on the row is passed to the listener supplied by the fragment. The adapter keeps the
 * caller's list reference rather than its own copy, so rows update when the caller changes that
 * list in place and calls notifyDataSetChanged.
 */
package com.belvilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SeasonBattingRecyclerAdapter extends RecyclerView.Adapter<SeasonBattingRecyclerAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list; the initial empty list is only a
     * default.
     */
    private List<SeasonPlayerBattingItem> players = new ArrayList<>();
    private final OnItemClickListener listener;
    private Context context;

    public SeasonBattingRecyclerAdapter(List<SeasonPlayerBattingItem> players, Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.players = players;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_batting_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SeasonPlayerBattingItem item = players.get(position);
        holder.onBind(context, item, listener);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Implemented by the hosting fragment to react to a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(SeasonPlayerBattingItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, runs, balls, matches, avg, sr;
        LinearLayout layout;
        CircleImageView pro;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.seasonBattingPlayerLayout);
            pro = itemView.findViewById(R.id.seasonBattingPlayerPro);
            name = itemView.findViewById(R.id.seriesBattingPlayerName);
            runs = itemView.findViewById(R.id.seriesBattingRuns);
            balls = itemView.findViewById(R.id.seriesBattingBalls);
            matches = itemView.findViewById(R.id.seriesBattingMatches);
            avg = itemView.findViewById(R.id.seriesBattingAvg);
            sr = itemView.findViewById(R.id.seriesBattingSR);
        }

        void onBind(final Context context, final SeasonPlayerBattingItem item, final OnItemClickListener listener) {
            // Rows with no resolved image URL load the bundled default picture. Because views are
            // recycled, the else branch also replaces any picture left over from a previous row.
            if (item.pro != null) {
                Glide.with(context).load(item.pro).into(pro);
            } else {
                Glide.with(context).load(R.drawable.defaultpro).into(pro);
            }

            // The row layout carries the player id as its tag.
            layout.setTag(item.id);
            name.setText(item.name);
            runs.setText(item.runs);
            balls.setText(item.balls);
            matches.setText(item.matches);
            avg.setText(item.avg);
            sr.setText(item.sr);

            // A new listener is set on every bind, so a click reports the item bound now and not
            // the one the recycled view showed before.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

}
