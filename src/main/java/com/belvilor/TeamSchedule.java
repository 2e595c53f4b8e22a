/*
 * Shows one team's upcoming matches. load queries Firestore for matches whose schedule is not yet
 * past, whose teams array holds the team and whose status is "none". Each document becomes a
 * MatchDetails appended to a list that UpcomingMatchesAdapter reads directly. onCreateView copies
 * the team name and logo from ViewTeamActivity's static fields, wires up the list, adapter and
 * swipe gesture, then runs the first load; each pull-to-refresh runs load again. The opponent's
 * logo is fetched afterwards from Firebase Storage and patched into its row. An empty or failed
 * query hides the list's views and shows a no-record message.
 */
package com.belvilor;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeamSchedule extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private UpcomingMatchesAdapter adapter;
    /**
     * The same list object is handed to the adapter at construction, so clearing or adding here
     * changes what the RecyclerView shows once the adapter is notified.
     */
    private List<MatchDetails> matches = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Set once in onCreateView from ViewTeamActivity. load uses team both as a query filter and as
     * ATeam of every row, and uses logo as ALogo of every row.
     */
    private String team ;
    private Uri logo ;
    private TextView noRecord;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.team_schedule_fragment,container,false);
        noRecord = view.findViewById(R.id.noScheduleFoundTextView);
        noRecord.setVisibility(View.GONE);
        swipeRefresh = view.findViewById(R.id.scheduleMatchesSwipeRefresh);
        recyclerView = view.findViewById(R.id.scheduledMatchesRecyclerView);
        // Read before the first load below, because the query and every row depend on these
        // values.
        team = ViewTeamActivity.team;
        logo = ViewTeamActivity.teamLogo;

        // The listener is registered before the adapter exists, but a swipe can only happen after
        // the view is returned, by which time the adapter is set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        // Must be built before load runs, since load calls notifyDataSetChanged on it straight
        // away.
        adapter = new UpcomingMatchesAdapter(matches, getContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        load();
        return view;
    }
    private void load(){
        // Emptying the list and notifying at once clears the old rows from the screen while the
        // new query is still pending.
        matches.clear();
        adapter.notifyDataSetChanged();

        // Storage folder holding the team logos
        StorageReference reference = FirebaseStorage.getInstance().getReference().child("images").child("teams");

        // The pattern stops at minutes, so formatting and re-parsing the current time drops its
        // seconds and milliseconds. A parse failure lands in the catch at the end of load.
        SimpleDateFormat sdf = new SimpleDateFormat( "MMM dd, yyyy 'T' HH:mm", Locale.getDefault());
        System.out.println("Getting Upcoming Mathches");
        Date presentDate  = new Date();
        try {
            // Current time truncated to the minute
            Date myDate = sdf.parse(sdf.format(presentDate));

            // schedule is stored as epoch milliseconds (it is cast to Long when read), so the
            // truncated time is compared as a number. For example, at 14:37:52.300 the bound
            // becomes 14:37:00.000, and a match stored at 14:37:10 still qualifies. Results come
            // back in ascending schedule order and keep that order in the list.
            firestore
                    .collection("matches")
                    .orderBy("schedule", Query.Direction.ASCENDING)
                    .whereGreaterThanOrEqualTo("schedule", myDate.getTime())
                    .whereArrayContains("teams",team)
                    .whereEqualTo("status","none")
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            System.out.println("Getting Upcoming Mathches22222222222222");
                            // For no documents, the message is shown, the spinner stopped and
                            // every descendant of the swipe layout hidden. flag then stays false,
                            // so no rows are built.
                            if(queryDocumentSnapshots.isEmpty()){
                                noRecord.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                                showHideControls(View.GONE,swipeRefresh);
                            }
                            // Becomes true as soon as any returned document has a status other
                            // than "done" and "active". Rows are only built when it is true.
                            boolean flag = false;
                            for(DocumentSnapshot document : queryDocumentSnapshots){
                                if(!document.get("status").toString().equals("done") && !document.get("status").toString().equals("active")){
                                    System.out.println("Dooonnneeeeeeeeeeeeeeeeeee");
                                    flag = true;
                                }
                            }
                            if(flag){
                                System.out.println("Getting Upcoming Mathches3333333333 OK");
                                // Restores the views that an earlier empty or failed load hid,
                                // before rows are added.
                                noRecord.setVisibility(View.GONE);
                                showHideControls(View.VISIBLE,swipeRefresh);
                                swipeRefresh.setRefreshing(false);
                                // Emptied again here, so a load that was still running when a
                                // refresh began does not leave its matches listed twice.
                                matches.clear();
                                for(DocumentSnapshot document : queryDocumentSnapshots){
                                    MatchDetails matchDetails = new MatchDetails();
                                    matchDetails.matchId = document.getId();
                                    matchDetails.title = document.get("title").toString();
                                    // The series array is read positionally: index 0 is the series
                                    // name and index 1 the season, so it needs at least two
                                    // entries.
                                    matchDetails.series = ((ArrayList<String>)document.get("series")).get(0);
                                    matchDetails.season = ((ArrayList<String>)document.get("series")).get(1);
                                    matchDetails.venue = document.get("venue").toString();
                                    // The viewed team is always shown on the A side. The loop
                                    // leaves BTeam as the last entry in teams that differs from
                                    // it.
                                    matchDetails.ATeam = team;
                                    for(String name : (ArrayList<String>)document.get("teams")){
                                        if(!name.equals(team))
                                        {
                                            matchDetails.BTeam = name;
                                        }
                                    }

                                    long time = (Long)document.get("schedule");
                                    Date date = new Date(time);
                                    // The literal '#' splits the formatted text into a day part
                                    // for status1 and a 12-hour time for status2. A 19:30 start
                                    // gives a status2 of "07:30 PM" in an English locale.
                                    SimpleDateFormat timeZoneDate = new SimpleDateFormat("EEE, dd MMM'#'hh:mm aa", Locale.getDefault());
                                    String formateddate = timeZoneDate.format(date);
                                    System.out.println(formateddate);
                                    String[] str = formateddate.split("#");
                                    matchDetails.status1 = str[0];
                                    matchDetails.status2 = str[1];
                                    // Every row shares the one logo Uri taken from
                                    // ViewTeamActivity.
                                    matchDetails.ALogo = logo;
                                    // The opponent's logo URL is fetched asynchronously from
                                    // images/teams/<lowercased name>. The row is added below with
                                    // BLogo still null, so the adapter draws the default logo
                                    // until this callback sets the Uri and notifies again.
                                    reference.child(matchDetails.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            matchDetails.BLogo = uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // The callback can arrive after the fragment has
                                            // detached. In that case getContext is null and the
                                            // toast is skipped. Either way BLogo stays null, so
                                            // the default logo remains.
                                            if (getContext() != null)
                                                Toast.makeText(getContext(), "Error loading image",Toast.LENGTH_SHORT).show();
                                            matchDetails.BLogo = null;
                                        }
                                    });

                                    matches.add(matchDetails);
                                    // Notifying after each append makes the rows appear one at a
                                    // time as they are built.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed query ends in the same state as an empty result: message shown,
                    // spinner stopped, list views hidden.
                    noRecord.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    showHideControls(View.GONE,swipeRefresh);
                }
            });

        } catch (Exception e) {
            // Mainly reached when sdf.parse throws. The query is then never sent, so the spinner
            // is not stopped here.
            e.printStackTrace();
            Toast.makeText(getContext(), "Error getting data because of date issue.",Toast.LENGTH_SHORT).show();
        }
    }
    // Recursively enables or disables every descendant of the group
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            // Only descendants change; vg itself keeps its own enabled state.
            child.setEnabled(enable);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }
    // Recursively applies the visibility to every descendant of the group
    private void showHideControls(int viewVisibleValue,ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            // The group passed in keeps its own visibility; only the views nested inside it are
            // shown or hidden.
            child.setVisibility(viewVisibleValue);
            if (child instanceof ViewGroup){
                showHideControls(viewVisibleValue, (ViewGroup)child);
            }
        }
    }
}
