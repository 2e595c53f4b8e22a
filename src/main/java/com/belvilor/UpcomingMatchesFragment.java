/*
 * Lists all upcoming matches, whatever the team. load queries Firestore for "matches" whose
 * schedule is not yet past and whose status is "none", builds a MatchDetails per document, and
 * appends it to a list shared with UpcomingMatchesAdapter. Both team logos are then fetched from
 * Firebase Storage and patched into the row when they arrive. onCreateView wires up the views, the
 * adapter and the swipe gesture before the first load, and each pull-to-refresh runs load again.
 * An empty or failed query hides the list's views and shows a no-record message.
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

public class UpcomingMatchesFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    private UpcomingMatchesAdapter adapter;
    /**
     * The same list object is given to the adapter, which reads it directly; each change is
     * followed by a notify.
     */
    private List<MatchDetails> matches = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private TextView noRecord;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upcomingmatches,container,false);
        recyclerView = view.findViewById(R.id.upcomingMatchesRecyclerView);
        swipeRefresh = view.findViewById(R.id.upcomingMatchesSwipeRefresh);
        noRecord = view.findViewById(R.id.noUpcomingMatchRecord);

        // Hidden until a load finds nothing or fails.
        noRecord.setVisibility(View.GONE);

        // Registered before the adapter exists; a swipe can only happen once the view is on
        // screen, after the adapter is set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Created before load runs, because load begins by notifying it.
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
        // Clearing and notifying first removes the previous results from the screen while the
        // query runs.
        matches.clear();
        adapter.notifyDataSetChanged();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // Storage folder holding the team logos
        StorageReference reference = FirebaseStorage.getInstance().getReference().child("images").child("teams");

        // Minute-level pattern: formatting then parsing the current time drops its seconds and
        // milliseconds. A parse error goes to the catch at the end of load.
        SimpleDateFormat sdf = new SimpleDateFormat( "MMM dd, yyyy 'T' HH:mm", Locale.getDefault());
        Date presentDate  = new Date();
        try {
            // Current time truncated to the minute
            Date myDate = sdf.parse(sdf.format(presentDate));
            // The bound is a millisecond timestamp, matching the numeric schedule field. For
            // example, at 09:05:41 the bound is 09:05:00, so a match at 09:05:20 is still listed.
            // Results arrive in ascending schedule order.
            firestore
                    .collection("matches")
                    .orderBy("schedule", Query.Direction.ASCENDING)
                    .whereGreaterThanOrEqualTo("schedule", myDate.getTime())
                    .whereEqualTo("status","none")
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            // True once any returned document has a status other than "done" and
                            // "active". An empty result leaves it false and takes the else branch.
                            boolean flagToSeeAtleastOneSnapShot=false;
                            for(DocumentSnapshot document : queryDocumentSnapshots){
                                if(!document.get("status").toString().equals("done") && !document.get("status").toString().equals("active")){
                                    flagToSeeAtleastOneSnapShot=true;
                                }
                            }
                            if(flagToSeeAtleastOneSnapShot){
                                // INVISIBLE hides the message but keeps its space in the layout.
                                noRecord.setVisibility(View.INVISIBLE);
                                // Re-enables and re-shows every view under the swipe layout, in
                                // case an earlier load left them hidden.
                                disableEnableControls(true,swipeRefresh);
                                showHideControls(View.VISIBLE,swipeRefresh);
                                swipeRefresh.setRefreshing(false);
                                // Emptied again here, so a load that was still running when a
                                // refresh began does not leave its matches listed twice.
                                matches.clear();
                                for(DocumentSnapshot document : queryDocumentSnapshots){
                                    MatchDetails matchDetails = new MatchDetails();
                                    matchDetails.matchId = document.getId();
                                    matchDetails.title = document.get("title").toString();
                                    // The series array is positional: index 0 is the series name
                                    // and index 1 the season.
                                    matchDetails.series = ((ArrayList<String>)document.get("series")).get(0);
                                    matchDetails.season = ((ArrayList<String>)document.get("series")).get(1);
                                    matchDetails.venue = document.get("venue").toString();
                                    // Teams are also taken by position: the first entry is side A
                                    // and the second side B, so the array needs at least two
                                    // names.
                                    matchDetails.ATeam = ((ArrayList<String>)document.get("teams")).get(0);
                                    matchDetails.BTeam = ((ArrayList<String>)document.get("teams")).get(1);

                                    long time = (Long)document.get("schedule");
                                    Date date = new Date(time);
                                    // '#' is a literal marker. Splitting on it yields the day text
                                    // for status1 and a 12-hour time such as "07:30 PM" for
                                    // status2.
                                    SimpleDateFormat timeZoneDate = new SimpleDateFormat("EEE, dd MMM'#'hh:mm aa", Locale.getDefault());
                                    String formateddate = timeZoneDate.format(date);
                                    System.out.println(formateddate);
                                    String[] str = formateddate.split("#");
                                    matchDetails.status1 = str[0];
                                    matchDetails.status2 = str[1];
                                        // Each side's logo is looked up at
                                        // images/teams/<lowercased team name>. The row is appended
                                        // below before either request completes, so both logos
                                        // start null and show the default drawable.
                                        reference.child(matchDetails.ATeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri uri) {
                                                matchDetails.ALogo = uri;
                                                // Each successful request rebinds the whole list. A
                                                // match can trigger two notifications, one per logo.
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // The request can finish after the fragment has
                                                // detached, when getContext is null, so the toast is
                                                // skipped then. The logo stays null, so the default
                                                // image remains.
                                                if (getContext() != null)
                                                    Toast.makeText(getContext(), "Error loading image", Toast.LENGTH_SHORT).show();
                                                matchDetails.ALogo = null;
                                            }
                                        });
                                    reference.child(matchDetails.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            matchDetails.BLogo = uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            if (getContext() != null)
                                                Toast.makeText(getContext(), "Error loading image", Toast.LENGTH_SHORT).show();
                                            matchDetails.BLogo = null;
                                        }
                                    });

                                    matches.add(matchDetails);
                                    // Notifying per append shows rows as they are built, before
                                    // any logo arrives.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else{
                                // No documents: the message is shown, the spinner stopped and the
                                // list views hidden.
                                noRecord.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                                showHideControls(View.GONE,swipeRefresh);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed query leaves the screen in the same state as an empty
                            // result.
                            noRecord.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                            showHideControls(View.GONE,swipeRefresh);
                        }
                     });

        } catch (Exception e) {
            // Mostly reached through sdf.parse. No query is sent in that case, so the refresh
            // spinner is left as it was.
            e.printStackTrace();
            Toast.makeText(getContext(), "Error getting data because of date issue.", Toast.LENGTH_SHORT).show();
        }
    }
    // Recursively enables or disables every descendant of the group
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            // Only descendants change; vg keeps its own enabled state.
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
                // Applied to each nested view, not to vg itself.
                child.setVisibility(viewVisibleValue);
            if (child instanceof ViewGroup){
                showHideControls(viewVisibleValue, (ViewGroup)child);
            }
        }
    }

}
