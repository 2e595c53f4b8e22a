/*
 * Builds a season batting table for one series and season. Finished matches are found in
 * Firestore, each match's squad is read from the Realtime Database, and each squad member's
 * batting record for that match is folded into a running total for that player. The totals live in
 * the players list, which the adapter shares, so every change is followed by notifyDataSetChanged.
 * Player names and profile image URLs are fetched from Firestore and Storage for each record and
 * patched into the same items. Tapping a row opens the player's profile.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SeasonBattingFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private SeasonBattingRecyclerAdapter adapter;
    private TextView noRecord;
    private LinearLayout layout;

    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    /**
     * Filled from SeasonDetailsActivity's static fields in onCreateView; load() combines them into
     * the match query key.
     */
    private String season = "", series = "";
    /**
     * Running totals, one entry per player. The same list instance is handed to the adapter, so it
     * is changed in place rather than replaced, and it is cleared at the start of each load().
     */
    private List<SeasonPlayerBattingItem> players = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.season_batting_fragment, container, false);
        // Both values must be set before load() runs, since the query uses them.
        season = SeasonDetailsActivity.season;
        series = SeasonDetailsActivity.series;
        // init() must run first: it looks up recyclerView, which is used just below, and it hides
        // the result views until data arrives.
        init();
        adapter = new SeasonBattingRecyclerAdapter(players, getContext(), new SeasonBattingRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SeasonPlayerBattingItem item) {
                System.out.println(item.name);
                Intent intent = new Intent(getContext(), PlayerProfileActivity.class);
                intent.putExtra("id", item.id);
                // The profile screen receives the image URL as a string, or the literal "no" when
                // no download URL has been resolved for this player.
                if (item.pro != null)
                    intent.putExtra("img", item.pro.toString());
                else
                    intent.putExtra("img", "no");
                intent.putExtra("name", item.name);
                startActivity(intent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because the asynchronous callbacks
        // call adapter.notifyDataSetChanged().
        load();
        return view;
    }

    /**
     * Runs a chain of asynchronous lookups, each nested inside the previous one's success
     * callback. Results arrive in no fixed order, so each batting record updates its player's
     * totals on its own and the list is re-sorted every time.
     */
    private void load() {
        players.clear();
        // This local list shadows the series field, hence this.series and this.season. Order
        // matters: Firestore equality on an array field matches only arrays with the same elements
        // in the same order, here [series, season].
        final List<String> series = new ArrayList<>();
        series.add(this.series);
        series.add(this.season);
        System.out.println(series);
        System.out.println("Searching");
        firestore.collection("matches").whereEqualTo("series", series).whereEqualTo("status", "done").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshot) {
                // queryDocumentSnapshot will contain result of the query
                if (!queryDocumentSnapshot.isEmpty()) {
                    for (DocumentSnapshot snapshot : queryDocumentSnapshot) {
                        // The match document id doubles as the key of the match in the Realtime
                        // Database.
                        final String key = snapshot.getId();
                        database.child("matches").child(key).child("squads").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.getValue() != null) {
                                    // Each child key under squads is taken as a player id.
                                    for (final DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                        final String id = dataSnapshot.getKey();
                                        // batting/<player id>/<match id> holds one player's
                                        // innings in one match; a missing node means no batting
                                        // record, and that player is skipped for this match.
                                        database.child("batting").child(id).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                if (snapshot.getValue() != null) {
                                                    // flag records whether this player already has an
                                                    // entry, so a player seen in several matches still
                                                    // gets only one row.
                                                    int flag = 0;
                                                    for (SeasonPlayerBattingItem item : players) {
                                                        if (item.id.equals(id)) {
                                                            flag = 1;
                                                        }
                                                    }
                                                    System.out.println("DataSnapShotKey" + snapshot.getKey());
                                                    if (flag == 0) {
                                                        SeasonPlayerBattingItem newItem = new SeasonPlayerBattingItem();
                                                        newItem.id = id;
                                                        players.add(newItem);
                                                    }
                                                    SeasonPlayerBattingItem found = null;
                                                    int foundFlag = 0;

                                                    // Right after the insert above the id is present, so
                                                    // found is always set here.
                                                    for (SeasonPlayerBattingItem item : players) {
                                                        if (item.id.equals(id)) {
                                                            found = item;
                                                            foundFlag = 1;
                                                        }
                                                    }
                                                    if (foundFlag != 0) {
                                                        final SeasonPlayerBattingItem item = found;
                                                        // The profile lookup is only started here and
                                                        // completes later; the totals below are updated at
                                                        // once without waiting for it.
                                                        firestore.collection("players").document(found.id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onSuccess(DocumentSnapshot document) {
                                                                // The name is stored as an array, and only its first
                                                                // element is shown.
                                                                ArrayList<String> name = (ArrayList<String>) document.get("name");
                                                                item.name = name.get(0);
                                                                adapter.notifyDataSetChanged();
                                                                // The field is read through toString and parsed, so
                                                                // both a boolean true and the string "true" in any
                                                                // letter case enable the image lookup.
                                                                boolean image = Boolean.parseBoolean(document.get("image").toString());
                                                                if (image) {
                                                                    // Profile pictures are stored under
                                                                    // images/players/<player id>; the URL arrives in a
                                                                    // further callback, which refreshes the list again.
                                                                    ref.child("players").child(item.id).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                                        @Override
                                                                        public void onSuccess(Uri uri) {
                                                                            item.pro = uri;
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                } else {
                                                                    item.pro = null;
                                                                }
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                item.pro = null;
                                                            }
                                                        });
                                                        // The item keeps its totals as strings, so they are
                                                        // parsed, incremented and written back. matches
                                                        // actually counts batting records, that is innings,
                                                        // one per match.
                                                        int runs = Integer.parseInt(found.runs);
                                                        int balls = Integer.parseInt(found.balls);
                                                        int innings = Integer.parseInt(found.matches);
                                                        int notout = found.notOut;
                                                        System.out.println("IDDDDD: " + id);
                                                        System.out.println("DataSnapShot" + snapshot.getChildren());
                                                        runs += Integer.parseInt(snapshot.child("runs").getValue().toString());
                                                        balls += Integer.parseInt(snapshot.child("balls").getValue().toString());
                                                        innings++;
                                                        // Only an outType of notout, compared without regard
                                                        // to letter case, counts as not out.
                                                        if (snapshot.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                            notout++;
                                                        }
                                                        // Example: 3 innings with 1 not out gives 2 outs, so
                                                        // 45 runs average 22.5.
                                                        int outs = innings - notout;
                                                        double avg;
                                                        // With no dismissals the average falls back to the
                                                        // run total, e.g. 30 runs over 2 not-out innings
                                                        // shows 30; with dismissals but no runs it is 0.
                                                        if (outs != 0 && runs != 0) {
                                                            avg = runs / (double) outs;
                                                        } else if (outs == 0) {
                                                            avg = runs;
                                                        } else {
                                                            avg = 0.0;
                                                        }

                                                        // Locale.US fixes the decimal separator as a dot
                                                        // whatever the device locale, and the pattern keeps
                                                        // at most two decimals, e.g. 100/3 becomes 33.33.
                                                        DecimalFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                                                        found.avg = decimalFormat.format(avg);
                                                        double sr;
                                                        // Strike rate is runs per 100 balls: 45 runs off 30
                                                        // balls gives 150. Zero runs or zero balls gives 0.
                                                        if (runs != 0 && balls != 0)
                                                            sr = (runs / (double) balls) * 100;
                                                        else
                                                            sr = 0.0;
                                                        found.sr = decimalFormat.format(sr);

                                                        found.runs = Integer.toString(runs);
                                                        found.notOut = notout;
                                                        found.balls = Integer.toString(balls);
                                                        found.matches = Integer.toString(innings);
                                                        // Sorting uses SeasonPlayerBattingItem's own
                                                        // ordering and runs after every record, because
                                                        // records keep arriving in arbitrary order.
                                                        Collections.sort(players);
                                                        adapter.notifyDataSetChanged();
                                                        // Any successful record reveals the table; later
                                                        // calls only repeat this.
                                                        showHideControls(View.VISIBLE, layout);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }
                } else {
                    // An empty match query shows the no-record message instead of the table.
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE, layout);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed match query is handled the same way as an empty one.
            @Override
            public void onFailure(@NonNull Exception e) {
                System.out.println("Error Getting it");
                e.printStackTrace();
                noRecord.setVisibility(View.VISIBLE);
                showHideControls(View.GONE, layout);
            }
        });
    }


    private void init() {
        // The no-record message starts hidden and is shown only when the match query is empty or
        // fails.
        noRecord = view.findViewById(R.id.noRecordForSeasonBatting);
        noRecord.setVisibility(View.GONE);
        layout = view.findViewById(R.id.recordFoundLinearLayout);
        showHideControls(View.GONE, layout);
        recyclerView = view.findViewById(R.id.seasonBattingPlayersRecyclerView);

    }

    /**
     * Sets the visibility of every descendant of viewGroup, recursing into nested groups, but
     * leaves viewGroup itself unchanged.
     */
    private void showHideControls(int v, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setVisibility(v);
            if (child instanceof ViewGroup) {
                showHideControls(v, (ViewGroup) child);
            }
        }
    }
}
