/*
 * Builds the list of finished matches for one series and season, and lets the user open any of
 * them in MatchDetailsActivity. load() runs a Firestore query over past matches with status "done"
 * in the series, then keeps only documents whose season matches. For each one it reads the match
 * node in the Realtime Database once, and builds a row from the toss, teams, result and live
 * score. Player names and team logo URLs then arrive through further async lookups that fill in
 * the same row object. The matches list is shared with the adapter, and pull-to-refresh clears it
 * and runs load() again.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Rows are added and completed from nested async callbacks, so a single row object can change
 * several times after it is first shown.
 */
public class SereisResultsFragment extends Fragment {

    /**
     * Root of Firebase Storage, where team logos are looked up by lowercased team name.
     */
    private StorageReference ref = FirebaseStorage.getInstance().getReference();
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Realtime Database root; each match's live state sits under matches/<id>, keyed by the
     * Firestore document id.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private LiveMatchesRecyclerAdapter adapter;
    /**
     * Shared by reference with the adapter, so adding to or clearing this list changes what the
     * RecyclerView shows once the adapter is notified.
     */
    private List<ViewMatchesMatchItem> matches = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noRecord;
    /**
     * Both are filled from SeasonDetailsActivity when the view is created, and load() filters with
     * them.
     */
    private String series, season;
    private ProgressBar progress;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.series_results_fragment, container, false);
        // These static fields must already be set when this view is created, since each later
        // load() reuses the values read here.
        series = SeasonDetailsActivity.series;
        season = SeasonDetailsActivity.season;

        recyclerView = view.findViewById(R.id.recentMatchesRecyclerView);
        swipeRefresh = view.findViewById(R.id.refreshRecentMatches);
        noRecord = view.findViewById(R.id.noRecentMatchRecord);
        progress = view.findViewById(R.id.loadingRecentMatchProgressBar);
        // The progress bar starts hidden and is only toggled around building a row in load().
        progress.setVisibility(View.GONE);

        // load() only starts async tasks here, and its callbacks use adapter. They depend on
        // completing after the adapter assignment just below.
        load();

        // Click handler that opens the match details screen with the row's id, result and toss,
        // marked as a recent match with "recent" = "yes".
        adapter = new LiveMatchesRecyclerAdapter(getActivity().getBaseContext(), matches, new LiveMatchesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewMatchesMatchItem item) {

                Intent intent = new Intent(getContext(), MatchDetailsActivity.class);
                intent.putExtra("id", item.matchId);
                intent.putExtra("recent", "yes");
                intent.putExtra("result", item.status1);
                intent.putExtra("toss", item.toss);

                // Award extras are added only when non-empty, so MatchDetailsActivity can tell
                // whether an award exists by whether the key is present. Each of the four fields
                // must be non-null here, because equals is called on it.
                if (!item.mom.equals("")) {
                    intent.putExtra("mom", item.mom);
                }
                if (!item.mos.equals("")) {
                    intent.putExtra("mos", item.mos);
                }
                if (!item.bos.equals("")) {
                    intent.putExtra("bos", item.bos);
                }
                if (!item.batos.equals("")) {
                    intent.putExtra("batos", item.batos);
                }
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
        // Fixed size only means item changes don't resize the RecyclerView itself; the adapter
        // still gets full notifyDataSetChanged calls.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Pull-to-refresh reruns the whole load. load() clears the list first, so rows are rebuilt
        // rather than duplicated.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        return view;
    }

    /**
     * Rebuilds matches from scratch: one Firestore query, then one Realtime Database read per
     * matching document. After that come up to four player lookups and two logo lookups per row,
     * each writing into the same item. Only the Firestore callbacks stop the refresh spinner, and
     * each path that finds no rows shows noRecord and hides the refresh layout's children.
     */
    private void load() {
        // Clearing here, before the query returns, starts each load with an empty list; rows are
        // appended only as the later callbacks arrive.
        matches.clear();
        Calendar calendar = Calendar.getInstance();
        // Selects matches scheduled at or before now whose "series" array contains the series and
        // whose status is "done", ordered by schedule ascending. Firestore requires the first
        // orderBy to be on the field carrying the range filter, which schedule satisfies here.
        firestore.collection("matches").
                orderBy("schedule", Query.Direction.ASCENDING).
                whereLessThanOrEqualTo("schedule", calendar.getTimeInMillis()).
                        whereArrayContains("series", series).
                        whereEqualTo("status", "done").
                        get().
                        addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                // The query has answered either way, so the spinner stops even
                                // though the per-match reads are still pending.
                                swipeRefresh.setRefreshing(false);
                                // Becomes true once any document passes the season check, whether
                                // or not its Realtime Database node later yields a row.
                                boolean exists = false;
                                for(final DocumentSnapshot document: queryDocumentSnapshots) {

                                    if (document.get("series") != null) {
                                        // The series array is expected to hold the season at index
                                        // 1; the query above already guarantees the series value
                                        // is somewhere in it.
                                        ArrayList<String> seriesAndSeason = (ArrayList<String>) document.get("series");
                                        if (seriesAndSeason.get(1).equals(season)) {

                                            noRecord.setVisibility(View.GONE);
                                            System.out.println("IdddddddddddddzzzzzzzzzzzzzzzzzzzZZZZZzz" + document.getId());
                                            // Title and venue are copied into finals so the nested
                                            // Realtime Database callback can use them; both fields
                                            // must exist on the document.
                                            final String matchId = document.getId();
                                            final String title = document.get("title").toString();
                                            final String venue = document.get("venue").toString();
                                            // This listener hears matches/<id> once, so each
                                            // match adds one row. Its firing runs the whole body
                                            // below, including the player and logo lookups.
                                            database.child("matches").child(matchId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    // Only matches that already have a toss in the
                                                    // Realtime Database get a row. Otherwise, while no
                                                    // match has a row, the no-record text is shown and
                                                    // the refresh layout's contents are hidden.
                                                    if (dataSnapshot.exists() && dataSnapshot.child("toss").getValue() != null) {
                                                        progress.setVisibility(View.VISIBLE);
                                                        System.out.println("ExxiiisssttsssssssssssssssSSSSssss" + matchId);
                                                        final ViewMatchesMatchItem item = new ViewMatchesMatchItem();
                                                        item.title = title;
                                                        item.venue = venue;
                                                        item.matchId = matchId;
                                                        // Once the toss check passes, inning, tossDec,
                                                        // series, season, totalOvers, teamA, teamB and
                                                        // result are read without null checks, so a match
                                                        // node with a toss is expected to hold all of them.
                                                        // inning and totalOvers must also be integer
                                                        // strings.
                                                        item.inning = Integer.parseInt(dataSnapshot.child("inning").getValue().toString());
                                                        item.toss = dataSnapshot.child("toss").getValue().toString();
                                                        item.tossDec = dataSnapshot.child("tossDec").getValue().toString();
                                                        item.series = dataSnapshot.child("series").getValue().toString();
                                                        item.season = dataSnapshot.child("season").getValue().toString();
                                                        item.totalOvrs = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());
                                                        String teamA = dataSnapshot.child("teamA").getValue().toString();
                                                        String teamB = dataSnapshot.child("teamB").getValue().toString();
                                                        item.status1 = dataSnapshot.child("result").getValue().toString();
                                                        // Only the first status line is used for finished
                                                        // matches, and it carries the stored result text.
                                                        item.status2 = "";


                                                        // mom holds a player document id. The lookup fills
                                                        // in the display name later, and this lookup alone
                                                        // calls no adapter notify, so the name shows up on
                                                        // the next redraw or is read by the click handler.
                                                        if (dataSnapshot.child("mom").getValue() != null) {
                                                            firestore.collection("players").document(dataSnapshot.child("mom").
                                                                    getValue().
                                                                    toString()).
                                                                    get().
                                                                    addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                                        @Override
                                                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                            // A player's "name" field is an array, and its first
                                                                            // element is used as the display name.
                                                                            item.mom = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                                        }
                                                                    }).
                                                                    addOnFailureListener(new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(@NonNull Exception e) {
                                                                            // A failed lookup leaves an empty string, which the
                                                                            // click handler treats as no award.
                                                                            item.mom = "";
                                                                        }
                                                                    });
                                                        }


                                                        // Same lookup as mom, for the mos award id.
                                                        if (dataSnapshot.child("mos").getValue() != null) {
                                                            firestore.collection("players").document(dataSnapshot.child("mos").
                                                                    getValue().
                                                                    toString()).
                                                                    get().
                                                                    addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                                        @Override
                                                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                            item.mos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                                        }
                                                                    }).
                                                                    addOnFailureListener(new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(@NonNull Exception e) {
                                                                            item.mos = "";
                                                                        }
                                                                    });
                                                        }


                                                        // Same lookup as mom, for the bos award id.
                                                        if (dataSnapshot.child("bos").getValue() != null) {
                                                            firestore.collection("players").document(dataSnapshot.child("bos").
                                                                    getValue().
                                                                    toString()).
                                                                    get().
                                                                    addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                                        @Override
                                                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                            item.bos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                                        }
                                                                    }).
                                                                    addOnFailureListener(new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(@NonNull Exception e) {
                                                                            item.bos = "";
                                                                        }
                                                                    });
                                                        }


                                                        // Same lookup as mom, for the batos award id.
                                                        if (dataSnapshot.child("batos").getValue() != null) {
                                                            firestore.collection("players").document(dataSnapshot.child("batos").
                                                                    getValue().
                                                                    toString()).
                                                                    get().
                                                                    addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                                        @Override
                                                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                            item.batos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                                        }
                                                                    }).
                                                                    addOnFailureListener(new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(@NonNull Exception e) {
                                                                            item.batos = "";
                                                                        }
                                                                    });
                                                        }


                                                        // Sets ATeam to the side batting first and BTeam to
                                                        // the chasing side; the check on tossDec ignores
                                                        // case. For example, with toss = teamA and tossDec
                                                        // "Field", ATeam = teamB; with toss = teamB and
                                                        // "field", ATeam = teamA. Only these four
                                                        // toss/decision pairs assign the two fields here.
                                                        if (item.toss.equals(teamA)) {
                                                            if (item.tossDec.toLowerCase().equals("bat")) {
                                                                item.ATeam = teamA;
                                                                item.BTeam = teamB;
                                                            } else if (item.tossDec.toLowerCase().equals("field")) {
                                                                item.ATeam = teamB;
                                                                item.BTeam = teamA;
                                                            }
                                                        } else if (item.toss.equals(teamB)) {
                                                            if (item.tossDec.toLowerCase().equals("bat")) {
                                                                item.ATeam = teamB;
                                                                item.BTeam = teamA;
                                                            } else if (item.tossDec.toLowerCase().equals("field")) {
                                                                item.ATeam = teamA;
                                                                item.BTeam = teamB;
                                                            }
                                                        }

                                                        System.out.println("Getting live Scores");
                                                        // liveScore is keyed by team name, with total, for
                                                        // (wickets) and overs under each team; the ATeam
                                                        // entry must exist whenever liveScore does.
                                                        if (dataSnapshot.child("liveScore").getValue() != null) {
                                                            DataSnapshot liveScoreSnap = dataSnapshot.child("liveScore");
                                                            int score = Integer.parseInt(liveScoreSnap.child(item.ATeam).child("total").getValue().toString());
                                                            int wkts = Integer.parseInt(liveScoreSnap.child(item.ATeam).child("for").getValue().toString());
                                                            double ovr = Double.parseDouble(liveScoreSnap.child(item.ATeam).child("overs").getValue().toString());
                                                            // Rounds overs to at most one decimal place, e.g.
                                                            // 12.34 becomes "12.3" and 7.0 becomes "7". US
                                                            // symbols keep '.' as the separator so
                                                            // Double.parseDouble accepts the text on any device
                                                            // locale.
                                                            DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                                            ovr = Double.parseDouble(df.format(ovr));
                                                            // The first innings alone is shown unless the block
                                                            // below sets a second one.
                                                            item.inningsB = null;
                                                            item.inningsA = new ViewMatchesMatchItem.Innings(score, wkts, ovr);
                                                            adapter.notifyDataSetChanged();
                                                            System.out.println("Team: " + item.ATeam);
                                                            System.out.println("score: " + item.inningsA.runs);
                                                            System.out.println("For: " + item.inningsA.wkts);
                                                            System.out.println("Overs: " + item.inningsA.overs);

                                                            // The second innings shows only when inning is 2. If
                                                            // the chasing team has no liveScore entry yet, it
                                                            // shows as 0/0 in 0.0 overs.
                                                            if (item.inning == 2) {
                                                                if (liveScoreSnap.child(item.BTeam).getValue() != null) {
                                                                    // The target is the first innings total plus one,
                                                                    // e.g. 150 runs gives a target of 151.
                                                                    item.target = Integer.parseInt(liveScoreSnap.child(item.ATeam).child("total").getValue().toString()) + 1;
                                                                    int score2 = Integer.parseInt(liveScoreSnap.child(item.BTeam).child("total").getValue().toString());
                                                                    int wkts2 = Integer.parseInt(liveScoreSnap.child(item.BTeam).child("for").getValue().toString());
                                                                    double ovr2 = Double.parseDouble(liveScoreSnap.child(item.BTeam).child("overs").getValue().toString());
                                                                    DecimalFormat df2 = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                                                    ovr2 = Double.parseDouble(df2.format(ovr2));
                                                                    System.out.println(df.format(ovr));
                                                                    System.out.println(ovr);
                                                                    item.inningsB = new ViewMatchesMatchItem.Innings(score2, wkts2, ovr2);
                                                                } else {
                                                                    item.inningsB = new ViewMatchesMatchItem.Innings(0, 0, 0.0);
                                                                }
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }

                                                        // get logos
                                                        ref.child("images").
                                                                child("teams").
                                                                child(item.ATeam.toLowerCase()).
                                                                getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                            // Loads the ATeam logo from images/teams/<lowercased
                                                            // ATeam> in Storage. On failure, ALogo becomes null
                                                            // and the adapter is still notified, so the row
                                                            // redraws without a logo URL. ATeam must be set by
                                                            // this point, because toLowerCase is called on it.
                                                            @Override
                                                            public void onSuccess(Uri uri) {
                                                                item.ALogo = uri;
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }).
                                                                addOnFailureListener(new OnFailureListener() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Exception e) {
                                                                        item.ALogo = null;
                                                                        adapter.notifyDataSetChanged();
                                                                    }
                                                                });

                                                        ref.child("images").
                                                                child("teams").
                                                                child(item.BTeam.toLowerCase()).
                                                                getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                            @Override
                                                            public void onSuccess(Uri uri) {
                                                                // BLogo is filled the same way from BTeam's
                                                                // lowercased name.
                                                                item.BLogo = uri;
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }).
                                                                addOnFailureListener(new OnFailureListener() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Exception e) {
                                                                        item.BLogo = null;
                                                                        adapter.notifyDataSetChanged();
                                                                    }
                                                                });

                                                        // At least one row now exists, so the no-record text
                                                        // goes away and the refresh layout's children are
                                                        // shown again after any earlier hide.
                                                        noRecord.setVisibility(View.GONE);
                                                        showHideControls(View.VISIBLE, swipeRefresh);
                                                        // The item is added before its player and logo
                                                        // lookups finish, and those callbacks later update
                                                        // this same object in the list.
                                                        matches.add(item);
                                                        progress.setVisibility(View.GONE);
                                                        adapter.notifyDataSetChanged();

                                                    } else if (matches.isEmpty()) {
                                                        // Reached for a match without a toss node only while
                                                        // no row has been added, so a later match with a
                                                        // toss can still replace this empty state.
                                                        noRecord.setVisibility(View.VISIBLE);
                                                        showHideControls(View.GONE, swipeRefresh);
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
                                            // Set as soon as the async read is started, before its
                                            // outcome is known.
                                            exists = true;
                                        }
                                    }
                                }
                                // When no document matched the season, no Realtime Database read
                                // ran, so the empty state is shown directly.
                                if(! exists) {
                                    noRecord.setVisibility(View.VISIBLE);
                                    showHideControls(View.GONE, swipeRefresh);
                                }
                            }
                        }).
                        addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // On a failed query the spinner stops and the empty state is
                                // shown; the list already cleared by this load stays empty.
                                swipeRefresh.setRefreshing(false);
                                noRecord.setVisibility(View.VISIBLE);
                                showHideControls(View.GONE, swipeRefresh);
                            }
                        });
    }

    /**
     * Applies visibility to every descendant of vg at every depth. vg's own visibility is left
     * unchanged.
     */
    private void showHideControls(int visibility, ViewGroup vg){
        // Recurses into every nested ViewGroup, so grandchildren are set as well as direct
        // children.
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setVisibility(visibility);
            if (child instanceof ViewGroup){
                showHideControls(visibility, (ViewGroup)child);
            }
        }
    }

}
