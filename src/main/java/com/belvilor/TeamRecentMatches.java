/*
 * Lists the finished matches of the team named in ViewTeamActivity.team. load() queries Firestore
 * for matches that include the team and have status "done". For each document with a title, it
 * reads the matching Realtime Database node once, and if that node has toss data it builds a
 * ViewMatchesMatchItem with batting order, innings scores, award names and team logos. It appends
 * that item to matches, the list shared with the adapter. Award names and logos come from further
 * background calls that write into the item after it is already listed. Pull-to-refresh reruns
 * load(). The two helper methods enable or show the children of the refresh layout depending on
 * whether anything was found.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TeamRecentMatches extends Fragment {


    private RecyclerView recyclerView;
    private LiveMatchesRecyclerAdapter adapter;
    /**
     * Realtime Database root; load() reads the "matches/<id>" node for per-match details and
     * scores.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Storage root; team logos are read from "images/teams/<lowercased team name>".
     */
    private StorageReference ref = FirebaseStorage.getInstance().getReference();
    /**
     * Shared with the adapter; load() clears and refills this same list in place.
     */
    private List<ViewMatchesMatchItem> matches = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private TextView noRecord;
    /**
     * Team name that every query filters on, copied from ViewTeamActivity when the view is
     * created.
     */
    private String team;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.team_recent_fragment, container, false);
        recyclerView = view.findViewById(R.id.teamRecentMatchesRecyclerView);
        swipeRefresh = view.findViewById(R.id.teamRecentMatchesSwipeRefresh);
        noRecord=view.findViewById(R.id.noTeamRecentMatchRecord);
        // Hidden at first; load() decides later whether to show it.
        noRecord.setVisibility(View.GONE);


        team = ViewTeamActivity.team;

        // Firestore success listeners run on the main thread after this method returns, by which
        // time adapter below is assigned.
        load();

        // The click handler forwards the match id, result, toss and any award names to the details
        // screen.
        adapter = new LiveMatchesRecyclerAdapter(getActivity().getBaseContext(), matches, new LiveMatchesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewMatchesMatchItem item) {
                Intent intent = new Intent(getContext(), MatchDetailsActivity.class);
                intent.putExtra("id", item.matchId);
                // Marks that the details screen was opened from the finished-matches list.
                intent.putExtra("recent", "yes");
                intent.putExtra("result", item.status1);
                intent.putExtra("toss", item.toss);


                // Only award names that were filled in are passed; a failed name lookup leaves "",
                // and that key is then left out.
                if (!item.mom.equals(""))
                    intent.putExtra("mom", item.mom);
                if (!item.mos.equals(""))
                    intent.putExtra("mos", item.mos);
                if (!item.bos.equals(""))
                    intent.putExtra("bos", item.bos);
                if (!item.batos.equals(""))
                    intent.putExtra("batos", item.batos);


                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Swiping reruns the whole load(), which clears the list before querying again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });


        return view;
    }

    private void load() {
        matches.clear();
        // The first load runs before the adapter exists.
        if (adapter != null) adapter.notifyDataSetChanged();

        Calendar c = Calendar.getInstance();


        // Both filters must match: the team must be in the "teams" array and the match must be
        // "done".
        firestore.collection("matches")
                .whereArrayContains("teams", team)
                .whereEqualTo("status", "done")
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // An empty result shows the text and hides everything inside the refresh layout.
                // The loop below then does nothing, and the check after it repeats this.
                if (queryDocumentSnapshots.isEmpty()) {
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE, swipeRefresh);
                }

                // The spinner stops as soon as Firestore answers, before the per-match database
                // reads below have finished.
                swipeRefresh.setRefreshing(false);
                // Becomes true if any document has a title; it is checked after the loop to choose
                // what to show.
                final boolean[] recordFound = {false};
                for (DocumentSnapshot item :
                        queryDocumentSnapshots) {
                    // Documents without a title are skipped entirely.
                    if (item.get("title") != null) {
                        noRecord.setVisibility(View.GONE);
                        recordFound[0] = true;


                        System.out.println("IdddddddddddddzzzzzzzzzzzzzzzzzzzZZZZZzz" + item.getId());
                        // Held in final locals so the database callback below can use them.
                        final String matchId = item.getId();
                        final String title = item.get("title").toString();
                        final String venue = item.get("venue").toString();



                        // The match node is read once; its callback builds one item and appends it.
                        database.child("matches").child(matchId).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Nodes without toss data add no row; the else branch below
                                // handles them.
                                if (dataSnapshot.exists() && dataSnapshot.child("toss").getValue() != null) {

                                    System.out.println("ExxiiisssttsssssssssssssssSSSSssss" + matchId);

                                    final ViewMatchesMatchItem match = new ViewMatchesMatchItem();

                                    match.title = title;
                                    match.venue = venue;
                                    match.matchId = matchId;
                                    // Compared with 2 below; only then is the second team's
                                    // innings read.
                                    match.inning = Integer.parseInt(dataSnapshot.child("inning").getValue().toString());
                                    match.toss = dataSnapshot.child("toss").getValue().toString();
                                    match.tossDec = dataSnapshot.child("tossDec").getValue().toString();
                                    match.series = dataSnapshot.child("series").getValue().toString();
                                    match.season = dataSnapshot.child("season").getValue().toString();
                                    match.totalOvrs = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());

                                    String teamA = dataSnapshot.child("teamA").getValue().toString();
                                    String teamB = dataSnapshot.child("teamB").getValue().toString();
                                    // The stored result text goes into status1, which is passed on
                                    // as "result" when the item is tapped.
                                    match.status1 = dataSnapshot.child("result").getValue().toString();
                                    match.status2 = "";

                                    // Each award field holds a player document id, and the name is
                                    // taken from the first entry of that player's "name" list.
                                    // These callbacks only set the field; the values are read when
                                    // the row is tapped.
                                    if (dataSnapshot.child("mom").getValue() != null) {
                                        firestore.collection("players").document(dataSnapshot.child("mom").getValue().toString()).get()
                                                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                        match.mom = ((ArrayList<String>) documentSnapshot.get("name")).get(0).toString();
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                match.mom = "";
                                            }
                                        });
                                    }
                                    if (dataSnapshot.child("mos").getValue() != null) {
                                        firestore.collection("players").document(dataSnapshot.child("mos").getValue().toString()).get()
                                                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                        match.mos = ((ArrayList<String>) documentSnapshot.get("name")).get(0).toString();
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                match.mos = "";

                                            }
                                        });
                                    }
                                    if (dataSnapshot.child("bos").getValue() != null) {
                                        firestore.collection("players").document(dataSnapshot.child("bos").getValue().toString()).get()
                                                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                        match.bos = ((ArrayList<String>) documentSnapshot.get("name")).get(0).toString();
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                match.bos = "";

                                            }
                                        });
                                    }
                                    if (dataSnapshot.child("batos").getValue() != null) {
                                        firestore.collection("players").document(dataSnapshot.child("batos").getValue().toString()).get()
                                                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                        match.batos = ((ArrayList<String>) documentSnapshot.get("name")).get(0).toString();
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                match.batos = "";

                                            }
                                        });
                                    }


                                    // ATeam is the side batting first. Example: teamA "X", teamB
                                    // "Y", toss "Y", tossDec "Field" gives "field" after
                                    // lowercasing, so X bats first: ATeam = X, BTeam = Y. If the
                                    // toss matches neither team, or the decision is neither bat
                                    // nor field, both stay unset.
                                    if (match.toss.equals(teamA)) {
                                        if (match.tossDec.toLowerCase().equals("bat")) {
                                            match.ATeam = teamA;
                                            match.BTeam = teamB;
                                        } else if (match.tossDec.toLowerCase().equals("field")) {
                                            match.ATeam = teamB;
                                            match.BTeam = teamA;
                                        }
                                    } else if (match.toss.equals(teamB)) {
                                        if (match.tossDec.toLowerCase().equals("bat")) {
                                            match.ATeam = teamB;
                                            match.BTeam = teamA;
                                        } else if (match.tossDec.toLowerCase().equals("field")) {
                                            match.ATeam = teamA;
                                            match.BTeam = teamB;
                                        }
                                    }



                                    System.out.println("Getting live Scores");
                                    // LIVE SCORES
                                    if (dataSnapshot.child("liveScore").getValue() != null) {
                                        DataSnapshot liveScore = dataSnapshot.child("liveScore");
                                        int score = Integer.parseInt(liveScore.child(match.ATeam).child("total").getValue().toString());
                                        int wkts = Integer.parseInt(liveScore.child(match.ATeam).child("for").getValue().toString());
                                        double overs = Double.parseDouble(liveScore.child(match.ATeam).child("overs").getValue().toString());
                                        // Overs are rounded to one decimal, and US symbols keep
                                        // '.' as the separator so parseDouble works in any locale.
                                        // Example: 19.96 formats as "20" and parses back to 20.0.
                                        DecimalFormat format = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                        double newOvers = Double.parseDouble(format.format(overs));

                                        // Cleared so that only the first innings is shown unless a
                                        // second one is read below.
                                        match.inningsB = null;
                                        match.inningsA = new ViewMatchesMatchItem.Innings(score, wkts, newOvers);

                                        adapter.notifyDataSetChanged();

                                        System.out.println("Team: " + match.ATeam);
                                        System.out.println("score: " + match.inningsA.runs);
                                        System.out.println("For: " + match.inningsA.wkts);
                                        System.out.println("Overs: " + match.inningsA.overs);


                                        if (match.inning == 2) {

                                            // If the second team has no score entry yet, its
                                            // innings is shown as 0 runs, 0 wickets, 0.0 overs.
                                            if (liveScore.child(match.BTeam).getValue() != null) {

                                                // The target is one more than the first side's
                                                // total; for example, 150 gives a target of 151.
                                                match.target = Integer.parseInt(liveScore.child(match.ATeam).child("total").getValue().toString()) + 1;
                                                int scoreB = Integer.parseInt(liveScore.child(match.BTeam).child("total").getValue().toString());
                                                int wktsB = Integer.parseInt(liveScore.child(match.BTeam).child("for").getValue().toString());
                                                double oversB = Double.parseDouble(liveScore.child(match.BTeam).child("overs").getValue().toString());
                                                DecimalFormat formatB = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                                double newOversB = Double.parseDouble(formatB.format(oversB));

                                                System.out.println(format.format(overs));
                                                System.out.println(newOvers);

                                                match.inningsB = new ViewMatchesMatchItem.Innings(scoreB, wktsB, newOversB);



                                            } else
                                                match.inningsB = new ViewMatchesMatchItem.Innings(0, 0, 0.0);

                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Logo lookups use the lowercased team name. A missing file
                                    // stores null, and both outcomes refresh the list.
                                    ref.child("images").child("teams").child(match.ATeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            match.ALogo = uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            match.ALogo = null;
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    ref.child("images").child("teams").child(match.BTeam.toLowerCase())
                                            .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            match.BLogo = uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            match.BLogo = null;
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Added before the logo and award callbacks finish; those
                                    // callbacks change this same object afterwards.
                                    matches.add(match);
                                    noRecord.setVisibility(View.GONE);
                                    // Re-enables the refresh layout's children in case an earlier
                                    // match without toss data disabled them.
                                    disableEnableControls(true, swipeRefresh);
                                    adapter.notifyDataSetChanged();
                                } else if (matches.isEmpty()) {
                                    // A match without toss data lists nothing; the no-record text
                                    // shows only while no other match is listed.
                                    noRecord.setVisibility(View.VISIBLE);
                                    // Reached only while no match has been listed yet, so an empty
                                    // list stays disabled.
                                    disableEnableControls(false, swipeRefresh);
                                }
                            }

                            // A cancelled read adds no row and changes nothing on screen.
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }
                // Runs before any database callback returns, so it depends only on the Firestore
                // titles, not on whether toss data exists.
                if(recordFound[0]==false){
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE, swipeRefresh);
                } else {
                    showHideControls(View.VISIBLE, swipeRefresh);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                noRecord.setVisibility(View.VISIBLE);
                showHideControls(View.GONE, swipeRefresh);
            }
        });


    }

    /**
     * Walks the whole subtree depth-first and sets enabled on every descendant; vg itself is left
     * unchanged.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }

    /**
     * Same depth-first walk for visibility; vg itself keeps its own visibility while all of its
     * descendants change.
     */
    private void showHideControls(int visibility, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setVisibility(visibility);
            if (child instanceof ViewGroup) {
                showHideControls(visibility, (ViewGroup) child);
            }
        }
    }
}
