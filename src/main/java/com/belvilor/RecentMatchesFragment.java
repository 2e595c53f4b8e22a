/*
 * Shows up to ten finished matches in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. onCreateView builds the views and adapter and calls load, which also runs on every
 * pull. load asks Firestore for the newest matches whose status is done. It then reads each titled
 * match's node once from the Realtime Database and builds a ViewMatchesMatchItem from it, adding
 * player names from Firestore and team logos from Cloud Storage. All callbacks write into the one
 * matches list the adapter displays and call notifyDataSetChanged so rows redraw as data arrives.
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
import java.util.List;
import java.util.Locale;

public class RecentMatchesFragment extends Fragment {

    /**
     * Handles to the Cloud Storage root, Firestore and the Realtime Database root are taken once
     * in the constructor and reused by every load and its nested callbacks.
     */
    private StorageReference ref;
    private FirebaseFirestore firestore;
    private DatabaseReference database;

    private RecyclerView recyclerView;
    private LiveMatchesRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progress;
    private TextView noRecord;

    /**
     * Backing list shared with the adapter: load clears it and the asynchronous callbacks append
     * to it, so it must remain this same instance for the adapter to see the changes.
     */
    private List<ViewMatchesMatchItem> matches;

    private View view;

    /**
     * Creating the Firebase handles and the empty list here guarantees they exist before
     * onCreateView calls load, and that the adapter built later receives the very list load fills.
     */
    public RecentMatchesFragment() {
        ref = FirebaseStorage.getInstance().getReference();
        firestore = FirebaseFirestore.getInstance();
        database = FirebaseDatabase.getInstance().getReference();

        matches = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.recentmatches, container, false);

        recyclerView = view.findViewById(R.id.recentMatchesRecyclerView);
        swipeRefresh = view.findViewById(R.id.refreshRecentMatches);
        noRecord = view.findViewById(R.id.noRecentMatchRecord);
        progress = view.findViewById(R.id.loadingRecentMatchProgressBar);
        // The spinner starts hidden; only the per-match callback in load touches it again.
        progress.setVisibility(View.GONE);
        // Firebase task and value listeners run on the main thread after this method returns, so
        // by the time any callback uses adapter it has been assigned below.
        load();




        /**
         * On clicking event of the listItem
         */
        adapter = new LiveMatchesRecyclerAdapter(getActivity().getBaseContext(), matches, new LiveMatchesRecyclerAdapter.OnItemClickListener() {

            /**
             * onItemClick method
             * @param item: Item to be passed and viewed in detail in next activity
             */
            @Override
            public void onItemClick(ViewMatchesMatchItem item) {
                // The id, recent flag, result text and toss are always sent. Each of the four
                // award extras is added only when the item holds a non-empty name, so the detail
                // screen finds the extra absent rather than empty. The award names are filled by
                // separate lookups in load, so a tap reads whatever value the item holds at that
                // moment.
                Intent intent = new Intent(getContext(), MatchDetailsActivity.class);

                intent.putExtra("id", item.matchId );
                intent.putExtra("recent", "yes");
                intent.putExtra("result", item.status1);
                intent.putExtra("toss", item.toss);
                if(!item.mom.equals("")) {
                    intent.putExtra("mom", item.mom);
                }
                if(!item.mos.equals("")) {
                    intent.putExtra("mos", item.mos);
                }
                if(!item.bos.equals("")) {
                    intent.putExtra("bos", item.bos);
                }
                if(!item.batos.equals("")) {
                    intent.putExtra("batos", item.batos);
                }
                startActivity(intent);
            }
        });


        /**
         * Setting up LinearLayout for the particular recyclerView for recent Matches
         */
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that content changes never alter its own size, so it can skip
        // re-measuring on the many notifyDataSetChanged calls a single load makes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * Setting up onRefresh listener on SwipeRefreshLayout
         */
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the whole load: the list is emptied and every query is issued
                // again; the spinner is stopped in the Firestore success callback.
                load();
            }
        });


        return view;
    }
    /**
     * This method loads the matchItems in the recentMatches Tab
     */

    private void load() {
        // matches is the same list the adapter holds, so it is emptied in place instead of being
        // replaced. The first load runs before the adapter exists.
        matches.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        // Selects documents whose status equals done, sorted by schedule newest first, at most
        // ten. In Firestore an equality filter combined with ordering on a different field needs a
        // composite index.
        firestore.collection("matches").orderBy("schedule", Query.Direction.DESCENDING).limit(10)

                .whereEqualTo("status", "done")
                .get()

                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // The pull spinner stops as soon as the query answers, before the
                        // per-match reads that actually fill the list have returned.
                        swipeRefresh.setRefreshing(false);

                        // flag becomes true only if at least one returned document has a title;
                        // untitled documents are skipped completely and never start a database
                        // read.
                        boolean flag = false;
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {

                            if (documentSnapshot.get("title") != null) {

                                flag = true;

                                noRecord.setVisibility(View.GONE);

                                System.out.println("IdddddddddddddzzzzzzzzzzzzzzzzzzzZZZZZzz"+documentSnapshot.getId());

                                // Copied into final locals so the nested listener can capture
                                // them. venue is dereferenced with toString, so a titled document
                                // must also carry a venue.
                                final String matchId = documentSnapshot.getId();


                                final String title = documentSnapshot.get("title").toString();
                                final String venue = documentSnapshot.get("venue").toString();
                                // The match node is read once; its callback builds one item and
                                // appends it to matches.
                                database.child("matches").child(matchId).addListenerForSingleValueEvent(new ValueEventListener() {

                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        // A match node that has not yet recorded a toss produces
                                        // no item. While nothing is listed, it shows the no-record
                                        // text and disables every view inside the refresh layout.
                                        if(dataSnapshot.exists() && dataSnapshot.child("toss").getValue()!= null) {

                                            progress.setVisibility(View.VISIBLE);

                                            System.out.println("ExxiiisssttsssssssssssssssSSSSssss" + matchId);
                                            ViewMatchesMatchItem item = new ViewMatchesMatchItem();
                                            item.title = title;
                                            item.venue = venue;
                                            item.matchId = matchId;
                                            // Every child read here is dereferenced directly, so
                                            // inning, toss, tossDec, series, season, totalOvers,
                                            // teamA, teamB and result must all exist; inning and
                                            // totalOvers must also be integer text for parseInt.
                                            item.inning = Integer.parseInt(dataSnapshot.child("inning").getValue().toString());
                                            item.toss = dataSnapshot.child("toss").getValue().toString();
                                            item.tossDec = dataSnapshot.child("tossDec").getValue().toString();
                                            item.series = dataSnapshot.child("series").getValue().toString();
                                            item.season = dataSnapshot.child("season").getValue().toString();
                                            item.totalOvrs = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());
                                            String tempTeamA = dataSnapshot.child("teamA").getValue().toString();
                                            String tempTeamB = dataSnapshot.child("teamB").getValue().toString();
                                            item.status1 = dataSnapshot.child("result").getValue().toString();
                                            // Recent matches carry only the result text in
                                            // status1; status2 is always blank here.
                                            item.status2 = "";


                                            // Each award child holds a players document id. The
                                            // lookup takes the first entry of that document's name
                                            // list, or an empty string on failure, and writes it
                                            // into the item whenever it completes, which may be
                                            // after the item is already listed.
                                            if(dataSnapshot.child("mom").getValue() != null) {
                                                firestore.collection("players").document(dataSnapshot.child("mom").getValue().toString())
                                                        .get()
                                                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                item.mom = ((ArrayList) documentSnapshot.get("name")).get(0).toString();

                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        item.mom = "";
                                                    }
                                                });
                                            }

                                            if(dataSnapshot.child("mos").getValue() != null) {
                                                firestore.collection("players").document(dataSnapshot.child("mos").getValue().toString())
                                                        .get()
                                                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                item.mos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        item.mos = "";
                                                    }
                                                });
                                            }

                                            if(dataSnapshot.child("bos").getValue() != null) {
                                                firestore.collection("players").document(dataSnapshot.child("bos").getValue().toString())
                                                        .get()
                                                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                item.bos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        item.bos = "";
                                                    }
                                                });
                                            }

                                            if(dataSnapshot.child("batos").getValue() != null) {
                                                firestore.collection("players").document(dataSnapshot.child("batos").getValue().toString())
                                                        .get()
                                                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                                item.batos = ((ArrayList) documentSnapshot.get("name")).get(0).toString();
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        item.batos = "";
                                                    }
                                                });
                                            }


                                            // Orders the teams so ATeam is the side batting first.
                                            // Example: teamA X, teamB Y, toss X, tossDec Field;
                                            // lowercased it matches field, so ATeam is Y and BTeam
                                            // is X. If toss matches neither team or tossDec is
                                            // neither bat nor field, ATeam and BTeam are left
                                            // unset.
                                            if (item.toss.equals(tempTeamA)) {
                                                if (item.tossDec.toLowerCase().equals("bat")) {
                                                    item.ATeam = tempTeamA;
                                                    item.BTeam = tempTeamB;
                                                } else if (item.tossDec.toLowerCase().equals("field")) {
                                                    item.ATeam = tempTeamB;
                                                    item.BTeam = tempTeamA;
                                                }
                                            } else if (item.toss.equals(tempTeamB)) {
                                                if (item.tossDec.toLowerCase().equals("bat")) {
                                                    item.ATeam = tempTeamB;
                                                    item.BTeam = tempTeamA;
                                                } else if (item.tossDec.toLowerCase().equals("field")) {
                                                    item.ATeam = tempTeamA;
                                                    item.BTeam = tempTeamB;
                                                }
                                            }
                                            System.out.println("Getting live Scores");


                                            // liveScore is keyed by team name, and each team node
                                            // holds total, for (wickets) and overs. The
                                            // first-innings node must exist once liveScore does,
                                            // since it is read without a check.
                                            if (dataSnapshot.child("liveScore").getValue() != null) {
                                                DataSnapshot liveScore = dataSnapshot.child("liveScore");

                                                int tempAtotal = Integer.parseInt(liveScore.child(item.ATeam).child("total").getValue().toString());
                                                int tempAfor = Integer.parseInt(liveScore.child(item.ATeam).child("for").getValue().toString());
                                                double tempAovers = Double.parseDouble(liveScore.child(item.ATeam).child("overs").getValue().toString());

                                                // The US symbols make the decimal separator a dot,
                                                // so parseDouble can read the text back. The pattern
                                                // keeps one fractional digit: overs 12.34 formats to
                                                // 12.3 and parses to 12.3.
                                                DecimalFormat dFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

                                                double tempAover = Double.parseDouble(dFormat.format(tempAovers));


                                                // inningsB is reset so a match still in its first
                                                // innings shows only the batting-first side.
                                                item.inningsB = null;
                                                item.inningsA = new ViewMatchesMatchItem.Innings(tempAtotal, tempAfor, tempAover);
                                                adapter.notifyDataSetChanged();
                                                System.out.println("Team: " + item.ATeam);
                                                System.out.println("score: " + item.inningsA.runs);
                                                System.out.println("For: " + item.inningsA.wkts);
                                                System.out.println("Overs: " + item.inningsA.overs);

                                                // For the second innings the target is the first
                                                // side's total plus one. Example: ATeam total 150
                                                // gives a target of 151. The second side's figures
                                                // are used when its node exists; otherwise it shows
                                                // 0 runs, 0 wickets and 0 overs.
                                                if (item.inning == 2) {
                                                    if (liveScore.child(item.BTeam).getValue() != null) {
                                                        item.target = Integer.parseInt(liveScore.child(item.ATeam).child("total").getValue().toString()) + 1;
                                                        int tempBtotal = Integer.parseInt(liveScore.child(item.BTeam).child("total").getValue().toString());
                                                        int tempBfor = Integer.parseInt(liveScore.child(item.BTeam).child("for").getValue().toString());
                                                        double tempBovers = Double.parseDouble(liveScore.child(item.BTeam).child("overs").getValue().toString());

                                                        DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                                        double tempBover = Double.parseDouble(df.format(tempBovers));


                                                        System.out.println(dFormat.format(tempAovers));
                                                        System.out.println(tempAover);

                                                        item.inningsB = new ViewMatchesMatchItem.Innings(tempBtotal, tempBfor, tempBover);
                                                    } else {
                                                        item.inningsB = new ViewMatchesMatchItem.Innings(0, 0, 0);
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            // Logos are looked up at images/teams/<team name in
                                            // lowercase>. On success the download URL is stored;
                                            // on failure the logo is set to null. Either way the
                                            // adapter is notified, because the result can arrive
                                            // after the row is drawn.
                                            ref.child("images").child("teams").child(item.ATeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                @Override
                                                public void onSuccess(Uri uri) {
                                                    item.ALogo = uri;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    item.ALogo = null;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });

                                            // Same lookup for the second side, keyed by the
                                            // lowercased BTeam name.
                                            ref.child("images").child("teams").child(item.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                @Override
                                                public void onSuccess(Uri uri) {
                                                    item.BLogo = uri;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    item.BLogo = null;
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });


                                            // Items are appended in the order these single reads
                                            // return, which need not match the schedule order of
                                            // the query.
                                            matches.add(item);

                                            progress.setVisibility(View.GONE);
                                            noRecord.setVisibility(View.GONE);
                                            // Re-enables every descendant of the refresh layout
                                            // that an earlier empty result may have disabled.
                                            disableEnableControls(true, swipeRefresh);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else if (matches.isEmpty()) {
                                            noRecord.setVisibility(View.VISIBLE);
                                            disableEnableControls(false, swipeRefresh);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }
                        }

                        // If no titled documents come back, the no-record text is shown and every
                        // descendant of the refresh layout is hidden; otherwise they are shown again.
                        if(!flag) {
                            noRecord.setVisibility(View.VISIBLE);
                            showHideControls(View.GONE, swipeRefresh);
                        } else {
                            showHideControls(View.VISIBLE, swipeRefresh);
                        }
                    }
                })

                .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });

    }
    /**
     * Walks the subtree depth first and sets the enabled state on every descendant, recursing into
     * nested groups. The group passed in is itself left unchanged. load calls it from the
     * per-match callback to disable or re-enable the list.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }
    /**
     * Same depth-first walk as disableEnableControls, applying a visibility value to every
     * descendant but not to the group passed in. load calls it once per query result, with GONE
     * when no titled document came back and VISIBLE otherwise.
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
