/*
 * Shows each BowlerDetails as one row of the bowling scorecard, mirroring the batting adapter.
 * Each holder inflates a bowler row layout and binds the bowler's name, overs, runs, maidens,
 * wickets and economy rate as text. Taps on the name are passed to the listener given at
 * construction. The list is held by reference, so changes to it show only after a notify call.
 */
package com.belvilor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BowlersDetailsRecyclerAdapter extends RecyclerView.Adapter<BowlersDetailsRecyclerAdapter.BowlersViewHolder> {

    private List<BowlerDetails> bowlers;
    private final OnItemClickListener listener;

    public BowlersDetailsRecyclerAdapter(List<BowlerDetails> bowlers,OnItemClickListener listener) {
        this.bowlers = bowlers;
        this.listener=listener;
    }

    @NonNull
    @Override
    public BowlersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // With false for attachToRoot, RecyclerView attaches the row itself, as it requires.
        View view = inflater.inflate(R.layout.bowler_list_layout , parent , false);
        BowlersViewHolder holder = new BowlersViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BowlersViewHolder holder, int position) {

        // Every row shares the one listener passed to the constructor.
        holder.bind(bowlers.get(position),listener);

    }

    @Override
    public int getItemCount() {
        return bowlers.size();
    }

    class BowlersViewHolder extends RecyclerView.ViewHolder{

        TextView name , overs , runs , maiden,wkts,id,er;

        BowlersViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bowlerName);
            overs = itemView.findViewById(R.id.oversBowled);
            runs = itemView.findViewById(R.id.runsConceded);
            maiden = itemView.findViewById(R.id.maidenBowled);
            wkts = itemView.findViewById(R.id.wktsTaken);
            er = itemView.findViewById(R.id.economyRate);
        }

        void bind(final BowlerDetails item, final OnItemClickListener listener){

            name.setText(item.name);
            // The bowler's id rides on the name view as its tag.
            name.setTag(item.id);
            // Overs are a double printed with Double.toString, so 4 overs shows as "4.0".
            overs.setText(Double.toString(item.overs));
            runs.setText(Integer.toString(item.runs));
            maiden.setText(Integer.toString(item.maiden));
            wkts.setText(Integer.toString(item.wkts));
            // The economy rate is printed unrounded, in the same way as overs.
            er.setText(Double.toString(item.er));

            // Only the name is clickable; rebinding replaces the listener, so a recycled row
            // reports its current bowler.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BowlerDetails item);
    }
}
