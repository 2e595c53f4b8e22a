/*
 * Shows the players of one team as a tappable list. onCreateView inflates the layout, reads the
 * team name from ViewTeamActivity.team, binds the views through init(), builds the adapter over
 * allPlayers and then calls load(). load() queries Firestore for players whose "teams" array holds
 * that team and appends one PlayerItem per document to the shared list. For players flagged with
 * an image, it also fetches a picture URL in the background. A tap opens the player's profile with
 * the id, the picture and the name.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayersFragment extends Fragment {


    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private PlayersListRecyclerViewAdapter adapter;
    /**
     * Storage folder for images; load() adds "players/<id>" to it to find each player's picture.
     */
    StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private LinearLayout layout;


    /**
     * The same list object goes to the adapter, so load() fills it in place and only has to call
     * notifyDataSetChanged.
     */
    private List<PlayerItem> allPlayers=new ArrayList<>();
    private RecyclerView recyclerView;


    private View view;
    private TextView noRecord;
    String team;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.teams_players_fragment, container, false);
        // Read from a static field, so it must be set before this view is created; load() filters
        // on it.
        team = ViewTeamActivity.team;
        // Must run before the adapter wiring below, which uses recyclerView and noRecord.
        init();
        adapter = new PlayersListRecyclerViewAdapter(getContext(), allPlayers,allPlayers, new PlayersListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayerItem playerItem) {

                // Placeholder rows are skipped: a name such as "No Record" contains "no record"
                // once lowercased, so it opens nothing.
                if(!playerItem.name.toLowerCase().contains("no record")) {

                    Intent intent = new Intent(getContext(), PlayerProfileActivity.class);
                    intent.putExtra("id", playerItem.id);
                    // A player without a fetched picture is sent with the marker "no" instead of a
                    // URI string.
                    if (playerItem.pro != null) {
                        intent.putExtra("img", playerItem.pro.toString());
                    } else {
                        intent.putExtra("img", "no");
                    }
                    intent.putExtra("name", playerItem.name);
                    startActivity(intent);
                }
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Stays visible until the query returns at least one document.
        noRecord.setVisibility(View.VISIBLE);

        load();
        return view;
    }

    private void load() {
        // Cleared first so that a repeated load does not add duplicate rows.
        allPlayers.clear();

        firestore.collection("players").whereArrayContains("teams",team).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                if(!queryDocumentSnapshots.isEmpty()) {
                    for (DocumentSnapshot snap : queryDocumentSnapshots) {

                        noRecord.setVisibility(View.GONE);

                        PlayerItem item = new PlayerItem();
                        item.id = snap.getId();
                        // The "name" field is a list, and its first entry is used as the display
                        // name.
                        item.name = ((ArrayList<String>)snap.get("name")).get(0);
                        // The flag's string form is parsed, so a stored true or "TRUE" both count
                        // and anything else means no picture.
                        if(Boolean.parseBoolean(snap.get("image").toString())){
                            // Asynchronous: the item is already added below by then, so the
                            // callback sets pro later and refreshes the list again.
                            ref.child("players").child(item.id).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    item.pro = uri;
                                    adapter.notifyDataSetChanged();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    item.pro = null;
                                    adapter.notifyDataSetChanged();

                                }
                            });
                        }else{
                            item.pro = null;
                            adapter.notifyDataSetChanged();
                        }
                        allPlayers.add(item);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result and a failed query (below) both leave the no-record text
                    // shown.
                    noRecord.setVisibility(View.VISIBLE);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                noRecord.setVisibility(View.VISIBLE);
            }
        });

    }


    private void init() {
        // Looks up the three views inside the inflated layout, which the other methods then use.
        noRecord = view.findViewById(R.id.noTeamPlayerFoundTextView);
        layout = view.findViewById(R.id.recyclerViewHolderLayout);
        recyclerView = view.findViewById(R.id.teamPlayerListRecyclerView);
    }

}
