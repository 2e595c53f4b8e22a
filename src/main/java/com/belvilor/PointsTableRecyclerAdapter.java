/*
 * Displays a list of PointsTableItem rows, one points_table_layout per team, in the order the
 * caller's list already has; the adapter does no sorting. The list is kept by reference, so later
 * changes to it appear once the caller notifies the adapter.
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

public class PointsTableRecyclerAdapter extends RecyclerView.Adapter<PointsTableRecyclerAdapter.ViewHolder> {

    private List<PointsTableItem> teams = new ArrayList<>();

    public PointsTableRecyclerAdapter(List<PointsTableItem> teams) {
        this.teams = teams;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_table_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into teams, so row 0 is the first item of the list as the
        // caller ordered it.
        PointsTableItem item = teams.get(position);
        holder.onbind(item);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView team, mat, win, los, nor, pts, nrr;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            team = itemView.findViewById(R.id.teamNameInPt);
            mat = itemView.findViewById(R.id.teamPlayed);
            win = itemView.findViewById(R.id.teamWins);
            los = itemView.findViewById(R.id.teamLose);
            nor = itemView.findViewById(R.id.teamNoResult);
            pts = itemView.findViewById(R.id.teamPoints);
            nrr = itemView.findViewById(R.id.teamNrr);

        }

        /**
         * Each count is turned into a String before setText, since setText with an int would be
         * read as a string resource id. nrr goes through Double.toString, so 0.5 shows as "0.5"
         * rather than with a fixed number of decimals.
         */
        void onbind(PointsTableItem item) {
            team.setText(item.team);

            String temp = Integer.toString(item.matches);
            mat.setText(temp);

            temp = Integer.toString(item.win);
            win.setText(temp);

            temp = Integer.toString(item.lose);
            los.setText(temp);

            temp = Integer.toString(item.nor);
            nor.setText(temp);

            temp = Integer.toString(item.points);
            pts.setText(temp);

            temp = Double.toString(item.nrr);
            nrr.setText(temp);
        }
    }

}
