/*
 * Shows a player's batting totals in five tables, one per format: t10, t20, t25, t30 and ODI. load
 * listens to the Realtime Database node batting/<id>, whose children are keyed by match id. For
 * each child it reads the Firestore match document, then the series document named by that match's
 * first series entry, and adds the child's runs, balls, boundaries and dismissal to the totals of
 * the format given in series_type. After each completed series lookup, loadT10, loadT20, loadT25,
 * loadT30 and loadODI redraw their tables from the running totals, so the screen fills in as
 * lookups finish. The latest field ties the nested callbacks to the current data, and the listener
 * field ties onDestroyView to load.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance serves one player, chosen when it is constructed; the asynchronous callbacks
 * started by load write into the inflated view held here.
 */
public class PlayerBattingFragment extends Fragment {

    /**
     * The layout inflated in onCreateView; every loadXX method looks its TextViews up in it, so it
     * must be set before any lookup completes.
     */
    private View view;
    /**
     * Collects BattingCareer objects from the series callbacks; it is created once per fragment
     * and is not reset when new batting data arrives.
     */
    private PlayerProfileDetails player = new PlayerProfileDetails();
    /**
     * Root reference of the Realtime Database; load and onDestroyView both build batting/<id> from
     * it and must use the same path so the removal finds the listener.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    /**
     * Firestore client used for the two-step lookup, first in the matches collection and then in
     * the series collection.
     */
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Player key that selects the batting node; onDestroyView relies on it being unchanged since
     * load registered the listener.
     */
    private String id;
    /** The batting node's listener, removed when the view is destroyed. */
    private ValueEventListener listener;
    /** The last batting data; lookups started for an earlier one no longer draw. */
    private DataSnapshot latest;

    /**
     * Copies the static PlayerProfileActivity.id at construction, so that field must already hold
     * the wanted player when the fragment is created; a later change to it does not reach this
     * instance.
     */
    public PlayerBattingFragment(){
        id = PlayerProfileActivity.id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container attaches the view itself; the view is stored
        // before load runs because the data callbacks draw into it.
        view = inflater.inflate(R.layout.player_batting_fragment, container, false);
        // Registers the listener each time a view is created; onDestroyView removes it, so each
        // created view has a single live listener.
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same path and the same listener object that load registered; removing it stops
        // further onDataChange calls for this view.
        database.child("batting").child(id).removeEventListener(listener);
    }

