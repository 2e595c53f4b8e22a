/*
 * Builds a season points table for one cricket series from two Firebase stores. onCreateView takes
 * the series and season from static fields of SeasonDetailsActivity, hides the table, hands the
 * shared points list to the adapter and calls load(). load() queries Firestore for matches in the
 * series and keeps those of the season. It gives each distinct team one row, and for every match
 * marked done it reads that match's Realtime Database node once. Each read adds results, runs,
 * overs and net run rate to both teams' rows, then re-sorts the list and refreshes the adapter, so
 * the table fills in as reads return.
 */
package com.belvilor;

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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SeriesPointsTableFragment extends Fragment
{
    private View view;
    private RecyclerView recyclerView;
    /**
     * Names of teams that already have a row in points; used only to skip duplicates, so it must
     * be cleared together with points.
     */
    private List<String> teams = new ArrayList<>();
    /**
     * Rows shown by the adapter; load() changes these objects in place and the list itself is
     * never replaced, only cleared, appended to and sorted.
     */
    private List<PointsTableItem> points = new ArrayList<>();
    private PointsTableRecyclerAdapter adapter;
    private String series;
    private LinearLayout layout;
    private TextView noRecord;
    private String season;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.series_points_table_fragment,container,false);

        // Read once per view creation from static fields, so SeasonDetailsActivity must have set
        // them before this fragment inflates; a later change there is not seen until the view is
        // rebuilt.
        series = SeasonDetailsActivity.series;
        season = SeasonDetailsActivity.season;

        recyclerView = view.findViewById(R.id.pointsTableRecyclerView);
        layout = view.findViewById(R.id.seasonPointsTableLayout);
        // The table's children stay hidden until the query finds at least one match of the season.
        showHideControls(View.GONE,layout);
        noRecord = view.findViewById(R.id.noPointsTableRecordFound);
        noRecord.setVisibility(View.GONE);

        // The adapter is handed the same points list that load() fills, which is why each later
        // change is followed only by notifyDataSetChanged().
        adapter = new PointsTableRecyclerAdapter(points);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        load();

        return view;
    }

    private void load()
    {
        // Both lists are cleared before a new query so a repeated load starts from empty rows
        // instead of adding a second row per team.
        teams.clear();
        points.clear();

        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        final DatabaseReference reff = FirebaseDatabase.getInstance().getReference();

        // The query only narrows to matches whose series array holds the series name; the season
        // is checked per document below, and each done match's Realtime Database node is read
        // separately.
        firestore.collection("matches").whereArrayContains("series",series).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
        {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task)
            {
                if (task.isSuccessful())
                {
                    QuerySnapshot snapshot = task.getResult();
                    if(snapshot != null && !snapshot.isEmpty())
                    {
                        for (DocumentSnapshot document : snapshot)
                        {
                            // Index 1 of the series array is taken as the season; documents of
                            // other seasons are skipped and add no team row.
                            if(document.get("series") != null && ((String)((ArrayList)document.get("series")).get(1)).equals(season))
                            {
                                final String teamA = (String) ((ArrayList)document.get("teams")).get(0);
                                final String teamB = (String) ((ArrayList)document.get("teams")).get(1);

                                // A team gets its row the first time it appears in any season
                                // match, done or not, so teams with only pending matches still
                                // show, with nothing added to their figures here.
                                if(!teams.contains(teamA))
                                {
                                    teams.add(teamA);

                                    PointsTableItem item = new PointsTableItem(teamA);
                                    points.add(item);
                                }

                                if(!teams.contains(teamB))
                                {
                                    teams.add(teamB);

                                    PointsTableItem item = new PointsTableItem(teamB);
                                    points.add(item);
                                }


                                // Any document of the season makes the table visible and hides the
                                // no-record text, even before its figures arrive.
                                noRecord.setVisibility(View.GONE);
                                showHideControls(View.VISIBLE,layout);

                                // Only matches whose Firestore status is done feed results and
                                // scores; other matches just contribute team rows.
                                if(document.get("status").toString().equals("done"))
                                {
                                    // The listener hears this match node once, so each match
                                    // adds its figures once.
                                    reff.child("matches").child(document.getId()).addListenerForSingleValueEvent(new ValueEventListener()
                                    {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                                        {
                                            if(dataSnapshot.exists())
                                            {
                                                // A node without a status child adds nothing: no
                                                // match count, result or score.
                                                if(dataSnapshot.child("status").getValue() != null)
                                                {
                                                    // The innings quota in overs; it is charged in place
                                                    // of the overs actually faced when a side loses all
                                                    // ten wickets.
                                                    int overs = Integer.parseInt(dataSnapshot.child("totalOvers").getValue().toString());
                                                    String winner= "";
                                                    String looser = "";

                                                    // The winner is the first team whose name appears,
                                                    // ignoring case, in the result text; teamA is tested
                                                    // first.
                                                    if(dataSnapshot.child("result").getValue().toString().toLowerCase().contains(teamA.toLowerCase()))
                                                    {
                                                        winner = teamA;
                                                        looser = teamB;
                                                    }
                                                    else if(dataSnapshot.child("result").getValue().toString().toLowerCase().contains(teamB.toLowerCase()))
                                                    {
                                                        winner = teamB;
                                                        looser = teamA;
                                                    }
                                                    else
                                                    {
                                                        // When the result names neither team the match
                                                        // counts as no result: each side gets one point and
                                                        // one nor, while winner and looser stay empty so no
                                                        // row gets a win or a loss below.
                                                        for(PointsTableItem item : points)
                                                        {
                                                            if(item.team.equals(teamA))
                                                            {
                                                                item.nor = item.nor + 1;
                                                                item.points = item.points + 1;
                                                            }

                                                            if(item.team.equals(teamB))
                                                            {
                                                                item.nor = item.nor + 1;
                                                                item.points = item.points + 1;
                                                            }
                                                        }
                                                    }

                                                    // Every done match with a status adds one played
                                                    // match to both rows; the winner's row gets two
                                                    // points and one win, the loser's row one loss.
                                                    // Example: a team with 3 wins and 1 no result has 7
                                                    // points.
                                                    for(PointsTableItem item : points)
                                                    {
                                                        if(item.team.equals(teamA))
                                                        {
                                                            item.matches = item.matches + 1;
                                                        }

                                                        if(item.team.equals(teamB))
                                                        {
                                                            item.matches = item.matches + 1;
                                                        }

                                                        if(item.team.equals(winner))
                                                        {
                                                            item.points = item.points + 2;
                                                            item.win = item.win + 1;
                                                        }
                                                        if(item.team.equals(looser))
                                                        {
                                                            item.lose = item.lose + 1;
                                                        }
                                                    }

                                                    // The one-decimal format keeps overs in overs.balls
                                                    // form; Locale.US fixes the decimal point so
                                                    // Double.parseDouble can read the formatted text
                                                    // back.
                                                    DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

                                                    // Each side's innings is stored under liveScore
                                                    // keyed by team name, with total as runs, for as
                                                    // wickets and overs as overs.balls.
                                                    DataSnapshot teamAGameSnapshot = dataSnapshot.child("liveScore").child(teamA);
                                                    DataSnapshot teamBGameSnapshot = dataSnapshot.child("liveScore").child(teamB);

                                                    // For each of the two teams the row adds its own
                                                    // innings as runs and overs and the other side's
                                                    // innings as runs and overs against, then recomputes
                                                    // net run rate from the season totals, not from this
                                                    // match alone.
                                                    for(PointsTableItem item : points)
                                                    {
                                                        if(item.team.equals(teamA))
                                                        {
                                                            item.runs = item.runs + Integer.parseInt(teamAGameSnapshot.child("total").getValue().toString());
                                                            item.wkts = item.wkts + Integer.parseInt(teamAGameSnapshot.child("for").getValue().toString());
                                                            // Example with a 20-over quota: a side all out (for
                                                            // is 10) in 15.3 overs is charged 20.0, while a side
                                                            // 7 down after 15.3 is charged 15.3; addOvers then
                                                            // carries balls into overs.
                                                            double totalOvers = addOvers(item.overs, ( Integer.parseInt(teamAGameSnapshot.child("for").getValue().toString()) == 10 ? overs : Double.parseDouble(df.format(Double.parseDouble(teamAGameSnapshot.child("overs").getValue().toString())))));
                                                            item.overs = Double.parseDouble(df.format(totalOvers));


                                                            item.againstRuns = item.againstRuns + Integer.parseInt(teamBGameSnapshot.child("total").getValue().toString());
                                                            double totalAgainstOvers = addOvers(item.againstOvers, ( Integer.parseInt(teamBGameSnapshot.child("for").getValue().toString()) == 10 ? overs : Double.parseDouble(df.format(Double.parseDouble(teamBGameSnapshot.child("overs").getValue().toString())))));
                                                            item.againstOvers = Double.parseDouble(df.format(totalAgainstOvers));

                                                            //Team Run Rate
                                                            System.out.println("Team: " + item.team);
                                                            DecimalFormat threeDecimals = new DecimalFormat("##.###", new DecimalFormatSymbols(Locale.US));
                                                            System.out.println("Overs: " + item.overs);
                                                            // The whole overs and the ball digit are split, then
                                                            // each ball is counted as 0.167 of an over. Example:
                                                            // 31.4 overs gives 31 and 4 balls, 4 × 0.167 =
                                                            // 0.668, so ovNow is 31.668, and 300 runs give 300 /
                                                            // 31.668 ≈ 9.473.
                                                            int teamOversWithoutBalls = (int) Math.floor(item.overs);
                                                            System.out.println("teamOversWithoutBalls: " + teamOversWithoutBalls);
                                                            int ballsLeft = (int) Math.round((item.overs - teamOversWithoutBalls) * 10);
                                                            System.out.println("ballsLeft: " + ballsLeft);
                                                            double ballsMultiplication = Double.parseDouble(threeDecimals.format(ballsLeft * 0.167));
                                                            System.out.println("ballsMultiplication: " + ballsMultiplication);
                                                            double ovNow = teamOversWithoutBalls + ballsMultiplication;
                                                            System.out.println("ovNow: " + ovNow);
                                                            double teamRR = item.runs / ovNow;
                                                            System.out.println("teamRR: " + teamRR);
                                                            double runRate = Double.parseDouble(threeDecimals.format(teamRR));
                                                            System.out.println("runRate: " + runRate);

                                                            //Opp RR.............
                                                            double oppOversWithoutBalls = (int) Math.floor(item.againstOvers);
                                                            System.out.println("oppOversWithoutBalls: " + oppOversWithoutBalls);
                                                            double oppBallsLeft = Math.round((item.againstOvers - oppOversWithoutBalls) * 10);
                                                            System.out.println("oppBallsLeft: " + oppBallsLeft);
                                                            // The opponent's ball fraction is rounded to three
                                                            // decimals like the team's own. Example: 5 balls
                                                            // give 0.835.
                                                            double oppBallsMultiplication = Double.parseDouble(threeDecimals.format(oppBallsLeft * 0.167));
                                                            System.out.println("oppBallsMultiplication: " + oppBallsMultiplication);
                                                            double oppOvNow = oppOversWithoutBalls + oppBallsMultiplication;
                                                            System.out.println("oppOvNow: " + oppOvNow);
                                                            double oppTeamRR = item.againstRuns / oppOvNow;
                                                            System.out.println("oppTeamRR: " + oppTeamRR);
                                                            double oppRunRate = Double.parseDouble(threeDecimals.format(oppTeamRR));
                                                            System.out.println("OppRunRate: " + oppRunRate);

                                                            // Net run rate is the team's rate minus the conceded
                                                            // rate, each already rounded to three decimals, and
                                                            // the difference is rounded again. Example: 9.473 −
                                                            // 8.25 gives 1.223.
                                                            double netRR = runRate - oppRunRate;
                                                            System.out.println("Net netRR: " + netRR);
                                                            item.nrr = Double.parseDouble(threeDecimals.format(netRR));

                                                            System.out.println("Net NRR: " + item.nrr);
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        // Same steps as the teamA branch with the two
                                                        // innings swapped: teamB's own figures come from its
                                                        // liveScore node and the conceded ones from teamA's.
                                                        if(item.team.equals(teamB))
                                                        {
                                                            item.runs = item.runs + Integer.parseInt(teamBGameSnapshot.child("total").getValue().toString());
                                                            item.wkts = item.wkts + Integer.parseInt(teamBGameSnapshot.child("for").getValue().toString());
                                                            double totalOvers = addOvers(item.overs, ( Integer.parseInt(teamBGameSnapshot.child("for").getValue().toString()) == 10 ? overs : Double.parseDouble(df.format(Double.parseDouble(teamBGameSnapshot.child("overs").getValue().toString())))));
                                                            item.overs = Double.parseDouble(df.format(totalOvers));


                                                            item.againstRuns = item.againstRuns + Integer.parseInt(teamAGameSnapshot.child("total").getValue().toString());
                                                            double totalAgainstOvers = addOvers(item.againstOvers, ( Integer.parseInt(teamAGameSnapshot.child("for").getValue().toString()) == 10 ? overs : Double.parseDouble(df.format(Double.parseDouble(teamAGameSnapshot.child("overs").getValue().toString())))));
                                                            item.againstOvers = Double.parseDouble(df.format(totalAgainstOvers));

                                                            //Team Run Rate
                                                            System.out.println("Team: " + item.team);
                                                            DecimalFormat threeDecimals = new DecimalFormat("##.###", new DecimalFormatSymbols(Locale.US));
                                                            System.out.println("Overs: " + item.overs);
                                                            int teamOversWithoutBalls = (int) Math.floor(item.overs);
                                                            System.out.println("teamOversWithoutBalls: " + teamOversWithoutBalls);
                                                            int ballsLeft = (int) Math.round((item.overs - teamOversWithoutBalls) * 10);
                                                            System.out.println("ballsLeft: " + ballsLeft);
                                                            double ballsMultiplication = Double.parseDouble(threeDecimals.format(ballsLeft * 0.167));
                                                            System.out.println("ballsMultiplication: " + ballsMultiplication);
                                                            double ovNow = teamOversWithoutBalls + ballsMultiplication;
                                                            System.out.println("ovNow: " + ovNow);
                                                            double teamRR = item.runs / ovNow;
                                                            System.out.println("teamRR: " + teamRR);
                                                            double runRate = Double.parseDouble(threeDecimals.format(teamRR));
                                                            System.out.println("runRate: " + runRate);

                                                            //Opp RR.............
                                                            double oppOversWithoutBalls = (int) Math.floor(item.againstOvers);
                                                            System.out.println("oppOversWithoutBalls: " + oppOversWithoutBalls);
                                                            double oppBallsLeft = Math.round((item.againstOvers - oppOversWithoutBalls) * 10);
                                                            System.out.println("oppBallsLeft: " + oppBallsLeft);
                                                            double oppBallsMultiplication = Double.parseDouble(threeDecimals.format(oppBallsLeft * 0.167));
                                                            System.out.println("oppBallsMultiplication: " + oppBallsMultiplication);
                                                            double oppOvNow = oppOversWithoutBalls + oppBallsMultiplication;
                                                            System.out.println("oppOvNow: " + oppOvNow);
                                                            double oppTeamRR = item.againstRuns / oppOvNow;
                                                            System.out.println("oppTeamRR: " + oppTeamRR);
                                                            double oppRunRate = Double.parseDouble(threeDecimals.format(oppTeamRR));
                                                            System.out.println("OppRunRate: " + oppRunRate);

                                                            double netRR = runRate - oppRunRate;
                                                            System.out.println("Net netRR: " + netRR);
                                                            item.nrr = Double.parseDouble(threeDecimals.format(netRR));

                                                            System.out.println("Net NRR: " + item.nrr);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    // Collections.sort uses the natural order of
                                                    // PointsTableItem, which must therefore implement
                                                    // Comparable; the whole list is re-sorted after
                                                    // every match read because reads finish in any
                                                    // order.
                                                    Collections.sort(points);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }

                                        // A cancelled read is ignored, so that match adds nothing
                                        // to the table.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError)
                                        {

                                        }
                                    });
                                }
                            }
                        }
                    }
                    else
                    {
                        // An empty result shows the no-record text and hides the table's children.
                        noRecord.setVisibility(View.VISIBLE);
                        showHideControls(View.GONE,layout);
                    }
                }
                else
                {
                    // A failed query is handled the same way as an empty one.
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE,layout);
                }
            }
        });
    }

    /**
     * Adds two figures in overs.balls form, carrying each six balls into an over: 15.5 and 15.5
     * give 31.4.
     */
    private static double addOvers(double a, double b)
    {
        // Each figure becomes whole overs × 6 plus its ball digit, read from the tenths place;
        // Math.round absorbs floating error in the fractional part. Integer division and remainder
        // of the long ball count then rebuild overs.balls. Example: 0.3 and 0.4 give 7 balls,
        // which become 1.1.
        long balls = Math.round(Math.floor(a) * 6 + (a - Math.floor(a)) * 10 + Math.floor(b) * 6 + (b - Math.floor(b)) * 10);
        return balls / 6 + (balls % 6) / 10.0;
    }

    /**
     * Sets the visibility on every descendant of layout, recursing into nested groups; layout
     * itself keeps its own visibility.
     */
    private void showHideControls(int visibility, ViewGroup layout)
    {
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            child.setVisibility(visibility);
            if (child instanceof ViewGroup) {
                showHideControls(visibility,(ViewGroup)child);
            }
        }
    }
}
