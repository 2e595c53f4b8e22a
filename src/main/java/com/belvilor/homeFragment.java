/*
 * Builds the home screen from two Firestore queries: a paged strip of up to ten upcoming matches
 * and a list of up to ten recent news items. onCreateView inflates the layout, hides both sections
 * and attaches adapters backed by the upMatches and news lists. It then starts loadUp and
 * loadNews. Each success callback fills its list, reveals its section and notifies its adapter.
 * Logo and image download URLs are fetched afterwards from Firebase Storage under "images", and
 * each one that arrives triggers another notify. Tapping a news item stores it in the static item
 * field and then opens NewsDetailsActivity.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class homeFragment extends Fragment {
    View view;
    private LinearLayout upLayout, recentLayout;
    private ViewPager upViewpager;
    private RecyclerView recentNews;
    private NewsRecyclerAdapter newsAdapter;
    private MainPageUpcomingMatchesAdapter upAdapter;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    final StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private List<MatchDetails> upMatches = new ArrayList<>();
    /**
     * Holds the news item most recently tapped, set just before NewsDetailsActivity starts; being
     * static, it outlives this fragment instance.
     */
    public static NewsItem item;


    /**
     * Filled in onCreateView once resources are available; loadUp indexes it by match position.
     */
    Integer[] colors = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.home,container,false);
        // Five colours are repeated to give ten entries, one for each match the limit(10) query
        // can return, so the sixth match gets color1 again.
        colors = new Integer[]{
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color2),
                getResources().getColor(R.color.color3),
                getResources().getColor(R.color.color4),
                getResources().getColor(R.color.color5),

                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color2),
                getResources().getColor(R.color.color3),
                getResources().getColor(R.color.color4),
                getResources().getColor(R.color.color5)
        };
        upLayout = view.findViewById(R.id.featuredMatchesHomeLayout);
        upViewpager = view.findViewById(R.id.featuredMatchesViewPager);
        // Both sections start hidden and are shown only when their query returns data.
        showHideControls(View.GONE,upLayout);

        recentLayout = view.findViewById(R.id.recentMatchesHomeLayout);
        recentNews = view.findViewById(R.id.recentMatchesRecyclerView);
        showHideControls(View.GONE,recentLayout);

        upAdapter = new MainPageUpcomingMatchesAdapter(getContext(),upMatches);
        upViewpager.setAdapter(upAdapter);
        // Padding is in pixels: each page is inset 80 horizontally and 5 vertically inside the
        // pager.
        upViewpager.setPadding(80,5,80,5);

        // news is a field initialiser, so it already exists here even though it is declared
        // further down. The click handler scans the whole list for the id; if ids repeat, item
        // ends as the last match and an activity starts for each match.
        newsAdapter = new NewsRecyclerAdapter(news,getContext(),new NewsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                System.out.println(id);
                for (NewsItem newsItem : news){
                    if  (newsItem.id.equals(id)){
                        item = newsItem;
                        Intent intent = new Intent(getContext(),NewsDetailsActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recentNews.setNestedScrollingEnabled(false);
        recentNews.setLayoutManager(linearLayoutManager);
        recentNews.setHasFixedSize(true);
        recentNews.setAdapter(newsAdapter);
        recentNews.setItemAnimator(new DefaultItemAnimator());

        // The two loads run independently, and their callbacks may finish in either order.
        loadUp();
        loadNews();
        return view;
    }

    private void loadUp () {
        // Minute precision; the literal 'T' only has to match between the format and parse calls
        // that follow.
        final SimpleDateFormat sdf= new SimpleDateFormat("MMM dd, yyyy 'T' HH:mm", Locale.getDefault());

        // Clearing and notifying first keeps a reload from appending to matches already shown.
        upMatches.clear();
        upAdapter.notifyDataSetChanged();
        try {

            // Current time truncated to the minute
            Date date = new Date();
            // Formatting and then parsing drops the seconds and milliseconds, so a match scheduled
            // earlier in the current minute still passes the filter; a ParseException is caught
            // below.
            date = sdf.parse(sdf.format(date));

            showHideControls(View.GONE,upLayout);
            // Asks for matches whose schedule (stored as epoch milliseconds, cast to Long below)
            // is now or later and whose status is "none", earliest first, at most ten.
            firestore.collection("matches").orderBy("schedule",Query.Direction.ASCENDING).limit(10)
                    .whereGreaterThanOrEqualTo("schedule",date.getTime()).whereEqualTo("status","none").get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            System.out.println("Ddddddddooonneee");
                            // The query already limits status to "none", so this flag is true
                            // exactly when at least one document came back.
                            boolean status = false;
                            for (DocumentSnapshot dataSnapshot : queryDocumentSnapshots){
                                if (!dataSnapshot.get("status").toString().equals("done") && !dataSnapshot.get("status").toString().equals("active")){
                                    status = true;
                                }
                            }
                            if (status) {
                                int t = 0;
                                for (final DocumentSnapshot dataSnapshot : queryDocumentSnapshots) {
                                    final MatchDetails item = new MatchDetails();
                                    item.matchId = dataSnapshot.getId();
                                    item.title = dataSnapshot.get("title").toString();
                                    // "series" and "teams" must each be arrays with at least two
                                    // entries: series holds series then season, and teams holds
                                    // team A then team B.
                                    item.series = ((ArrayList<String>) dataSnapshot.get("series")).get(0);
                                    item.season = ((ArrayList<String>) dataSnapshot.get("series")).get(1);
                                    item.venue = dataSnapshot.get("venue").toString();
                                    item.ATeam = ((ArrayList<String>) dataSnapshot.get("teams")).get(0);
                                    item.BTeam = ((ArrayList<String>) dataSnapshot.get("teams")).get(1);
                                    Long millisecond = (Long) dataSnapshot.get("schedule");
                                    Date da = new Date(millisecond);
                                    // The '#' literal marks where the string is split, so dd[0]
                                    // becomes the weekday, day and month text and dd[1] the
                                    // 12-hour time with AM/PM.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM'#'hh:mm aa", Locale.getDefault());
                                    String[] dd = simpleDateFormat.format(da).split("#");
                                    item.status1 = dd[0];
                                    item.status2 = dd[1];

                                    // Logos are looked up under images/teams/<lower-cased team
                                    // name>. Each URL arrives after the item is already in the
                                    // list, so the adapter is notified again. On failure the toast
                                    // is shown only while the fragment still has a context, and
                                    // the logo stays null.
                                    ref.child("teams").child(item.ATeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            item.ALogo = uri;
                                            System.out.println("Image A ADDEEEEEEEEEEEEEEEEEEDDDDDDDDDDDDDDDDDDDDDDD");
                                            upAdapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            if (getContext() != null) Toast.makeText(getContext(),"Error loading image",Toast.LENGTH_SHORT).show();
                                            item.ALogo = null;
                                        }
                                    });
                                    ref.child("teams").child(item.BTeam.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            item.BLogo = uri;
                                            System.out.println("Image B ADDEEEEEEEEEEEEEEEEEEDDDDDDDDDDDDDDDDDDDDDDD");
                                            upAdapter.notifyDataSetChanged();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {

                                            if (getContext() != null) Toast.makeText(getContext(),"Error loading image",Toast.LENGTH_SHORT).show();
                                            item.BLogo = null;
                                        }
                                    });
                                    // Venue images live under images/venues/<lower-cased venue>;
                                    // on failure there is no toast and the image stays null.
                                    ref.child("venues").child(item.venue.toLowerCase()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            item.venueImage = uri;
                                            System.out.println("Image C ADDEEEEEEEEEEEEEEEEEEDDDDDDDDDDDDDDDDDDDDDDD");
                                            upAdapter.notifyDataSetChanged();

                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            item.venueImage = null;
                                        }
                                    });
                                    // Runs for every match, but only the first call changes
                                    // anything visible.
                                    showHideControls(View.VISIBLE,upLayout);

                                    // t counts matches in query order; because limit(10) caps the
                                    // loop, t never passes 9, the last index of colors.
                                    item.color = colors[t];t++;

                                    // Each item is added before its images resolve, so its logos
                                    // and venue image are null until the storage callbacks fill
                                    // them in.
                                    upMatches.add(item);
                                    upAdapter.notifyDataSetChanged();

                                }
                            } else {
                                // An empty result keeps the section hidden, and a failed query
                                // does the same below.
                                showHideControls(View.GONE,upLayout);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    showHideControls(View.GONE,upLayout);
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(getContext(),"Error getting data because of date issue.",Toast.LENGTH_SHORT).show();
        }
    }
    private List<NewsItem> news = new ArrayList<>();
    private void loadNews(){
        news.clear();
        // Fetches the ten newest items by "time", newest first.
        firestore.collection("news").orderBy("time",Query.Direction.DESCENDING).limit(10)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                if (!queryDocumentSnapshots.isEmpty() ) {
                    for (DocumentSnapshot dataSnapshot : queryDocumentSnapshots) {
                        final NewsItem item = new NewsItem();
                        item.id = dataSnapshot.getId();
                        item.title = dataSnapshot.get("title").toString();
                        item.descp = dataSnapshot.get("descp").toString();
                        // "time" must be a whole number: it is parsed from its string form here
                        // and cast to Long just below.
                        item.schedule = Long.parseLong(dataSnapshot.get("time").toString());

                        Long millisecond = (Long) dataSnapshot.get("time");
                        Date da = new Date(millisecond);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM'#'hh:mm aa", Locale.getDefault());
                        String val = simpleDateFormat.format(da);
                        System.out.println(val);
                        String[] dd = val.split("#");
                        // For example, a formatted "Mon, 05 Feb#09:30 AM" becomes "Mon, 05 Feb at
                        // 09:30 AM".
                        item.time = dd[0] + " at " + dd[1];

                        ref.child("news").child(item.id).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                item.img = uri;
                                newsAdapter.notifyDataSetChanged();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                item.img = null;
                            }
                        });
                        showHideControls(View.VISIBLE,recentLayout);
                        news.add(item);
                        // Re-sorts by NewsItem's own ordering after every addition, so the list
                        // order can differ from the query's newest-first order.
                        Collections.sort(news);
                        newsAdapter.notifyDataSetChanged();
                    }
                } else {
                    showHideControls(View.GONE,recentLayout);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                showHideControls(View.GONE,recentLayout);
            }
        });
    }

    // Recursively sets the visibility of all descendants of the layout
    private void showHideControls (final int visible, final ViewGroup layout){
        // Only the descendants change; the layout passed in keeps its own visibility.
        for ( int i = 0; i < layout.getChildCount(); i++ ) {
            View view = layout.getChildAt(i);
            view.setVisibility(visible);
            if ( view instanceof ViewGroup ) {
                showHideControls(visible, (ViewGroup)view);
            }
        }
    }
}
