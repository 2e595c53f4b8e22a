/*
 * Shows the active matches as a live list of score cards. load() asks Firestore once for the
 * "matches" documents whose status is "active". For each one with a title, it attaches a Realtime
 * Database listener on matches/<id>. Each time that node changes, the listener builds a new
 * ViewMatchesMatchItem, puts it in the matches list it shares with LiveMatchesRecyclerAdapter and
 * notifies the adapter. Team logos come later from Firebase Storage and are written into the item.
 * The listeners map ties each listener to its node, so a refresh or onDestroyView can detach them,
 * and tapping a row opens MatchDetailsActivity.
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
import androidx.annotation.Nullable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveMatchesFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noRecord;
    private ProgressBar progress;
    /**
     * Created in onCreateView after the first load() call, so it is still null while that call
     * runs.
     */
    private LiveMatchesRecyclerAdapter adapter;
    /**
     * Root of Firebase Storage; team logos are read from images/teams/<lowercase team id>.
     */
    private StorageReference ref = FirebaseStorage.getInstance().getReference();
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Root of the Realtime Database, whose matches/<id> nodes hold each match's toss, innings and
     * live score.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to keep the adapter's item count in step.
     */
    private List<ViewMatchesMatchItem> matches = new ArrayList<>();
    /** The live listeners attached by load(), each with the match node it listens to. */
    private Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.livematches, container, false);
        recyclerView = view.findViewById(R.id.liveMatchesRecyclerView);
        swipeRefresh = view.findViewById(R.id.refreshLiveMatches);
        noRecord = view.findViewById(R.id.noLiveMatchRecord);
        progress = view.findViewById(R.id.loadingLiveMatchProgressBar);
        // The spinner stays hidden until a live node delivers data; it shows only while a row is
        // being built.
        progress.setVisibility(View.GONE);
        // The query's callbacks run on the main thread after this method has returned, so by then
        // the adapter below exists and they can use it.
        load();
        // The adapter keeps the list that load() fills rather than a copy; a tap passes the row's
        // matchId to MatchDetailsActivity under the key "id".
        adapter = new LiveMatchesRecyclerAdapter(getActivity().getBaseContext(), matches, new LiveMatchesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewMatchesMatchItem item) {
                Intent in = new Intent(getContext(),MatchDetailsActivity.class);
                in.putExtra("id",item.matchId);
                startActivity(in);
            }
        });
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutmanager);
        // Changes to the items don't change the RecyclerView's own size, so it can skip measuring
        // itself again on each change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A pull to refresh reruns load(), which drops all rows and listeners and builds them
        // again; the spinner is stopped only in the query's success callback.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listeners would keep firing into views that no longer exist.
        removeListeners();
    }

    /** Detaches the live listeners, so that they no longer update the rows. */
    private void removeListeners() {
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            // The key is the listener that addValueEventListener returned and the value is the
            // node it was added on; both are needed to detach it.
            entry.getValue().removeEventListener(entry.getKey());
        }
        listeners.clear();
    }

    /**
     * Clears the list and queries for active matches. For each match with a title, it attaches a
     * value listener that keeps rebuilding that match's row. Each call first detaches the
     * listeners of the previous one, and the matchId replacement below keeps one row per match.
     */
    private void load() {
        // Detaching first keeps a refresh from stacking a second listener on each match node.
        removeListeners();
        matches.clear();
        // The first load runs before the adapter exists.
        if (adapter != null) adapter.notifyDataSetChanged();
        // This query reads once; only the per-match listeners added inside it keep the rows live.
        firestore.collection("matches").whereEqualTo("status","active")
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // The refresh spinner stops as soon as the query answers, even before any live
                // data has come in.
                swipeRefresh.setRefreshing(false);
                // found records whether any document had a title; documents without a title are
                // skipped entirely.
                boolean found = false;
                for (DocumentSnapshot ds : queryDocumentSnapshots) {
                    if (ds.get("title") != null) {
                        // Hidden as soon as any titled document turns up, before its live data has
                        // arrived.
                        noRecord.setVisibility(View.GONE);
                        found = true;
                        // final so the listener below can capture it; title and venue are likewise
                        // read once and reused by every later update of this row.
                        final String matchId = ds.getId();
                        final String title = ds.get("title").toString(), venue = ds.get("venue").toString();
                        DatabaseReference node = database.child("matches").child(matchId);
                        // put stores the listener paired with its node for removeListeners. A
                        // value listener fires once with the current data and again after every
                        // change to the node.
                        listeners.put(node.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // A match with no live node or no toss gets no row. While no row is
                                // listed, it shows the no-record text and disables the refresh
                                // layout's children. Any row already built for it stays in the list.
                                if (!dataSnapshot.exists() || dataSnapshot.child("toss").getValue() == null) {
                                    if (matches.isEmpty()) {
                                        noRecord.setVisibility(View.VISIBLE);
                                        disableEnableControls(false, swipeRefresh);
                                    }
                                    return;
                                }
                                // Shown while this update is built, and hidden again once the row
                                // has been added below.
                                progress.setVisibility(View.VISIBLE);
                                // Each update makes a new item instead of changing the listed one;
                                // the old item is swapped out by matchId further down.
                                final ViewMatchesMatchItem match = new ViewMatchesMatchItem();
                                match.title = title;
                                match.venue = venue;
                                match.matchId = matchId;
                                // Values are read through toString, so they may be stored as
                                // numbers or as text, but inning and totalOvers must give integer
                                // text.
                                match.inning = Integer.parseInt(dataSnapshot.child("inning").getValue().toString());
                                match.toss = dataSnapshot.child("toss").getValue().toString();
                                match.tossDec = dataSnapshot.child("tossDec").getValue().toString();
                                match.series = dataSnapshot.child("series").getValue().toString();
                                match.season = dataSnapshot.child("season").getValue().toString();
                                match.totalOvrs = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());
                                String OneTeamID = dataSnapshot.child("teamA").getValue().toString();
                                String SecTeamID = dataSnapshot.child("teamB").getValue().toString();

                                System.out.println("OneTeam ID: " + OneTeamID);
                                System.out.println("SecTeam ID: " + SecTeamID);

                                // ATeam bats first, derived from the toss winner and their decision
                                if(match.toss.equals(OneTeamID)){
                                    if(match.tossDec.toLowerCase().equals("bat")){
                                        match.ATeam = OneTeamID;
                                        match.BTeam = SecTeamID;
                                    }
                                    else if(match.tossDec.toLowerCase().equals("field")){
                                        match.ATeam = SecTeamID;
                                        match.BTeam = OneTeamID;
                                    }
                                }
                                else if(match.toss.equals(SecTeamID)){
                                    if(match.tossDec.toLowerCase().equals("bat")){
                                        match.ATeam = SecTeamID;
                                        match.BTeam = OneTeamID;
                                    }
                                    else if(match.tossDec.toLowerCase().equals("field")){
                                        match.ATeam = OneTeamID;
                                        match.BTeam = SecTeamID;
                                    }
                                }

                                // In the first innings the status shows the toss, e.g. "X won the
                                // toss" plus " and opt to bat first."; in the second innings both
                                // parts are replaced below.
                                if (match.inning == 1) {
                                    match.status1 = match.toss + " won the toss";
                                    match.status2 = " and opt to " + match.tossDec + " first.";
                                }
                                System.out.println("Getting live Scores");

                                System.out.println("item.ATeam: " + match.ATeam);
                                System.out.println("item.BTeam: " + match.BTeam);
                                // Without a liveScore node the row keeps only the toss details and
                                // shows no score.
                                if (dataSnapshot.child("liveScore").getValue()!= null) {
                                    DataSnapshot score = dataSnapshot.child("liveScore");
                                    System.out.println("Match ID: " + matchId);
                                    System.out.println("Match ID: " + match.ATeam);

                                    // Scores sit under liveScore keyed by team id: "total" holds
                                    // the runs, "for" the wickets and "overs" the overs bowled.
                                    int inningsARuns = Integer.parseInt(score.child(match.ATeam).child("total").getValue().toString());
                                    int inningsAWickets = Integer.parseInt(score.child(match.ATeam).child("for").getValue().toString());
                                    double inningsAOvers = Double.parseDouble(score.child(match.ATeam).child("overs").getValue().toString());
                                    // The overs are rounded to one decimal by going through text,
                                    // e.g. 12.34 becomes "12.3" and then 12.3; Locale.US fixes the
                                    // decimal point so parseDouble can read the text back.
                                    DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                    inningsAOvers = Double.parseDouble(df.format(inningsAOvers));

                                    System.out.println(df.format(inningsAOvers));
                                    System.out.println(inningsAOvers);

                                    // inningsB is cleared on every update and filled again only in
                                    // the second innings.
                                    match.inningsB = null;
                                    match.inningsA = new ViewMatchesMatchItem.Innings(inningsARuns,inningsAWickets,inningsAOvers);
                                    adapter.notifyDataSetChanged();

                                    System.out.println("Team: " + match.ATeam);
                                    System.out.println("score: " + match.inningsA.runs);
                                    System.out.println("For: " + match.inningsA.wkts);
                                    System.out.println("Overs: " + match.inningsA.overs);

                                    // In the second innings the first team's total sets the chase.
                                    if (match.inning == 2) {
                                        if (score.child(match.BTeam).getValue()!= null) {
                                            // Example: an ATeam total of 150 gives a target of
                                            // 151; with BTeam on 120 the status reads "<BTeam>
                                            // needs 31 runs to win".
                                            match.target = Integer.parseInt(score.child(match.ATeam).child("total").getValue().toString()) + 1;
                                            int inningsBRuns = Integer.parseInt(score.child(match.BTeam).child("total").getValue().toString());
                                            int inningsBWickets = Integer.parseInt(score.child(match.BTeam).child("for").getValue().toString());
                                            double inningsBOvers = Double.parseDouble(score.child(match.BTeam).child("overs").getValue().toString());
                                            df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                            inningsBOvers = Double.parseDouble(df.format(inningsBOvers));

                                            System.out.println(df.format(inningsAOvers));
                                            System.out.println(inningsAOvers);

                                            match.inningsB = new ViewMatchesMatchItem.Innings(inningsBRuns,inningsBWickets,inningsBOvers);
                                            match.status1 = match.BTeam + " needs " + Integer.toString(match.target - inningsBRuns);
                                            match.status2 = " runs to win";
                                        } else {
                                            // Until BTeam's score node exists, the row shows 0/0
                                            // in 0.0 overs and an empty status.
                                            match.inningsB = new ViewMatchesMatchItem.Innings(0,0,0);
                                            match.status2 = "";
                                            match.status1 = "";
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // Each logo loads asynchronously and its callback writes into this
                                // item and refreshes the list; a failed download leaves the field
                                // null, so the adapter falls back to its default logo.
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
                                ref.child("images").child("teams").child(match.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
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
                                // replace any previous entry for the same match
                                for (ViewMatchesMatchItem m : matches) {
                                    if (m.matchId.equals(match.matchId)) {
                                        matches.remove(m);
                                        break;
                                    }
                                }
                                matches.add(match);
                                progress.setVisibility(View.GONE);
                                noRecord.setVisibility(View.GONE);
                                // Enables again the refresh layout's children that an earlier
                                // update without a toss may have disabled.
                                disableEnableControls(true, swipeRefresh);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        }), node);
                    }
                }
                // If no document had a title, show the no-record text and hide every view nested
                // inside the refresh layout; otherwise show them again.
                if (!found) {
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE, swipeRefresh);
                } else {
                    showHideControls(View.VISIBLE, swipeRefresh);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Sets the enabled state on every descendant of vg, depth first, but not on vg itself.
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
     * Applies the visibility to every descendant of vg but not to vg, so the refresh layout stays
     * in place while its content hides or shows.
     */
    private void showHideControls(int visibility, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setVisibility(visibility);
            if (child instanceof ViewGroup){
                showHideControls(visibility, (ViewGroup)child);
            }
        }
    }
}
