/*
 * Shows fall-of-wicket entries, one row each, with the wicket number and the score at that wicket
 * as text. The adapter keeps the list given to its constructor and reads from it, so callers
 * change that list and then notify the adapter to redraw.
 */
package com.belvilor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FallOfWicketsRecyclerAdapter extends RecyclerView.Adapter<FallOfWicketsRecyclerAdapter.ViewHolder> {

    /**
     * The empty default is replaced by the constructor's list.
     */
    List<FallOfWicketsItem> fow = new ArrayList<>();

    public FallOfWicketsRecyclerAdapter(List<FallOfWicketsItem> fow) {
        this.fow = fow;
    }

    @NonNull
    @Override
    public FallOfWicketsRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                      int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.fall_of_wickets_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FallOfWicketsRecyclerAdapter.ViewHolder holder,
                                 int position) {
        // Rows follow the list order as given; nothing here sorts it.
        holder.onBind(fow.get(position));
    }

    @Override
    public int getItemCount() {
        return fow.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView wktNo;
        TextView score;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            wktNo = itemView.findViewById(R.id.fallOfWicketNumber);
            score = itemView.findViewById(R.id.fallWicketAt);
        }

        void onBind(@NonNull FallOfWicketsItem item) {
            // Integer.toString makes setText use its CharSequence overload; passing the int itself
            // would be read as a string resource id.
            wktNo.setText(Integer.toString(item.wktNo));
            score.setText(Integer.toString(item.score));
        }
    }
}
