/*
 * Binds the shared list of SeasonBowlingItem to season_bowling_layout rows. Each row shows the
 * photo, or a default drawable, along with name, runs, matches, economy and wickets, plus overs
 * rebuilt from the stored ball count. The list is kept by reference, so rows follow the owner's
 * in-place edits once it calls notifyDataSetChanged. A tap on a row passes that row's item to the
 * given listener.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeasonBowlingRecyclerAdapter extends RecyclerView.Adapter<SeasonBowlingRecyclerAdapter.ViewHolder>{

    private List<SeasonBowlingItem> players = new ArrayList<>();
    private final OnItemClickListener listener;
    private Context context;

    /**
     * The given list replaces the field's initial empty list, and the adapter keeps the caller's
     * list object rather than a copy.
     */
    public SeasonBowlingRecyclerAdapter(List<SeasonBowlingItem> players, Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.players = players;
        this.context = context;
    }

    @NonNull
    @Override
    public SeasonBowlingRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_bowling_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonBowlingRecyclerAdapter.ViewHolder holder, int position) {
        SeasonBowlingItem item = players.get(position);
        holder.onBind(context, item,listener);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout layout;
        CircleImageView pro;
        TextView name;
        TextView matches;
        TextView balls;
        TextView runs;
        TextView wkts;
        TextView ec;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.seasonBowlingPlayerLayout);
            pro = itemView.findViewById(R.id.seasonBowlingPlayerPro);
            name = itemView.findViewById(R.id.seriesBowlingPlayerName);
            matches = itemView.findViewById(R.id.seriesBowlingMatches);
            balls = itemView.findViewById(R.id.seriesBowlingBalls);
            runs = itemView.findViewById(R.id.seriesBowlingRuns);
            wkts = itemView.findViewById(R.id.seriesBowlingWkts);
            ec = itemView.findViewById(R.id.seriesBowlingEco);
        }

        /**
         * The click listener is set again on every bind, so a recycled row always reports the item
         * it currently shows.
         */
        void onBind(Context context, final SeasonBowlingItem item, final OnItemClickListener listener){

            if (item.pro != null)
                Glide.with(context).load(item.pro).into(pro);
            else
                Glide.with(context).load(R.drawable.defaultpro).into(pro);

            layout.setTag(item.id);
            name.setText(item.name);
            runs.setText(item.runs);

            // Stored balls are turned back into cricket notation, with the leftover balls as the
            // decimal digit. For example, 22 balls gives 3 overs and 4 balls, so blsLft is 0.4 and
            // the text is "3.4". Locale.US keeps the '.' separator that parseDouble needs.
            int blls = Integer.parseInt(item.balls);
            int ovz = blls/6;
            double bls = blls % 6;
            double blsLft = bls / 10.0;
            DecimalFormat format = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
            double ballsLeftN = Double.parseDouble(format.format(blsLft));
            double overs = ovz + ballsLeftN;
             String ba = format.format(overs);

            balls.setText(ba);
            matches.setText(item.matches);
            ec.setText(item.eco);
            String w = Integer.toString(item.wkts);
            wkts.setText(w);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(SeasonBowlingItem item);
    }
}
