/*
 * Shows PlayerItem entries as rows with a name and a logo, and filters them by name through
 * Android's Filter. filteredSeries is what is displayed. It starts as the same list object as
 * allSeries, and each published filter result replaces it. When a search has no matches, a single
 * "No record found" placeholder row is shown, and clicks go to the supplied listener.
 */
package com.belvilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SeriesListRecyclerViewAdapter extends RecyclerView.Adapter<SeriesListRecyclerViewAdapter.AllSeriesViewHolder> implements Filterable {

    private Context context;
    private List<PlayerItem> allSeries = new ArrayList<>();
    private final OnItemClickListener listener;
    /**
     * Starts as the same list as allSeries, so changes to that list show up until a filter result
     * replaces this reference.
     */
    private List<PlayerItem> filteredSeries = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(PlayerItem item);
    }

    public SeriesListRecyclerViewAdapter(Context context, List<PlayerItem> allSeries, OnItemClickListener listener) {
        this.allSeries = allSeries;
        this.context = context;
        this.listener = listener;
        filteredSeries = allSeries;
    }

    @Override
    public AllSeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teams_list_recycler_layout, parent, false);
        return new AllSeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllSeriesViewHolder holder, int position) {
        PlayerItem item = filteredSeries.get(position);
        holder.bind(context, item, listener);
    }

    @Override
    public int getItemCount() {
        return filteredSeries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                List<PlayerItem> filteredList = new ArrayList<>();
                // An empty query returns the full list object itself. Otherwise the match is a
                // case-insensitive substring test, e.g. "EAG" keeps "Eagles".
                if (charSequence.toString().isEmpty()) {
                    filteredList = allSeries;
                } else {
                    for (PlayerItem row : allSeries) {
                        if (row.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // An empty result becomes a one-row list holding a placeholder with null pro and
                // empty id, which binds with the default logo and can still be clicked.
                filteredSeries = (List<PlayerItem>) filterResults.values;
                if (filteredSeries.size() <= 0) {
                    PlayerItem notfound = new PlayerItem();
                    notfound.name = "No record found";
                    notfound.pro = null;
                    notfound.id = "";
                    filteredSeries = new ArrayList<>();
                    filteredSeries.add(notfound);
                }
                notifyDataSetChanged();
            }
        };
    }

    class AllSeriesViewHolder extends RecyclerView.ViewHolder {
        ImageView seriesLogo;
        TextView seriesName;
        LinearLayout layout;

        AllSeriesViewHolder(View itemView) {

            super(itemView);

            seriesLogo = itemView.findViewById(R.id.teamLogoImageView);
            seriesName = itemView.findViewById(R.id.teamNameTextView);
            layout = itemView.findViewById(R.id.TeamListOuterLayout);
        }

        void bind(final Context context, final PlayerItem item, final OnItemClickListener listener) {
            seriesName.setText(item.name);
            // The tag is the lowercased name, e.g. "eagles".
            layout.setTag(item.name.toLowerCase());

            // A null pro shows the bundled default logo; otherwise Glide loads pro into the image.
            if (item.pro != null) {
                Glide.with(context).load(item.pro).into(seriesLogo);
            }else{
                Glide.with(context).load(R.drawable.defaultlogo).into(seriesLogo);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
