/*
 * Adapter for a searchable player list. It displays filteredPlayers, which starts as the trending
 * list. getFilter() swaps in either trending for an empty query or the case-insensitive name
 * matches from otherPlayers, and publishResults refreshes the whole list. Each row binds name,
 * picture and id, and a tap hands that row's PlayerItem to the listener given to the constructor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PlayersListRecyclerViewAdapter extends RecyclerView.Adapter<PlayersListRecyclerViewAdapter.AllPlayersViewHolder> implements Filterable {

    //Create object variables
    private Context context;
    private List<PlayerItem> trending = new ArrayList<>();
    /**
     * filteredPlayers is what the RecyclerView shows; trending and otherPlayers are the two
     * sources the filter draws from.
     */
    private List<PlayerItem> filteredPlayers = new ArrayList<>(), otherPlayers = new ArrayList<>();

    private final OnItemClickListener listener;

    //Interface for Recycler View's Item Click Event
    public interface OnItemClickListener {
        void onItemClick(PlayerItem item);
    }

    //Constructor
    public PlayersListRecyclerViewAdapter(Context context, List<PlayerItem> trending, List<PlayerItem> otherPlayers, OnItemClickListener listener) {
        this.trending = trending;
        this.otherPlayers = otherPlayers;
        this.context = context;
        this.listener = listener;
        // The caller's list is shared, not copied, so the first display is trending exactly as
        // passed in.
        filteredPlayers = trending;
    }

    //To create ViewHolder of Recycler View
    @NonNull
    @Override
    public PlayersListRecyclerViewAdapter.AllPlayersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teams_list_recycler_layout, parent, false);
        return new AllPlayersViewHolder(view);
    }

    //To bind the ViewHolders of Recycler View
    @Override
    public void onBindViewHolder(@NonNull PlayersListRecyclerViewAdapter.AllPlayersViewHolder holder, int position) {
        final PlayerItem item = filteredPlayers.get(position);
        holder.bind(context, item, listener);
    }

    //To get the number of items in the recycler views data set
    @Override
    public int getItemCount() {
        return filteredPlayers.size();
    }

    //To filter and search the players
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<PlayerItem> temp = new ArrayList<>();
                // An empty query restores trending; any text searches otherPlayers only,
                // lower-casing both sides for a substring match, e.g. "an" matches "Daniel".
                if (constraint.toString().isEmpty()) {
                    temp = trending;
                } else {
                    for (PlayerItem row : otherPlayers) {
                        if (row.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            temp.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = temp;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredPlayers = (List<PlayerItem>) results.values;

                // An empty result is replaced by one placeholder row reading "No record found",
                // with id "" and no picture, so the list never goes blank; tapping it still calls
                // the listener with that placeholder.
                if (filteredPlayers.size() <= 0) {
                    PlayerItem p = new PlayerItem();
                    p.name = "No record found";
                    p.pro = null;
                    p.id = "";
                    filteredPlayers = new ArrayList<>();
                    filteredPlayers.add(p);
                }

                // Every row is rebound because the whole list object may have been replaced.
                notifyDataSetChanged();
            }
        };
    }

    //ViewHolder class to handle the Recycler View's ViewHolders(view for an item)
    class AllPlayersViewHolder extends RecyclerView.ViewHolder {

        TextView playerName;
        ImageView playerPro;
        LinearLayout layout;

        AllPlayersViewHolder(View itemView) {
            super(itemView);
            playerPro = itemView.findViewById(R.id.teamLogoImageView);
            playerName = itemView.findViewById(R.id.teamNameTextView);
            layout = itemView.findViewById(R.id.TeamListOuterLayout);
        }

        void bind(final Context context, final PlayerItem item, final OnItemClickListener listener) {
            playerName.setText(item.name);
            // The player's id is also kept as the row layout's tag.
            layout.setTag(item.id);

            if (item.pro != null) {
                Glide.with(context).load(item.pro).into(playerPro);
            } else {
                Glide.with(context).load(R.drawable.defaultpro).into(playerPro);
            }
            // The listener is set on each bind so a recycled view reports the item currently bound
            // to it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

}
