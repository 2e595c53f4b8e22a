/*
 * Lists teams in a RecyclerView with a name search. teams holds the full list and filteredTeams
 * the rows on screen; both start as the same list object. getFilter builds a Filter that keeps
 * names containing the query, ignoring case, and swaps its result into filteredTeams before
 * notifying. A row click hands the bound Team to the listener supplied by the caller.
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

public class TeamsListRecyclerViewAdapter extends RecyclerView.Adapter<TeamsListRecyclerViewAdapter.AllTeamsViewHolder> implements Filterable {
    private List<Team> teams = new ArrayList<>();
    private List<Team> filteredTeams = new ArrayList<>();
    private Context context;
    /**
     * Called with the Team of whichever row was tapped, including the placeholder row that stands
     * in for an empty search.
     */
    private final OnItemClickListener listener;
    //Interface
    public interface OnItemClickListener {
        void onItemClick(Team item);
    }


    public TeamsListRecyclerViewAdapter( Context context,List<Team> teams,OnItemClickListener listener) {
        this.teams = teams;
        this.context = context;
        this.listener = listener;
        // Until the first filter runs, the adapter shows the caller's list itself, not a copy.
        this.filteredTeams = teams;
    }

    class AllTeamsViewHolder extends RecyclerView.ViewHolder{
        ImageView teamLogo;
        TextView teamName;
        LinearLayout layout;

        AllTeamsViewHolder(View view){
            super(view);
            teamLogo = view.findViewById(R.id.teamLogoImageView);
            teamName = view.findViewById(R.id.teamNameTextView);
            layout = view.findViewById(R.id.TeamListOuterLayout);

        }
        void bind(final Context context,final Team item, final OnItemClickListener listener)
        {
            teamName.setText(item.teamName);
            // The row's outer layout is tagged with the team name, so code holding the view can
            // read which team it shows.
            layout.setTag(item.teamName);
            // A team without a logo falls back to the bundled default drawable. Loading it
            // explicitly also replaces any image left in a recycled row.
            if(item.teamLogo != null){
                Glide.with(context).load(item.teamLogo).into(teamLogo);
            }
            else{
                Glide.with(context).load(R.drawable.defaultlogo).into(teamLogo);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });

        }
    }
    @NonNull
    @Override
    public AllTeamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teams_list_recycler_layout,parent,false);
        return new AllTeamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllTeamsViewHolder holder, int position) {
        Team team = filteredTeams.get(position);
        holder.bind(context,team,listener);
    }

    @Override
    public int getItemCount() {
        return filteredTeams.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Team> filteredList = new ArrayList<>();
                if(charSequence.toString().isEmpty()){
                    // An empty query restores the full list by reference instead of copying it.
                    filteredList = teams;
                }
                else{
                    for(Team team : teams){
                        // Case-insensitive substring match: the query "ALC" keeps a team named
                        // "Falcons".
                        if(team.teamName.toLowerCase().contains(charSequence.toString().toLowerCase()))
                        {
                            filteredList.add(team);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredTeams = (List<Team>) filterResults.values;
                // When nothing matches, a single placeholder Team named "No record found" with no
                // logo is shown instead, so the list never goes blank. It sits in a fresh list,
                // leaving teams untouched.
                if(filteredTeams.size() <= 0) {
                    Team team = new Team();
                    team.teamName = "No record found";
                    team.teamLogo = null;
                    filteredTeams = new ArrayList<>();
                    filteredTeams.add(team);
                }
                notifyDataSetChanged();
            }
        };
    }
}