    /**
     * Returns at once: all fetching and aggregation happen later in callbacks. The registration
     * handle is stored in listener so onDestroyView can detach it.
     */
    private void load(){
        // addValueEventListener calls onDataChange again on every later change under batting/<id>,
        // until onDestroyView removes the listener. Each call starts with fresh zeroed totals and
        // reruns every lookup.
        listener = database
                .child("batting")
                .child(id)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Recorded before the exists check, so that if the node disappears,
                        // callbacks started for the earlier data still see a mismatch and stop
                        // drawing.
                        latest = snapshot;
                        // When batting/<id> is absent, nothing is fetched and no loadXX method
                        // runs, so the tables keep whatever they last showed.
                        if(snapshot.exists()){
                            // One running total per format, created fresh on each data change; the
                            // nested callbacks capture these objects and add to them in whatever
                            // order the lookups finish.
                            PlayerProfileDetails.BattingCareer t10 = new PlayerProfileDetails.BattingCareer();
                            t10.matchType = "t10";
                            PlayerProfileDetails.BattingCareer t20 = new PlayerProfileDetails.BattingCareer();
                            t20.matchType = "t20";
                            PlayerProfileDetails.BattingCareer t25 = new PlayerProfileDetails.BattingCareer();
                            t25.matchType = "t25";
                            PlayerProfileDetails.BattingCareer t30 = new PlayerProfileDetails.BattingCareer();
                            t30.matchType = "t30";
                            PlayerProfileDetails.BattingCareer ODI = new PlayerProfileDetails.BattingCareer();
                            ODI.matchType = "ODI";

                            // Each child is one match entry: its key is the match document id, and
                            // it must hold runs, balls, fours, sixes and outType, with the number
                            // fields having an integer string form.
                            for(DataSnapshot snap : snapshot.getChildren()){
                                // One Firestore get per match entry; these lookups run
                                // concurrently, so the totals are complete only after every one of
                                // them has returned.
                                Task<DocumentSnapshot> task  = firestore.collection("matches")
                                        .document(snap.getKey()).get();

                                OnSuccessListener successListener = new OnSuccessListener<DocumentSnapshot>() {
                                    @Override
                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                        // Takes the first element of the match's series list as
                                        // the series id; only that series decides which format the
                                        // entry counts toward.
                                        String series_id = (String)((ArrayList)documentSnapshot.get("series")).get(0);
                                        // The second lookup; its completion listener handles
                                        // success and failure together, while the match lookup
                                        // uses separate success and failure listeners.
                                        firestore.collection("series").document(series_id).get()
                                                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                        // A lookup started for older data adds nothing. A
                                                        // failed series lookup adds to no total and shows a
                                                        // message.
                                                        if(snapshot != latest) return;
                                                        // task here is the series lookup, which shadows the
                                                        // match task declared in the loop.
                                                        if(task.isSuccessful()){
                                                            DocumentSnapshot document = task.getResult();
                                                            // series_type is compared in lower case, so T10 and
                                                            // t10 both count. A type matching none of the five
                                                            // branches changes no total, but the entry still
                                                            // reaches the appends and the redraw below.
                                                            if(document.get("series_type").toString().toLowerCase().equals("t10")){
                                                                // matches counts each entry of this format, whether
                                                                // or not the batter was out, while innings counts
                                                                // only dismissals.
                                                                t10.matches++;
                                                                t10.exists = true;
                                                                // Example: an entry with runs 0, balls 3 and outType
                                                                // caught adds 1 match, 1 innings and 1 duck; the
                                                                // same score with outType NotOut adds the match but
                                                                // neither the innings nor the duck.
                                                                t10.runs += Integer.parseInt(snap.child("runs").getValue().toString());
                                                                t10.balls += Integer.parseInt(snap.child("balls").getValue().toString());

                                                                // Any outType other than notout, ignoring case,
                                                                // counts as a dismissal, so innings holds the number
                                                                // of times out; loadT10 divides runs by it to get
                                                                // the average.
                                                                if(!snap.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                                    t10.innings++;
                                                                    if (Integer.parseInt(snap.child("runs").getValue().toString()) == 0) {
                                                                        t10.ducks++;
                                                                    }
                                                                }

                                                                // Bands: 50 to 99 runs is a fifty and 100 or more is
                                                                // a century. So 99 adds a fifty, 100 adds a century,
                                                                // and 49 adds neither.
                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) >= 50) {
                                                                    if(Integer.parseInt(snap.child("runs").getValue().toString()) < 100) {
                                                                        t10.fifties++;
                                                                    }
                                                                    else {
                                                                        t10.cent++;
                                                                        // Prints the running t10 century count to standard
                                                                        // output; it does not affect the tables.
                                                                        System.out.println("Centuriesssssssssssssssssss : " + t10.cent);
                                                                    }
                                                                }

                                                                t10.fours += Integer.parseInt(snap.child("fours").getValue().toString());
                                                                t10.sixes += Integer.parseInt(snap.child("sixes").getValue().toString());

                                                                // highest only rises when this score beats the value
                                                                // held so far, so the order in which lookups finish
                                                                // does not change the result.
                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) > t10.highest){
                                                                    t10.highest = Integer.parseInt(snap.child("runs").getValue().toString());
                                                                }
                                                            }

                                                            else if(document.get("series_type").toString().toLowerCase().equals("t20")){
                                                                // Same tally as the t10 branch, applied to entries
                                                                // whose series type is t20.
                                                                t20.matches++;
                                                                t20.exists = true;
                                                                t20.runs += Integer.parseInt(snap.child("runs").getValue().toString());
                                                                t20.balls += Integer.parseInt(snap.child("balls").getValue().toString());

                                                                if(!snap.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                                    t20.innings++;
                                                                    if (Integer.parseInt(snap.child("runs").getValue().toString()) == 0) {
                                                                        t20.ducks++;
                                                                    }
                                                                }

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) >= 50) {
                                                                    if(Integer.parseInt(snap.child("runs").getValue().toString()) < 100) {
                                                                        t20.fifties++;
                                                                    }
                                                                    else {
                                                                        t20.cent++;
                                                                    }
                                                                }

