/*
 * Shows one cricket match's scorecard. The match data comes from the Firebase Realtime Database,
 * player names from Firestore and player pictures from Firebase Storage. onCreate fills the header
 * from intent extras and calls load, which reads the squad once and resolves each player before
 * loadScores attaches the innings listener. Each innings that arrives gets a fall-of-wickets
 * listener and per-player batting and bowling listeners, and the first innings also starts the
 * match status listener; later changes to an innings come back through loadData. All of them write
 * into the shared innings and squadsList lists that the adapter renders, and player records are
 * looked up only for players already in squadsList.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one match's scorecard. Squad players load first, then both innings, then per-player
 * batting and bowling records. The live listeners stay attached, so the screen keeps following
 * live changes, until onDestroy removes them.
 */
public class MatchDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView matchStatus,detailsText;

    private RecyclerView detailsView;
    private MatchDetailsRecyclerAdapter adapter;
    private ProgressBar progress;
    /**
     * Root of the Realtime Database; every path used here is built from it under matches, batting
     * or bowling.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Storage folder for pictures; load asks it for the download URL of players/<id> when a
     * player's document marks an image.
     */
    private StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");

    private String matchId;

    /**
     * Keys of the innings cards that are open, compared against each card layout's tag. The card
     * click listener toggles a key in and out, and loadScores adds each newly arrived team name.
     * Being static, the list is shared by every instance of this screen and keeps its keys after
     * the screen is destroyed.
     */
    public static List<String> activeCard = new ArrayList<>();

    /**
     * The adapter is given this same list, so every change here shows up after
     * notifyDataSetChanged; it is kept sorted by inning number through MatchDetailsItem.compareTo.
     */
    private List<MatchDetailsItem> innings = new ArrayList<>();
    /**
     * Squad players with resolved names, in the order their Firestore lookups answered. The click
     * handlers, getPlayer and loadBatsmenAndBowlers all search it by id, so a player whose lookup
     * failed can't be opened, named or loaded.
     */
    private List<PlayerItem> squadsList = new ArrayList<>();

    // The live listeners, kept so that a refresh replaces them and onDestroy removes them. Player
    // records are kept by "batting/<id>" or "bowling/<id>".
    private ChildEventListener scoresListener;
    private ValueEventListener statusListener;
    /**
     * One entry per innings added, each listening on the same fow node of the match.
     */
    private List<ValueEventListener> fowListeners = new ArrayList<>();
    private Map<String, ValueEventListener> recordListeners = new HashMap<>();

    /**
     * Set from the match's totalOvers only while the chase status is worked out; 0 before that.
     */
    private int totalOvers =0;
    /**
     * True when the intent brought a finished result, which makes loadMatchStatus attach nothing,
     * so the passed result text stays on screen.
     */
    private boolean statusSet = false;

    /**
     * Views start hidden and appear as data arrives. The header is built from intent extras, the
     * adapter is wired with three click listeners, and load starts the data chain; matchId has to
     * be read before load, since every database path uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        toolbar = findViewById(R.id.matchDetailsActivityToolbar);
        setSupportActionBar(toolbar);

        matchStatus = findViewById(R.id.matchStatusTextView);
        matchStatus.setVisibility(View.GONE);

        detailsView = findViewById(R.id.matchDetailsRecyclerView);
        // Hides the children of the list, not the list itself; the first batting record that
        // arrives makes them visible again.
        showHideControls(View.GONE,detailsView);

        progress = findViewById(R.id.matchDetailsInProgress);
        progress.setVisibility(View.GONE);

        detailsText = findViewById(R.id.tossAndDetails);
        detailsText.setVisibility(View.GONE);

        matchId = getIntent().getStringExtra("id");

        // Only the presence of the recent extra is checked; its value is never read.
        if(getIntent().getStringExtra("recent")!=null) {
            String result = getIntent().getStringExtra("result");
            matchStatus.setText(result);
            matchStatus.setVisibility(View.VISIBLE);
            statusSet  =true;
        }else {
            matchStatus.setVisibility(View.GONE);
            statusSet = false;
        }

        // Each present extra appends one labelled line, in this fixed order; only the toss line
        // has no leading line break.
        String details = "";
        if(getIntent().getStringExtra("toss")!=null){
           details = details+ "Toss: "+getIntent().getStringExtra("toss");
        }
        if(getIntent().getStringExtra("mom")!=null){
            details = details+"\nMan of the Match: "+getIntent().getStringExtra("mom");
        }
        if(getIntent().getStringExtra("mos")!=null){
            details = details+"\nMan of the Series: "+getIntent().getStringExtra("mos");
        }

        if(getIntent().getStringExtra("bos")!=null){
            details = details+"\nBowler of the Series: "+getIntent().getStringExtra("bos");
        }

        if(getIntent().getStringExtra("batos")!=null){
            details = details+"\nBatsman of the Series: "+getIntent().getStringExtra("batos");
        }

        detailsText.setText(details);
        // The header is shown even when no extra was present and the text is empty.
        detailsText.setVisibility(View.VISIBLE);

        // The first two listeners open a player's profile from a batting or bowling row; the third
        // opens or closes an innings card.
        adapter = new MatchDetailsRecyclerAdapter(MatchDetailsActivity.this, innings, new BattingDetailsLayoutRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BatsmanDetails batsman) {
                System.out.println("Batsman id is: "+batsman.id);
                for(final PlayerItem item : squadsList){
                    // The clicked row carries only an id, so the name and picture come from the
                    // squad entry with that id; if no entry matches, no profile opens.
                    if(item.id.equals(batsman.id)){
                        Intent intent = new Intent(MatchDetailsActivity.this,PlayerProfileActivity.class);
                        intent.putExtra("id",item.id);
                        // item.pro is set by a separate download-URL callback, so until that
                        // answers, and for players without a picture, the profile gets "no" as
                        // img.
                        if(item.pro!=null){
                            intent.putExtra("img",item.pro.toString());
                        }else intent.putExtra("img","no");

                        intent.putExtra("name",item.name);

                        startActivity(intent);
                    }
                }
            }
        }, new BowlersDetailsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BowlerDetails bowler) {
                System.out.println("Bowler id is: "+bowler.id);
                for(final PlayerItem item : squadsList){
                    if(item.id.equals(bowler.id)){
                        Intent intent = new Intent(MatchDetailsActivity.this,PlayerProfileActivity.class);
                        intent.putExtra("id",item.id);
                        if(item.pro!=null){
                            intent.putExtra("img",item.pro.toString());
                        }else intent.putExtra("img","no");

                        intent.putExtra("name",item.name);

                        startActivity(intent);
                    }
                }
            }
        }, new MatchDetailsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout layout) {
                // The card's tag string is its key in activeCard: a key already present means the
                // card is open, so its children are hidden and the key dropped; otherwise they are
                // shown and the key added.
                if(activeCard.contains(layout.getTag().toString())){
                    showHideControls(View.GONE,layout);
                    activeCard.remove(layout.getTag().toString());
                }else{
                    showHideControls(View.VISIBLE,layout);
                    activeCard.add(layout.getTag().toString());
                }
            }
        });
        RecyclerView.LayoutManager layoutManager  = new LinearLayoutManager(this);
        detailsView.setLayoutManager(layoutManager);
        detailsView.setHasFixedSize(true);
        detailsView.setAdapter(adapter);

        load();

    }

    /**
     * Detaches every stored listener from the path it was attached to. A record key such as
     * batting/<id> becomes the path batting/<id>/<matchId>, which is where loadBatsmenAndBowlers
     * attached it. The one-time squad read and the Firestore lookups are not tracked here; the
     * isDestroyed checks in load keep them from starting loadScores.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DatabaseReference match = database.child("matches").child(matchId);
        if(scoresListener!=null) match.child("liveScore").removeEventListener(scoresListener);
        if(statusListener!=null) match.removeEventListener(statusListener);
        for(ValueEventListener listener : fowListeners) match.child("fow").removeEventListener(listener);
        for(Map.Entry<String, ValueEventListener> entry : recordListeners.entrySet()){
            database.child(entry.getKey()).child(matchId).removeEventListener(entry.getValue());
        }
    }








    /**
     * Clearing both lists first lets a repeated call start over without duplicates. The squad is
     * read only once, so players added later are not followed. If the match has no squads node,
     * nothing further happens and the progress bar stays visible.
     */
    private void load(){
        innings.clear();
        squadsList.clear();
        progress.setVisibility(View.VISIBLE);
        database.child("matches").child(matchId).child("squads").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // This is a one-element array so the anonymous callbacks can increment it. It
                    // counts the player lookups that have answered.
                    final int[] count = {0};
                    for(DataSnapshot player : dataSnapshot.getChildren()){
                        final PlayerItem item = new PlayerItem();
                        item.id = player.getKey();
                        // Every squad entry needs a team value; it decides later whether the
                        // player's batting or bowling record is read for an innings.
                        item.team = player.child("team").getValue().toString();
                        firestore.collection("players").document(item.id).get()
                                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                    @Override
                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                        // The shown name is the first element of the document's
                                        // name list.
                                        item.name = ((ArrayList)documentSnapshot.get("name")).get(0).toString();
                                        // The image field is read as text, so only a value of
                                        // true, in any letter case, asks Storage for the picture
                                        // URL. That URL arrives in its own callback, possibly
                                        // after loadScores has started, and fills item.pro in
                                        // place.
                                        if(Boolean.parseBoolean(documentSnapshot.get("image").toString())){
                                            ref.child("players").child(item.id).getDownloadUrl()
                                                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                        @Override
                                                        public void onSuccess(Uri pro) {
                                                            item.pro = pro;
                                                        }
                                                    });
                                        }else item.pro = null;
                                        // Only players whose lookup succeeded are added, in the
                                        // order the answers come.
                                        squadsList.add(item);
                                        // loadScores runs once every player lookup has answered,
                                        // unless the screen has been left meanwhile.
                                        count[0]++;
                                        // scores are loaded once the squads have come in
                                        if(count[0] ==dataSnapshot.getChildrenCount() && !isDestroyed()) {
                                            loadScores();

                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // A failed lookup leaves the player out but still counts.
                                        count[0]++;
                                        if(count[0] ==dataSnapshot.getChildrenCount() && !isDestroyed()) loadScores();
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

    /**
     * Attaches a listener to the whole fow node of the match for one innings and keeps it in
     * fowListeners for onDestroy. Each update clears that innings' list and refills it from the
     * child named after the innings' team, so repeated updates replace entries rather than adding
     * to them. Nothing here calls notifyDataSetChanged; the refilled list appears the next time
     * another callback refreshes the adapter.
     */
    private void fallOfWickets(final MatchDetailsItem inning){
        System.out.println("Fall Of Wickets Now");
        DatabaseReference db = database.child("matches").child(matchId).child("fow");
        fowListeners.add(db.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue()!=null) {
                    if(dataSnapshot.exists()){
                        inning.fow.clear();
                        for(DataSnapshot child : dataSnapshot.getChildren()){
                            System.out.println("Fall of wickets: "+child);
                            if(child.getKey()!=null && child.getKey().equals(inning.teamName)){
                                FallOfWicketsItem item;
                                for(DataSnapshot c : child.getChildren()){
                                    // Both the key and the value of each entry must be integer
                                    // text, or parseInt throws.
                                    item = new FallOfWicketsItem(Integer.parseInt(c.getKey()),Integer.parseInt(c.getValue().toString()));
                                    inning.fow.add(item);
                                    // Sorting after each add ends in the same order as sorting
                                    // once after the loop, by FallOfWicketsItem's own ordering.
                                    Collections.sort(inning.fow);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        }));
    }

    /**
     * Each child of liveScore is one innings keyed by team name, holding inning, total, for, overs
     * and extras. onChildAdded turns a new child into a MatchDetailsItem, and onChildChanged hands
     * updates to loadData. The listener is stored in scoresListener for onDestroy.
     */
    private void loadScores() {
        scoresListener = database.child("matches").child(matchId).child("liveScore").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                if(dataSnapshot.exists()){
                    // Both items are created on every call, but only the one matching the inning
                    // text is filled; an inning value other than 1st or 2nd adds nothing.
                    MatchDetailsItem inning1 = new MatchDetailsItem();
                    MatchDetailsItem inning2 = new MatchDetailsItem();

                    if(dataSnapshot.child("inning").getValue().toString().equals("1st")) {
                        fallOfWickets(inning1);
                        inning1.teamName = dataSnapshot.getKey();
                        inning1.inning = 1;
                        inning1.extras = dataSnapshot.child("extras").getValue().toString();
                        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        String overs = df.format(Double.parseDouble(dataSnapshot.child("overs").getValue().toString()));
                        // Score text is total-for (overs), with overs printed to at most two
                        // decimals; total 145, for 3 and overs 18.4 give 145-3 (18.4).
                        inning1.scores= dataSnapshot.child("total").getValue().toString() + "-" + dataSnapshot.child("for").getValue().toString() + " (" + overs + ")";
                        System.out.println("SSscccoooorrrreeesss: "+inning1.scores);

                        // runs, overs and crr are set only here; loadData later refreshes just
                        // scores and extras, so these keep their first values.
                        inning1.runs = Integer.parseInt(dataSnapshot.child("total").getValue().toString());
                        DecimalFormat oversFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                        inning1.overs = Double.parseDouble(oversFormat.format(Double.parseDouble(dataSnapshot.child("overs").getValue().toString())));
                        df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        // balls of the unfinished over turned into a fraction of an over
                        double decimalOvers = Math.floor(inning1.overs)+Double.parseDouble(df.format((inning1.overs-Math.floor(inning1.overs))*10*0.16667));
                        // For example, 12.3 overs gives 0.3 times 10 times 0.16667 = 0.50001,
                        // formatted to 0.5, so decimalOvers is 12.5 and 75 runs give a crr of 6.
                        inning1.crr = df.format(Double.parseDouble(Integer.toString(inning1.runs))/decimalOvers);
                        System.out.println("RRRRRRRRRRRRRRUUUUNNN RRRAAATTTEEE: "+inning1.crr);

                        innings.add(inning1);
                        // A new innings card opens.
                        if(!activeCard.contains(inning1.teamName)) activeCard.add(inning1.teamName);
                        // Sorting keeps the first innings ahead in whatever order the children
                        // arrive.
                        Collections.sort(innings);
                        loadBatsmenAndBowlers(inning1.teamName);
                        // Only the first innings starts the status listener here; that listener
                        // watches the whole match node, so it also sees the second innings, and
                        // loadData restarts it on later changes.
                        loadMatchStatus();
                        adapter.notifyDataSetChanged();
                    }

                    // Same steps as for the first innings, except that the status listener is not
                    // started.
                    if(dataSnapshot.child("inning").getValue().toString().equals("2nd")) {
                        fallOfWickets(inning2);
                        inning2.teamName =dataSnapshot.getKey();
                        inning2.inning = 2;
                        inning2.extras = dataSnapshot.child("extras").getValue().toString();
                        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        String overs = df.format(Double.parseDouble(dataSnapshot.child("overs").getValue().toString()));
                        inning2.scores =dataSnapshot.child("total").getValue().toString() + "-" + dataSnapshot.child("for").getValue().toString() + " (" + overs + ")";
                        inning2.runs = Integer.parseInt(dataSnapshot.child("total").getValue().toString());
                        DecimalFormat oversFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                        inning2.overs = Double.parseDouble(oversFormat.format(Double.parseDouble(dataSnapshot.child("overs").getValue().toString())));
                        df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        // balls of the unfinished over turned into a fraction of an over
                        double decimalOvers = Math.floor(inning2.overs)+Double.parseDouble(df.format((inning2.overs-Math.floor(inning2.overs))*10*0.16667));
                        inning2.crr = df.format(Double.parseDouble(Integer.toString(inning2.runs))/decimalOvers);
                        System.out.println("RRRRRRRRRRRRRRUUUUNNN RRRAAATTTEEE: "+inning2.crr);

                        innings.add(inning2);
                        if(!activeCard.contains(inning2.teamName)) activeCard.add(inning2.teamName);
                        Collections.sort(innings);
                        loadBatsmenAndBowlers(inning2.teamName);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            // The progress bar is hidden again only inside loadData, and only when the changed
            // child matches a loaded innings.
            @Override
            public void onChildChanged(@NonNull final DataSnapshot dataSnapshot, @Nullable String s) {
                progress.setVisibility(View.VISIBLE);
                loadData(dataSnapshot);
            }

            // Removed or moved innings leave the screen unchanged.
            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Refreshes the innings whose team name equals the changed child's key: it rewrites scores and
     * extras, hides the progress bar, restarts the status listener, redraws, and reattaches that
     * team's player listeners. loadBatsmenAndBowlers also loops over innings but changes only the
     * lists inside each innings, never the innings list, so calling it inside this loop does not
     * disturb the iteration.
     */
    public void loadData(DataSnapshot dataSnapshot){

        for(MatchDetailsItem item : innings){
            if(item.teamName.equals(dataSnapshot.getKey())){
                DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                String overs = df.format(Double.parseDouble(dataSnapshot.child("overs").getValue().toString()));
                item.scores = dataSnapshot.child("total").getValue().toString() + "-" + dataSnapshot.child("for").getValue().toString()+" ("+overs+")";
                item.extras = dataSnapshot.child("extras").getValue().toString();
                progress.setVisibility(View.GONE);
                loadMatchStatus();
                adapter.notifyDataSetChanged();
                loadBatsmenAndBowlers(dataSnapshot.getKey());
            }
        }


    }

    /**
     * For the innings of teamName, attaches one listener per squad player: players of that team
     * feed its batting lists, and all others feed its bowling list. Listeners are stored in
     * recordListeners under batting/<id> or bowling/<id>; the key leaves out matchId because one
     * screen shows one match. Players missing from squadsList get no listener.
     */
    public void loadBatsmenAndBowlers(final String teamName){
        for(final MatchDetailsItem inning : innings){
            if(inning.teamName.equals(teamName)){
                // The lists are cleared before new listeners attach. A player's listener from an
                // earlier call is removed first, so only the new one writes into these lists.
                inning.batsmen.clear();
                inning.remBatsmen.clear();
                inning.bowlers.clear();
                for(final PlayerItem item : squadsList){
                    if(item.team.equals(teamName)){
                        DatabaseReference batsmen = database.child("batting").child(item.id).child(matchId);
                        if(recordListeners.containsKey("batting/"+item.id)) batsmen.removeEventListener(recordListeners.get("batting/"+item.id));
                        recordListeners.put("batting/"+item.id, batsmen.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // A fresh object is built on every update, holding the id and name
                                // from the squad entry.
                                final BatsmanDetails batsman = new BatsmanDetails();
                                batsman.id = item.id;
                                batsman.name = item.name;
                                // An earlier yet-to-bat entry of the player is removed first, so
                                // he is listed once, as batsman or as yet to bat.
                                for(BatsmanDetails b : inning.remBatsmen){
                                    if(b.id.equals(item.id)){
                                        inning.remBatsmen.remove(b);
                                        break;
                                    }
                                }
                                // A record means the player has batted; no record puts him in
                                // remBatsmen, the yet-to-bat list.
                                if(dataSnapshot.exists()){
                                    // Every batting record needs runs, balls, fours, sixes,
                                    // position and outType, with the numbers stored as integer
                                    // text.
                                    batsman.runs = Integer.parseInt(dataSnapshot.child("runs").getValue().toString());
                                    batsman.balls = Integer.parseInt(dataSnapshot.child("balls").getValue().toString());
                                    batsman.fours = Integer.parseInt(dataSnapshot.child("fours").getValue().toString());
                                    batsman.sixes = Integer.parseInt(dataSnapshot.child("sixes").getValue().toString());
                                    batsman.position = Integer.parseInt(dataSnapshot.child("position").getValue().toString());
                                    // notOut is kept as stored; other dismissals, compared in
                                    // lower case, become scorecard text. The bowler value is an id
                                    // turned into a name by getPlayer, while the fielder value is
                                    // shown as stored, so caught with fielder F and a bowler id
                                    // resolving to B gives c F b B. A type not listed leaves
                                    // outType unset.
                                    if(dataSnapshot.child("outType").getValue().toString().equals("notOut")) batsman.outType = dataSnapshot.child("outType").getValue().toString();
                                    else {
                                        if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("bowled"))
                                            batsman.outType = "b " + getPlayer(dataSnapshot.child("bowler").getValue().toString());
                                        else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("runout"))
                                            batsman.outType = "runout " + dataSnapshot.child("fielder").getValue().toString();

                                        else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("caught")) {
                                            String bowler = getPlayer(dataSnapshot.child("bowler").getValue().toString());
                                            batsman.outType = "c " + dataSnapshot.child("fielder").getValue().toString() + " b " + bowler;
                                        } else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("stump")) {
                                            String bowler = getPlayer(dataSnapshot.child("bowler").getValue().toString());
                                            batsman.outType = "st " + dataSnapshot.child("fielder").getValue().toString() + " b " + bowler;
                                        } else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("time out"))
                                            batsman.outType = "timeOut ";
                                        else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("lbw"))
                                            batsman.outType = "lbw " + getPlayer(dataSnapshot.child("bowler").getValue().toString());
                                        else if (dataSnapshot.child("outType").getValue().toString().toLowerCase().equals("hit wicket"))
                                            batsman.outType = "hit wicket " + getPlayer(dataSnapshot.child("bowler").getValue().toString());
                                    }
                                    // Strike rate is runs per 100 balls, to two decimals: 45 runs
                                    // off 30 balls gives 150.0, and 7 off 3 gives 233.33. With no
                                    // balls faced it is 0 instead of a division by zero.
                                    if(batsman.balls!=0) {
                                        double sr = (Double.valueOf(batsman.runs) / Double.valueOf(batsman.balls)) * 100;

                                        DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));

                                        batsman.srr = Double.parseDouble(df.format(sr));
                                    }else batsman.srr = 0;

                                    // An older entry for the same player is replaced. The break
                                    // right after remove is needed, because continuing to loop
                                    // over a list that was just changed would throw
                                    // ConcurrentModificationException.
                                    for(BatsmanDetails b : inning.batsmen){
                                        if(b.id.equals(item.id)){
                                            inning.batsmen.remove(b);
                                            break;
                                        }
                                    }

                                    inning.batsmen.add(batsman);
                                    // Sorted by BatsmanDetails' own ordering each time a record
                                    // arrives.
                                    Collections.sort(inning.batsmen);
                                    for (BatsmanDetails b : inning.batsmen){
                                        System.out.println("sorted batsmen: "+b.position+ " "+b.name);
                                    }

                                    // The first batting record that arrives hides the progress bar
                                    // and shows the list's children; yet-to-bat entries alone
                                    // never do.
                                    adapter.notifyDataSetChanged();
                                    progress.setVisibility(View.GONE);
                                    showHideControls(View.VISIBLE,detailsView);

                                }else {
                                    inning.remBatsmen.add(batsman);
                                    adapter.notifyDataSetChanged();
                                }


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        }));
                    } else {
                        // players of the other team are the bowlers of this inning
                        DatabaseReference bowlers = database.child("bowling").child(item.id).child(matchId);
                        if(recordListeners.containsKey("bowling/"+item.id)) bowlers.removeEventListener(recordListeners.get("bowling/"+item.id));
                        recordListeners.put("bowling/"+item.id, bowlers.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Only existing records are listed; a record that later disappears
                                // leaves the earlier entry in place until this method runs again
                                // for the innings.
                                if(dataSnapshot.exists()){
                                    BowlerDetails bowler = new BowlerDetails();
                                    bowler.id = item.id;
                                    bowler.name = item.name;
                                    // overs, runs, wkts and maidens must all be present and parse
                                    // as numbers.
                                    bowler.overs = Double.parseDouble(dataSnapshot.child("overs").getValue().toString());
                                    bowler.runs = Integer.parseInt(dataSnapshot.child("runs").getValue().toString());
                                    bowler.wkts = Integer.parseInt(dataSnapshot.child("wkts").getValue().toString());
                                    bowler.maiden = Integer.parseInt(dataSnapshot.child("maidens").getValue().toString());
                                    DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                                    // This uses the same ball conversion as crr with 0.167. For
                                    // example, 3.3 overs becomes 3.5, so 21 runs gives an economy
                                    // of 6. A bowler with no overs yet gets 0, as a batsman
                                    // with no balls does.
                                    double decimalOvers = Math.floor(bowler.overs)+Double.parseDouble(df.format((bowler.overs-Math.floor(bowler.overs))*10*0.167));
                                    if(decimalOvers!=0) bowler.er = Double.parseDouble(df.format(Double.parseDouble(Integer.toString(bowler.runs))/decimalOvers));
                                    else bowler.er = 0;

                                    // Replaced by id as for batsmen, with the same break right
                                    // after remove.
                                    for(BowlerDetails b : inning.bowlers){
                                        if(b.id.equals(item.id)){
                                            inning.bowlers.remove(b);
                                            break;
                                        }
                                    }
                                    // Bowlers are not sorted, so they appear in the order their
                                    // records arrive.
                                    inning.bowlers.add(bowler);
                                    adapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        }));
                    }
                }
            }
        }
    }


    /**
     * Does nothing when the intent already supplied a result. Otherwise it listens to the whole
     * match node and picks the status text: the result once one is set, the toss decision during
     * the first innings, the chase target once both innings exist in liveScore, and no status
     * otherwise.
     */
    private void loadMatchStatus() {
        if(!statusSet) {
            // A refresh replaces the listener of an earlier call.
            if(statusListener!=null) database.child("matches").child(matchId).removeEventListener(statusListener);
            statusListener = database.child("matches").child(matchId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // The match's inning value must be present as integer text.
                        int inning = Integer.parseInt(dataSnapshot.child("inning").getValue().toString());
                        if (dataSnapshot.child("result").getValue() == null) {
                            if (inning == 1) {
                                String status = dataSnapshot.child("toss").getValue().toString() + " won the toss and opt to " + dataSnapshot.child("tossDec").getValue().toString();
                                matchStatus.setText(status);
                                matchStatus.setVisibility(View.VISIBLE);
                            } else if (inning == 2 && dataSnapshot.child("liveScore").getChildrenCount() == 2) {
                                totalOvers = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());
                                String chasingTeam = "", firstInningTeam = "";
                                // Team names come from the innings list rather than the snapshot:
                                // the item with inning 2 is the chasing side, and any other item
                                // is taken as the first-innings side.
                                for (MatchDetailsItem item : innings) {
                                    if (item.inning == 2) chasingTeam = item.teamName;
                                    else firstInningTeam = item.teamName;

                                }
                                double overs = Double.parseDouble(dataSnapshot.child("liveScore").child(chasingTeam).child("overs").getValue().toString());
                                int chaseTeamRuns = Integer.parseInt(dataSnapshot.child("liveScore").child(chasingTeam).child("total").getValue().toString());
                                // The target is one more than the first-innings total: a total of
                                // 150 gives a target of 151, and a chasing total of 103 leaves 48
                                // runs.
                                int targetRuns = Integer.parseInt(dataSnapshot.child("liveScore").child(firstInningTeam).child("total").getValue().toString()) + 1;
                                int runsRemaining = targetRuns - chaseTeamRuns;
                                DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                                DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                                // Overs are first rounded to one decimal, so the digit after the
                                // point reads as a ball count.
                                double roundedOvers = Double.parseDouble(df.format(overs));
                                // Overs are counted in balls. With 20 total overs and 12.3 bowled,
                                // 45 balls (7.5 overs) remain, so 48 runs needed gives a required
                                // rate of "6.4".
                                double remOvers = (totalOvers * 6 - Math.floor(roundedOvers) * 6 - Math.round((roundedOvers - Math.floor(roundedOvers)) * 10)) / 6.0;
                                // With no balls left remOvers is 0, and since this is double
                                // division it yields infinity rather than throwing.
                                double rrr = Double.parseDouble(Integer.toString(runsRemaining)) / remOvers;
                                String status = chasingTeam + " needs " + Integer.toString(runsRemaining) + " more runs to win with Required RR of " + df1.format(rrr);
                                matchStatus.setText(status);
                                matchStatus.setVisibility(View.VISIBLE);
                            } else matchStatus.setVisibility(View.GONE);

                        } else {
                            // A set result replaces any toss or chase text.
                            matchStatus.setText(dataSnapshot.child("result").getValue().toString());
                            matchStatus.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }



    /**
     * Linear search by id over squadsList; returns null for an id that is not in the squad.
     */
    private String getPlayer(String id) {
        for(PlayerItem item : squadsList){
            if(item.id.equals(id)) return item.name;
        }
        return null;
    }

    /**
     * Sets visibility on every descendant of parent, depth first, but never on parent itself, so a
     * card stays on screen while its contents are hidden.
     */
    private void showHideControls(int visibility, ViewGroup parent){
        for(int i =0;i<parent.getChildCount();i++) {
            View child = parent.getChildAt(i);
            child.setVisibility(visibility);
            if(child instanceof ViewGroup)
                showHideControls(visibility, (ViewGroup)child);
        }
    }

}
