/*
 * Builds the bowling table for one series season. It finds finished matches in Firestore, then
 * reads each match's squad and each squad member's bowling record for that match from the Realtime
 * Database. Those records are summed into one SeasonBowlingItem per player inside the shared
 * players list, which the adapter displays directly. Names and photos are fetched separately, from
 * Firestore and Storage, and update rows as they arrive. The view must be inflated and init() run
 * before the adapter is built, and load() runs last. This order ensures that the views and adapter
 * exist before any callback touches them.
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

public class SeasonBowlingFragment extends Fragment {

    private TextView noRecord;
    private LinearLayout layout;
    private RecyclerView recyclerView;
    private SeasonBowlingRecyclerAdapter adapter;

    /**
     * Three backends are used: Firestore for the match and player documents, Storage under
     * "images" for profile photos, and the Realtime Database root for the squads and bowling
     * nodes.
     */
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    /**
     * These start empty and are replaced in onCreateView by the static values
     * SeasonDetailsActivity stores from its intent.
     */
    private String season = "";
    private String series = "";

    /**
     * This same list object is handed to the adapter, so load() edits it in place and must call
     * notifyDataSetChanged after each change for rows to refresh.
     */
    private List<SeasonBowlingItem> players = new ArrayList<>();
    /**
     * This is the inflated root view; init() looks up every child view through it, so it must be
     * assigned before init() runs.
     */
    private View view;

    public SeasonBowlingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =  inflater.inflate(R.layout.season_bowling_fragment, container, false);

        // The values are read when the view is created, so SeasonDetailsActivity must have set
        // them beforehand.
        season = SeasonDetailsActivity.season;
        series = SeasonDetailsActivity.series;

        // init() assigns recyclerView, which the lines below configure, so it has to come first.
        init();

        // A tapped row opens the player's profile with the id, the name, and either the photo URI
        // as text or the marker "no" when no photo was loaded.
        adapter = new SeasonBowlingRecyclerAdapter(players, getContext(), new SeasonBowlingRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SeasonBowlingItem item) {
                Intent intent = new Intent(getContext(), PlayerProfileActivity.class);
                intent.putExtra("id", item.id);

                if (item.pro != null)
                    intent.putExtra("img", item.pro.toString());
                else
                    intent.putExtra("img","no");

                intent.putExtra("name",item.name);
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The query starts only after the adapter is attached, because its callbacks call
        // adapter.notifyDataSetChanged.
        load();

        return view;
    }

    /**
     * Data passes through up to five nested asynchronous reads: matches, then squads, then each
     * player's bowling record, then the player document, then the photo URL. Totals grow one
     * record at a time as the callbacks return.
     */
    private void load() {
        // The list is emptied first so a new load starts from zero totals instead of adding onto
        // earlier ones.
        players.clear();
        // Firestore array equality needs the same elements in the same order, so only matches
        // whose series field is exactly [series, season] are returned.
        final List<String> compar = new ArrayList<>();
        compar.add(series);
        compar.add(season);

        System.out.println(compar);
        System.out.println("Searching");

        firestore.collection("matches")
                .whereEqualTo("series",compar)
                .whereEqualTo("status","done")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshots) {
                        // When no finished match exists, the else branch shows the no-record
                        // message and keeps the table hidden.
                        if (!snapshots.isEmpty()){
                            for (final DocumentSnapshot snapshot : snapshots){
                                 final String matchID = snapshot.getId();
                                // Only the keys under squads are used, as player ids; the values
                                // stored under them are not read.
                                database.child("matches").child(matchID).child("squads").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if (dataSnapshot.getValue() != null){

                                            for (DataSnapshot allsquad : dataSnapshot.getChildren()){
                                                final String id = allsquad.getKey();

                                                // The record sits at bowling/<playerId>/<matchId>.
                                                // Squad members with no record for that match get a
                                                // null value and are skipped, so only players who
                                                // bowled appear.
                                                database.child("bowling").child(id).child(matchID).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        if (dataSnapshot.getValue() != null){

                                                            System.out.println("ID is: " + id);

                                                            // A player usually has records in several matches,
                                                            // so the list is scanned by id to keep exactly one
                                                            // entry per player.
                                                            boolean listed = false;
                                                            for (SeasonBowlingItem player : players){
                                                                if (player.id.equals(id)){
                                                                    System.out.println("ID is: true " + player.name);
                                                                    listed = true;
                                                                }
                                                            }

                                                            if (!listed){
                                                                final SeasonBowlingItem item = new SeasonBowlingItem();
                                                                item.id = id;
                                                                players.add(item);
                                                                System.out.println("ID is: " + listed);
                                                                System.out.println("Player added: " + id);
                                                            }

                                                            // A second scan picks up the entry to update,
                                                            // whether it already existed or was just added
                                                            // above.
                                                            SeasonBowlingItem anItem = null ;
                                                            boolean found = false;
                                                            for (SeasonBowlingItem itm : players){
                                                                if (itm.id.equals(id)){
                                                                    System.out.println("Player got: " + id);
                                                                    anItem = itm;
                                                                    found = true;
                                                                }
                                                            }

                                                            System.out.println("It is ok: " + found);

                                                            if (found) {

                                                                System.out.println("Failed to get: " + anItem.id);

                                                                // A final copy is needed because the player-document
                                                                // callbacks below capture it.
                                                                final SeasonBowlingItem item = anItem;

                                                                // The name and photo lookup is asynchronous, and the
                                                                // statistics below update without waiting for it. A
                                                                // new row can therefore show without a name until
                                                                // this callback fills it in and notifies the
                                                                // adapter.
                                                                firestore.collection("players").document(anItem.id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                                    @Override
                                                                    public void onSuccess(DocumentSnapshot snapshot) {
                                                                        if (snapshot.get("name") != null) {
                                                                            // The name field is read as a list, and only its
                                                                            // first element is shown.
                                                                            ArrayList<String> names = (ArrayList<String>) snapshot.get("name");

                                                                            System.out.println("Failed to get: " + names);

                                                                            item.name = names.get(0);
                                                                            adapter.notifyDataSetChanged();

                                                                            System.out.println("Player Name: " + item.name);

                                                                            // The image field's text counts as true only when it
                                                                            // reads "true" in any letter case. Any other value
                                                                            // leaves the row on the default picture.
                                                                            boolean img = Boolean.parseBoolean(snapshot.get("image").toString());
                                                                            if (img) {
                                                                                // A photo is looked up at images/players/<id>, and
                                                                                // the row refreshes once its download URL comes
                                                                                // back.
                                                                                ref.child("players").child(item.id).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                                                    @Override
                                                                                    public void onSuccess(Uri uri) {

                                                                                        item.pro = uri;
                                                                                        adapter.notifyDataSetChanged();

                                                                                    }
                                                                                });
                                                                            } else
                                                                                item.pro = null;
                                                                        }else
                                                                            System.out.println("Failed ID: " + id + " " + item.id);
                                                                    }
                                                                }).addOnFailureListener(new OnFailureListener() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Exception e) {
                                                                        // If the player document can't be read, the row
                                                                        // keeps no photo URI and the adapter shows the
                                                                        // default image.
                                                                        item.pro = null;
                                                                    }
                                                                });

                                                                // The running totals are kept as strings in the
                                                                // item, so they are parsed back to numbers,
                                                                // increased by this match's record, and written back
                                                                // below.
                                                                int runs = Integer.parseInt(anItem.runs);
                                                                int bls = Integer.parseInt(anItem.balls);
                                                                int mats = Integer.parseInt(anItem.matches);
                                                                anItem.wkts += Integer.parseInt(dataSnapshot.child("wkts").getValue().toString());
                                                                runs += Integer.parseInt(dataSnapshot.child("runs").getValue().toString());
                                                                // Overs arrive in cricket notation, where the
                                                                // decimal digit counts balls. For example, 3.4 means
                                                                // 3 overs and 4 balls.
                                                                double aovers = Double.parseDouble(dataSnapshot.child("overs").getValue().toString());
                                                                DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                                                                // Formatting with Locale.US gives a '.' separator
                                                                // that parseDouble accepts and rounds to two
                                                                // decimals. Tracing 3.4: ovz is 3, the fraction is
                                                                // about 0.4, and rounding fraction × 10 gives 4, so
                                                                // balls becomes 3 × 6 + 4 = 22.
                                                                double overs = Double.parseDouble( df.format(aovers));
                                                                int ovz = (int) Math.floor(overs);
                                                                double blsLft = overs - ovz;
                                                                int fntrn = (int) Math.round(blsLft * 10);
                                                                int balls = (ovz * 6) + fntrn;
                                                                bls += balls;
                                                                // Each bowling record found counts as one match for
                                                                // that player.
                                                                mats++;

                                                                double e = 0;
                                                                // With no balls bowled, the economy would divide by
                                                                // zero. With no runs, it is 0 anyway, so in both
                                                                // cases e stays 0.
                                                                if (runs != 0 && bls != 0) {
                                                                    System.out.println("OOOVVEERRRSS");
                                                                    ovz = bls / 6;
                                                                    System.out.println("balls : " + bls);
                                                                    System.out.println("ovz : " + ovz);
                                                                    System.out.println("(balls % 6) : " + bls % 6);
                                                                    // Converts the ball total back to overs: 17 balls
                                                                    // gives 2 + 0.83 = 2.83.
                                                                    blsLft = ((double) (bls % 6)) / 6;
                                                                    System.out.println("blsLft : " + blsLft);
                                                                    // The fraction here is sixths of an over, unlike the
                                                                    // balls digit in the input notation, so the over
                                                                    // count used for economy is a true decimal.
                                                                    double ballsLeftN = Double.parseDouble(df.format(blsLft));
                                                                    System.out.println("ballsLeftN : " + ballsLeftN);
                                                                    double tOvrzNw = ovz + ballsLeftN;
                                                                    System.out.println("tOvrzNw : " + tOvrzNw);
                                                                    // Rounding the sum keeps the divisor at two
                                                                    // decimals, the same precision the worked example
                                                                    // above uses.
                                                                    tOvrzNw = Double.parseDouble(df.format(tOvrzNw));
                                                                    // Runs are divided by the overs bowled. For example,
                                                                    // 20 runs over 17 balls gives 20 / 2.83 = 7.07.
                                                                    e = runs / tOvrzNw;
                                                                    System.out.println("runs : " + runs);
                                                                    System.out.println("totalOversNow : " + tOvrzNw);
                                                                    System.out.println("e : " + e);
                                                                    System.out.println("Player ID: " + anItem.name + anItem.id);

                                                                    // The economy is rounded to at most two decimals
                                                                    // before it is stored as text.
                                                                    e = Double.parseDouble(df.format(e));
                                                                }
                                                                anItem.eco = Double.toString(e);
                                                                anItem.runs = Integer.toString(runs);
                                                                anItem.balls = Integer.toString(bls);
                                                                anItem.matches = Integer.toString(mats);
                                                                // The list is re-sorted after every record, with the
                                                                // most wickets first. Collections.sort is stable, so
                                                                // players with equal wickets keep their current
                                                                // relative order.
                                                                Collections.sort(players);

                                                                adapter.notifyDataSetChanged();
                                                                // The table's child views are revealed as soon as
                                                                // any record has been counted.
                                                                showHideControls(View.VISIBLE,layout);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });

                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });

                            }
                        }else{
                            noRecord.setVisibility(View.VISIBLE);
                            showHideControls(View.GONE,layout);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A failed match query is handled like an empty result: the message shows and the
            // table stays hidden.
            @Override
            public void onFailure(@NonNull Exception e) {
                System.out.println("Error Getting it");
                e.printStackTrace();
                noRecord.setVisibility(View.VISIBLE);
                showHideControls(View.GONE,layout);
            }
        });

    }

    /**
     * This runs once per created view. It looks up the views and starts with both the message and
     * the table's children hidden, until load() decides which one to show.
     */
    private void init() {
        noRecord = view.findViewById(R.id.noRecordForSeasonBowling);
        noRecord.setVisibility(View.GONE);
        layout = view.findViewById(R.id.recordFoundBowlLinearLayout);
        showHideControls(View.GONE,layout);
        recyclerView = view.findViewById(R.id.seasonBowlingPlayersRecyclerView);
    }

    /**
     * Visibility is set on every descendant by recursing into nested groups, but the viewGroup
     * passed in keeps its own visibility.
     */
    private void showHideControls(int visibility, ViewGroup viewGroup){
        for (int i = 0; i < viewGroup.getChildCount(); i++){
            View child = viewGroup.getChildAt(i);
            child.setVisibility(visibility);
            if (child instanceof ViewGroup)
                showHideControls(visibility,(ViewGroup) child);
        }
    }
}
