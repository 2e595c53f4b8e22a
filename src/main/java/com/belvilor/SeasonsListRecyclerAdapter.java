/*
 * Shows a list of season names as simple_list_item rows and passes the tapped season's string to
 * the listener. The list passed in is kept by reference, so the caller's later edits appear after
 * it notifies the adapter.
 */
package com.belvilor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SeasonsListRecyclerAdapter extends RecyclerView.Adapter<SeasonsListRecyclerAdapter.ViewHolder>{

    private List<String> seasons = new ArrayList<>();
    private final OnItemClickListener listener;

    /**
     * The caller's list object replaces the field's initial empty list.
     */
    public SeasonsListRecyclerAdapter(List<String> seasons, OnItemClickListener listener) {
        this.seasons = seasons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_list_item,viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        String season = seasons.get(i);
        viewHolder.bind(season,listener);
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.simpleListItemName);
            layout = itemView.findViewById(R.id.simpleListItemLayout);
        }

        /**
         * Each bind sets the row's text and tag to the season string. It also sets a fresh click
         * listener, so a recycled row reports the season it currently shows.
         */
        public void bind(final String season,final OnItemClickListener listener){
            name.setText(season);
            layout.setTag(season);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(season);
                }
            });
        }
    }

    /**
     * The interface is implemented by whoever builds the adapter to react to a chosen season.
     */
    public interface OnItemClickListener{
        void onItemClick(String season);
    }
}