                                                                t20.fours += Integer.parseInt(snap.child("fours").getValue().toString());
                                                                t20.sixes += Integer.parseInt(snap.child("sixes").getValue().toString());

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) > t20.highest){
                                                                    t20.highest = Integer.parseInt(snap.child("runs").getValue().toString());
                                                                }
                                                            }

                                                            else if(document.get("series_type").toString().toLowerCase().equals("t25")){
                                                                // Same tally as the t10 branch, applied to entries
                                                                // whose series type is t25.
                                                                t25.matches++;
                                                                t25.exists = true;
                                                                t25.runs += Integer.parseInt(snap.child("runs").getValue().toString());
                                                                t25.balls += Integer.parseInt(snap.child("balls").getValue().toString());

                                                                if(!snap.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                                    t25.innings++;
                                                                    if (Integer.parseInt(snap.child("runs").getValue().toString()) == 0) {
                                                                        t25.ducks++;
                                                                    }
                                                                }

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) >= 50) {
                                                                    if(Integer.parseInt(snap.child("runs").getValue().toString()) < 100) {
                                                                        t25.fifties++;
                                                                    }
                                                                    else {
                                                                        t25.cent++;
                                                                    }
                                                                }

                                                                t25.fours += Integer.parseInt(snap.child("fours").getValue().toString());
                                                                t25.sixes += Integer.parseInt(snap.child("sixes").getValue().toString());

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) > t25.highest){
                                                                    t25.highest = Integer.parseInt(snap.child("runs").getValue().toString());
                                                                }
                                                            }

                                                            else if(document.get("series_type").toString().toLowerCase().equals("t30")){
                                                                // Same tally as the t10 branch, applied to entries
                                                                // whose series type is t30.
                                                                t30.matches++;
                                                                t30.exists = true;
                                                                t30.runs += Integer.parseInt(snap.child("runs").getValue().toString());
                                                                t30.balls += Integer.parseInt(snap.child("balls").getValue().toString());

                                                                if(!snap.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                                    t30.innings++;
                                                                    if (Integer.parseInt(snap.child("runs").getValue().toString()) == 0) {
                                                                        t30.ducks++;
                                                                    }
                                                                }

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) >= 50) {
                                                                    if(Integer.parseInt(snap.child("runs").getValue().toString()) < 100) {
                                                                        t30.fifties++;
                                                                    }
                                                                    else {
                                                                        t30.cent++;
                                                                    }
                                                                }

                                                                t30.fours += Integer.parseInt(snap.child("fours").getValue().toString());
                                                                t30.sixes += Integer.parseInt(snap.child("sixes").getValue().toString());

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) > t30.highest){
                                                                    t30.highest = Integer.parseInt(snap.child("runs").getValue().toString());
                                                                }
                                                            }

                                                            else if(document.get("series_type").toString().toLowerCase().equals("odi")){
                                                                // series_type is matched as lower-case odi, while
                                                                // the matchType label set above is ODI.
                                                                ODI.matches++;
                                                                ODI.exists = true;
                                                                ODI.runs += Integer.parseInt(snap.child("runs").getValue().toString());
                                                                ODI.balls += Integer.parseInt(snap.child("balls").getValue().toString());

                                                                if(!snap.child("outType").getValue().toString().toLowerCase().equals("notout")) {
                                                                    ODI.innings++;
                                                                    if (Integer.parseInt(snap.child("runs").getValue().toString()) == 0) {
                                                                        ODI.ducks++;
                                                                    }
                                                                }

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) >= 50) {
                                                                    if(Integer.parseInt(snap.child("runs").getValue().toString()) < 100) {
                                                                        ODI.fifties++;
                                                                    }
                                                                    else {
                                                                        ODI.cent++;
                                                                    }
                                                                }

                                                                ODI.fours += Integer.parseInt(snap.child("fours").getValue().toString());
                                                                ODI.sixes += Integer.parseInt(snap.child("sixes").getValue().toString());

                                                                if(Integer.parseInt(snap.child("runs").getValue().toString()) > ODI.highest){
                                                                    ODI.highest = Integer.parseInt(snap.child("runs").getValue().toString());
                                                                }
                                                            }

                                                            // Runs on each successful series lookup for the
                                                            // current data. The same five objects are therefore
                                                            // appended once per completed lookup, and the list
                                                            // keeps them across data changes.
                                                            player.batting.add(t10);
                                                            player.batting.add(t20);
                                                            player.batting.add(t25);
                                                            player.batting.add(t30);
                                                            player.batting.add(ODI);

                                                            // Redraws all five tables from the running totals
                                                            // after each lookup, so the numbers grow as lookups
                                                            // complete and are final only after the last one;
                                                            // formats this entry did not touch are redrawn with
                                                            // their unchanged values.
                                                            loadT10(t10);
                                                            loadT20(t20);
                                                            loadT25(t25);
                                                            loadT30(t30);
                                                            loadODI(ODI);
                                                        }
                                                        else if (getContext() != null)
                                                            Toast.makeText(getContext(), "Failed to fetch details, check your " +
                                                                    "internet connection", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                };

                                // A failed match lookup shows this toast.
                                OnFailureListener failureListener = new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // getContext is null once the fragment is detached; the
                                        // toast is then skipped.
                                        if (getContext() != null)
                                            Toast.makeText(getContext(), "Failed to fetch details, check your " +
                                                    "internet connection", Toast.LENGTH_SHORT).show();
                                    }
                                };

                                // On success the chain goes on to the series lookup. On failure it
                                // only shows the toast, so that match is left out of every total.
                                task.addOnSuccessListener(successListener).addOnFailureListener(failureListener);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Writes one BattingCareer into the t10 row of the layout, drawing the counts as integers and
     * deriving the average and strike rate; the other four loadXX methods repeat this for their
     * own view ids.
     */
    private void loadT10(PlayerProfileDetails.BattingCareer career){

        // Each id is looked up again on every redraw, in the view inflated by onCreateView.
        TextView matches = view.findViewById(R.id.t10Matches);
        TextView innings = view.findViewById(R.id.t10Innings);
        TextView runs = view.findViewById(R.id.t10Runs);
        TextView balls = view.findViewById(R.id.t10Balls);
        TextView highest = view.findViewById(R.id.t10Highest);
        TextView avg = view.findViewById(R.id.t10Avg);
        TextView sr = view.findViewById(R.id.t10SR);
        TextView fours = view.findViewById(R.id.t10Fours);
        TextView sixes = view.findViewById(R.id.t10Sixes);
        TextView ducks = view.findViewById(R.id.t10Ducks);
        TextView fifties = view.findViewById(R.id.t10fifties);
        TextView hundreds = view.findViewById(R.id.t10hundreds);

        matches.setText(Integer.toString(career.matches));
        innings.setText(Integer.toString(career.innings));
        runs.setText(Integer.toString(career.runs));
        balls.setText(Integer.toString(career.balls));
        highest.setText(Integer.toString(career.highest));

        // With no dismissals the average falls back to the total runs
        double average = 0;
        // Example: 150 runs over 4 dismissals gives 37.5. With runs 0 and innings 2, neither
        // branch runs and the average stays 0. With innings 0 and runs 35 (never out), the average
        // is 35.
        if(career.innings != 0 && career.runs != 0) {
            average = (double) career.runs / (double) career.innings;
        }
        else if(career.innings == 0){
            average = career.runs;
        }

        // Locale.US fixes the decimal separator as a dot, which Double.parseDouble needs. The
        // pattern keeps at most two decimals, so 125 runs over 3 innings, which is 41.666..., is
        // formatted as 41.67.
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        // Formatting, parsing and printing the double means whole numbers show with one decimal:
        // 40 becomes 40.0, and 37.5 stays 37.5.
        avg.setText(Double.toString(Double.parseDouble(format.format(average))));

        double strikeRate = 0;

        // Strike rate is runs per 100 balls: 150 runs off 120 balls gives 125.0. Zero runs or zero
        // balls leaves it at 0, and the balls check also keeps the division from running with a
        // zero divisor.
        if(career.runs != 0 && career.balls != 0) {
            strikeRate = ((double) career.runs / (double) career.balls) * 100.00;
        }

        // Rounded the same way as the average: 45 runs off 27 balls gives 166.666..., shown as
        // 166.67.
        sr.setText(Double.toString(Double.parseDouble(format.format(strikeRate))));

        fours.setText(Integer.toString(career.fours));
        sixes.setText(Integer.toString(career.sixes));
        ducks.setText(Integer.toString(career.ducks));
        fifties.setText(Integer.toString(career.fifties));
        hundreds.setText(Integer.toString(career.cent));
    }

    /**
     * Same drawing as loadT10, into the ids prefixed t20.
     */
    private void loadT20(PlayerProfileDetails.BattingCareer career){

        TextView matches = view.findViewById(R.id.t20Matches);
        TextView innings = view.findViewById(R.id.t20Innings);
        TextView runs = view.findViewById(R.id.t20Runs);
        TextView balls = view.findViewById(R.id.t20Balls);
        TextView highest = view.findViewById(R.id.t20Highest);
        TextView avg = view.findViewById(R.id.t20Avg);
        TextView sr = view.findViewById(R.id.t20SR);
        TextView fours = view.findViewById(R.id.t20Fours);
        TextView sixes = view.findViewById(R.id.t20Sixes);
        TextView ducks = view.findViewById(R.id.t20Ducks);
        TextView fifties = view.findViewById(R.id.t20fifties);
        TextView hundreds = view.findViewById(R.id.t20hundreds);

        matches.setText(Integer.toString(career.matches));
        innings.setText(Integer.toString(career.innings));
        runs.setText(Integer.toString(career.runs));
        balls.setText(Integer.toString(career.balls));
        highest.setText(Integer.toString(career.highest));

        // Same average rule as loadT10: runs per dismissal, total runs when never out, and 0 when
        // there are dismissals but no runs.
        double average = 0;
        if(career.innings != 0 && career.runs != 0) {
            average = (double) career.runs / (double) career.innings;
        }
        else if(career.innings == 0){
            average = career.runs;
        }

        // Locale.US keeps the dot that Double.parseDouble reads back; the result has at most two
        // decimals.
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        avg.setText(Double.toString(Double.parseDouble(format.format(average))));

        double strikeRate = 0;

        // Left at 0 when runs or balls are 0; otherwise runs times 100 over balls, e.g. 60 off 40
        // gives 150.0.
        if(career.runs != 0 && career.balls != 0) {
            strikeRate = ((double) career.runs / (double) career.balls) * 100.00;
        }

        sr.setText(Double.toString(Double.parseDouble(format.format(strikeRate))));

        fours.setText(Integer.toString(career.fours));
        sixes.setText(Integer.toString(career.sixes));
        ducks.setText(Integer.toString(career.ducks));
        fifties.setText(Integer.toString(career.fifties));
        hundreds.setText(Integer.toString(career.cent));
    }

    /**
     * Same drawing as loadT10, into the ids prefixed t25.
     */
    private void loadT25(PlayerProfileDetails.BattingCareer career){

        TextView matches = view.findViewById(R.id.t25Matches);
        TextView innings = view.findViewById(R.id.t25Innings);
        TextView runs = view.findViewById(R.id.t25Runs);
        TextView balls = view.findViewById(R.id.t25Balls);
        TextView highest = view.findViewById(R.id.t25Highest);
        TextView avg = view.findViewById(R.id.t25Avg);
        TextView sr = view.findViewById(R.id.t25SR);
        TextView fours = view.findViewById(R.id.t25Fours);
        TextView sixes = view.findViewById(R.id.t25Sixes);
        TextView ducks = view.findViewById(R.id.t25Ducks);
        TextView fifties = view.findViewById(R.id.t25fifties);
        TextView hundreds = view.findViewById(R.id.t25hundreds);

        matches.setText(Integer.toString(career.matches));
        innings.setText(Integer.toString(career.innings));
        runs.setText(Integer.toString(career.runs));
        balls.setText(Integer.toString(career.balls));
        highest.setText(Integer.toString(career.highest));

        // Same average rule: 90 runs over 2 dismissals gives 45.0, and 90 runs with no dismissal
        // gives 90.0.
        double average = 0;
        if(career.innings != 0 && career.runs != 0) {
            average = (double) career.runs / (double) career.innings;
        }
        else if(career.innings == 0){
            average = career.runs;
        }

        // Pattern and locale match the other formats, so every table rounds to the same two
        // decimals.
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        avg.setText(Double.toString(Double.parseDouble(format.format(average))));

        double strikeRate = 0;

        // Guarded the same way: with balls 0 the strike rate stays 0.
        if(career.runs != 0 && career.balls != 0) {
            strikeRate = ((double) career.runs / (double) career.balls) * 100.00;
        }

        sr.setText(Double.toString(Double.parseDouble(format.format(strikeRate))));

        fours.setText(Integer.toString(career.fours));
        sixes.setText(Integer.toString(career.sixes));
        ducks.setText(Integer.toString(career.ducks));
        fifties.setText(Integer.toString(career.fifties));
        hundreds.setText(Integer.toString(career.cent));
    }

    /**
     * Same drawing as loadT10, into the ids prefixed t30.
     */
    private void loadT30(PlayerProfileDetails.BattingCareer career){

        TextView matches = view.findViewById(R.id.t30Matches);
        TextView innings = view.findViewById(R.id.t30Innings);
        TextView runs = view.findViewById(R.id.t30Runs);
        TextView balls = view.findViewById(R.id.t30Balls);
        TextView highest = view.findViewById(R.id.t30Highest);
        TextView avg = view.findViewById(R.id.t30Avg);
        TextView sr = view.findViewById(R.id.t30SR);
        TextView fours = view.findViewById(R.id.t30Fours);
        TextView sixes = view.findViewById(R.id.t30Sixes);
        TextView ducks = view.findViewById(R.id.t30Ducks);
        TextView fifties = view.findViewById(R.id.t30fifties);
        TextView hundreds = view.findViewById(R.id.t30hundreds);

        matches.setText(Integer.toString(career.matches));
        innings.setText(Integer.toString(career.innings));
        runs.setText(Integer.toString(career.runs));
        balls.setText(Integer.toString(career.balls));
        highest.setText(Integer.toString(career.highest));

        // Same average rule as the other formats; innings here counts only dismissals, as tallied
        // in load.
        double average = 0;
        if(career.innings != 0 && career.runs != 0) {
            average = (double) career.runs / (double) career.innings;
        }
        else if(career.innings == 0){
            average = career.runs;
        }

        // Same two-decimal US formatting as the other tables.
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        avg.setText(Double.toString(Double.parseDouble(format.format(average))));

        double strikeRate = 0;

        // Same guard: zero runs or zero balls leaves the strike rate at 0.
        if(career.runs != 0 && career.balls != 0) {
            strikeRate = ((double) career.runs / (double) career.balls) * 100.00;
        }

        sr.setText(Double.toString(Double.parseDouble(format.format(strikeRate))));

        fours.setText(Integer.toString(career.fours));
        sixes.setText(Integer.toString(career.sixes));
        ducks.setText(Integer.toString(career.ducks));
        fifties.setText(Integer.toString(career.fifties));
        hundreds.setText(Integer.toString(career.cent));
    }

    /**
     * Same drawing as loadT10, for the ODI totals.
     */
    private void loadODI(PlayerProfileDetails.BattingCareer career){

        // The ids for this table are prefixed odi in lower case, unlike the ODI label held in
        // matchType.
        TextView matches = view.findViewById(R.id.odiMatches);
        TextView innings = view.findViewById(R.id.odiInnings);
        TextView runs = view.findViewById(R.id.odiRuns);
        TextView balls = view.findViewById(R.id.odiBalls);
        TextView highest = view.findViewById(R.id.odiHighest);
        TextView avg = view.findViewById(R.id.odiAvg);
        TextView sr = view.findViewById(R.id.odiSR);
        TextView fours = view.findViewById(R.id.odiFours);
        TextView sixes = view.findViewById(R.id.odiSixes);
        TextView ducks = view.findViewById(R.id.odiDucks);
        TextView fifties = view.findViewById(R.id.odififties);
        TextView hundreds = view.findViewById(R.id.odihundreds);

        matches.setText(Integer.toString(career.matches));
        innings.setText(Integer.toString(career.innings));
        runs.setText(Integer.toString(career.runs));
        balls.setText(Integer.toString(career.balls));
        highest.setText(Integer.toString(career.highest));

        // Same average rule as the other formats: runs divided by dismissals, or total runs when
        // never out.
        double average = 0;
        if(career.innings != 0 && career.runs != 0) {
            average = (double) career.runs / (double) career.innings;
        }
        else if(career.innings == 0){
            average = career.runs;
        }

        // Same two-decimal US formatting as the other tables.
        DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        avg.setText(Double.toString(Double.parseDouble(format.format(average))));

        double strikeRate = 0;

        // Same guard: zero runs or zero balls leaves the strike rate at 0, e.g. 0 runs off 12
        // balls shows 0.0.
        if(career.runs != 0 && career.balls != 0) {
            strikeRate = ((double) career.runs / (double) career.balls) * 100.00;
        }

        sr.setText(Double.toString(Double.parseDouble(format.format(strikeRate))));

        fours.setText(Integer.toString(career.fours));
        sixes.setText(Integer.toString(career.sixes));
        ducks.setText(Integer.toString(career.ducks));
        fifties.setText(Integer.toString(career.fifties));
        hundreds.setText(Integer.toString(career.cent));
    }
}
