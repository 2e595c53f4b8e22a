/*
 * Lists the upcoming matches of one series and season, each with its schedule and both team logos.
 * onCreateView takes series and season from static fields of SeasonDetailsActivity, binds the
 * matches list to the adapter and calls load(), which the swipe-refresh gesture also calls. load()
 * asks Firestore for matches of the series scheduled from now on, in ascending schedule order, and
 * decides from their statuses whether anything is pending. It then builds one MatchDetails per
 * match of the season and starts two Storage lookups per match, whose results fill in the logos
 * later.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SeriesScheduleFragment extends Fragment
{
    private View view;
    private TextView noRecord;
    RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; load() clears and appends to this same list and never replaces
     * it.
     */
    private List<MatchDetails> matches = new ArrayList<>();
    private UpcomingMatchesAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private String series;
    private String season;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.series_schedule_fragment,container,false);

        // Read once per view creation, so SeasonDetailsActivity must have set both before this
        // fragment inflates.
        series = SeasonDetailsActivity.series;
        season = SeasonDetailsActivity.season;

        recyclerView = view.findViewById(R.id.seriesScheduleRecyclerView);
        swipeRefresh = view.findViewById(R.id.seriesScheduleSwipeRefresh);

        noRecord = view.findViewById(R.id.noSeriesScheduleMatchRecord);
        noRecord.setVisibility(View.GONE);
        // A pull to refresh reruns the whole query; every outcome in load() ends the spinner with
        // setRefreshing(false).
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                load();
            }
        });

        //Recycler View Stuff
        adapter = new UpcomingMatchesAdapter(matches,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        load();

        return view;
    }

    private void load()
    {
        matches.clear();
        // The adapter is told right away so the old rows vanish while the new query is running.
        adapter.notifyDataSetChanged();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        final StorageReference reference = FirebaseStorage.getInstance().getReference().child("images").child("teams");

        Calendar calendar = Calendar.getInstance();

        System.out.println(SeasonDetailsActivity.series);
        // Only matches with a schedule at or after the current time in milliseconds are returned,
        // earliest first; the season is filtered per document below.
        firestore.collection("matches").orderBy("schedule", Query.Direction.ASCENDING).whereGreaterThanOrEqualTo("schedule",calendar.getTimeInMillis()).whereArrayContains("series",series).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot snapshot)
            {
                // all_done stays true unless some document has a status other than done or active,
                // so an empty result also counts as all done. Example: statuses done and active
                // show the no-record text; done plus any other value builds the list.
                boolean all_done = true;

                for (DocumentSnapshot document : snapshot)
                {
                    if(!document.get("status").toString().equals("done") && !document.get("status").toString().equals("active"))
                    {
                        all_done = false;
                    }
                }

                if(all_done)
                {
                    System.out.println("Itttssss Naaaatt OOKKKKKK");
                    noRecord.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    showHideControls(View.GONE,swipeRefresh);
                }
                else
                {
                    noRecord.setVisibility(View.INVISIBLE);
                    showHideControls(View.VISIBLE,swipeRefresh);
                    swipeRefresh.setRefreshing(false);

                    // Once one pending match exists, every match of the season in the result is
                    // listed, including those already done or active.
                    for (DocumentSnapshot document : snapshot)
                    {
                        if(((ArrayList)document.get("series")).get(1) != null && ((String)((ArrayList)document.get("series")).get(1)).equals(season))
                        {
                            final MatchDetails item = new MatchDetails();
                            System.out.println(document.get("series"));
                            System.out.println("Bhenssssssssssssss" + series);
                            item.matchId = document.getId();
                            item.title =  document.get("title").toString();
                            item.series = (String)((ArrayList)document.get("series")).get(0);
                            item.season = (String)((ArrayList)document.get("series")).get(1);
                            item.venue = document.get("venue").toString();
                            item.ATeam = (String)((ArrayList)document.get("teams")).get(0);
                            item.BTeam = (String)((ArrayList)document.get("teams")).get(1);

                            // The schedule field is read as epoch milliseconds; the pattern puts a
                            // literal # between the date part and the time part, so the split
                            // below yields the weekday, day and month first and the 12-hour time
                            // with its AM/PM marker second.
                            long sch = (long) document.get("schedule");
                            Date date = new Date(sch);
                            String pattern = "EEE, dd MMM'#'hh:mm aa";
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern,Locale.getDefault());
                            String schedule = sdf.format(date);

                            System.out.println(schedule);

                            String[] dates = schedule.split("#");
                            item.status1 = dates[0];
                            item.status2 = dates[1];

                            //For A Team Image
                            reference.child(item.ATeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri)
                                {
                                    item.ALogo = uri;
                                    adapter.notifyDataSetChanged();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e)
                                {
                                    // On failure the logo stays null, and a toast is shown for
                                    // each missing image while the fragment is attached.
                                    if (getContext() != null)
                                        Toast.makeText(getContext(),"Error loading image",Toast.LENGTH_SHORT).show();
                                    item.ALogo = null;
                                }
                            });

                            //For B Team Image
                            reference.child(item.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri)
                                {
                                    item.BLogo = uri;
                                    adapter.notifyDataSetChanged();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e)
                                {
                                    if (getContext() != null)
                                        Toast.makeText(getContext(),"Error loading image",Toast.LENGTH_SHORT).show();
                                    item.BLogo = null;
                                }
                            });

                            matches.add(item);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The upcoming matches may all belong to other seasons.
                    if (matches.isEmpty())
                        noRecord.setVisibility(View.VISIBLE);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                // A failed query shows the no-record text, stops the spinner and hides everything
                // inside the refresh layout.
                System.out.println("Faaiiiiiiiiilllleeeddd badddlllyyy");
                noRecord.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                showHideControls(View.GONE,swipeRefresh);
            }
        });
    }
    /**
     * Sets the visibility on every descendant of layout, recursing into nested groups; the
     * SwipeRefreshLayout passed in keeps its own visibility.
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
