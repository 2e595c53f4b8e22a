/*
 * Shows the "More" menu as a vertical RecyclerView. Names and icons are paired by index into
 * MoreItems objects and handed to MoreItemsRecyclerAdapter.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class moreFragment extends Fragment {
    RecyclerView recyclerView;
    View view;

    /**
     * itemNames and icons are parallel arrays: entry i of each makes up one row.
     */
    String itemNames[] = {"Browse Teams", "Browse Players", "Browse Series", "About", "Rate Us"};
    int icons[] = {R.drawable.teams,R.drawable.player,R.drawable.tournament,R.drawable.about,R.drawable.rateus};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.more,container,false);

        recyclerView = view.findViewById(R.id.moreRecyclerView);

        List<MoreItems> data = new ArrayList<>();

        // The loop is bounded by itemNames.length, so icons must have at least as many entries or
        // indexing it throws.
        for(int i = 0; i< itemNames.length; i++){
            MoreItems current = new MoreItems();
            current.itemName = itemNames[i];
            current.itemIcon = icons[i];
            data.add(current);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        MoreItemsRecyclerAdapter adapter = new MoreItemsRecyclerAdapter(getActivity().getBaseContext(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

}
