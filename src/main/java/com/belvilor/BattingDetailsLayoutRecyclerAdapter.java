/*
 * Shows each BatsmanDetails in the list as one scorecard row. It inflates a batsman row layout per
 * holder and fills its text views from the item's fields. It reports taps on the name back through
 * the listener given at construction. The list is held by reference, so the caller must call a
 * notify method after changing it.
 */
package com.belvilor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BattingDetailsLayoutRecyclerAdapter extends RecyclerView.Adapter<BattingDetailsLayoutRecyclerAdapter.BattingViewHolder>{

    private List<BatsmanDetails> batsmen;
    private final OnItemClickListener listener;

    public BattingDetailsLayoutRecyclerAdapter(List<BatsmanDetails> batsmen,OnItemClickListener listener) {
        this.batsmen = batsmen;
        this.listener=listener;
    }

    @NonNull
    @Override
    public BattingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which requires
        // it; the parent is still used for layout params.
        View view = inflater.inflate(R.layout.batsman_list_layout , parent , false);
        BattingViewHolder holder = new BattingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BattingViewHolder holder, int position) {
        // The same listener object is handed to every row, so the caller gets one callback for all
        // batsmen.
        holder.bind(batsmen.get(position),listener);

    }

    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    class BattingViewHolder extends RecyclerView.ViewHolder{

        TextView batName , outType , runs , balls , fours,sixes,strikeRate;

        BattingViewHolder(@NonNull View itemView) {
            super(itemView);
            batName=itemView.findViewById(R.id.batsmanName);
            outType=itemView.findViewById(R.id.batsmanOutType);
            runs=itemView.findViewById(R.id.batsmanRunsScored);
            balls=itemView.findViewById(R.id.batsmanBallsPlayed);
            fours=itemView.findViewById(R.id.batsmanFoursScored);
            sixes=itemView.findViewById(R.id.batsmanSixesScored);
            strikeRate=itemView.findViewById(R.id.batsmanStrikeRate);

        }

        void bind(final BatsmanDetails item, final OnItemClickListener listener){
            String batsmanName=item.name;
            // Active batsmen get a trailing asterisk, e.g. "Smith" becomes "Smith*"; inactive
            // names are shown as stored.
            if(item.isActive)
               batsmanName=item.name+"*";
            batName.setText(batsmanName);
            // The player id is kept on the name view as its tag.
            batName.setTag(item.id);
            outType.setText(item.outType);
            runs.setText(Integer.toString(item.runs));
            balls.setText(Integer.toString(item.balls));
            fours.setText(Integer.toString(item.fours));
            sixes.setText(Integer.toString(item.sixes));
            // The strike rate is printed unrounded, so 4 runs off 3 balls stored as
            // 133.33333333333334 shows all its digits.
            strikeRate.setText(Double.toString(item.srr));


            // Only the name view is clickable; each bind sets a fresh listener, so a recycled
            // holder reports the item it now shows.
            batName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   listener.onItemClick(item);
                }
            });
        }


    }

    public interface OnItemClickListener {
        void onItemClick(BatsmanDetails item);
    }
}
