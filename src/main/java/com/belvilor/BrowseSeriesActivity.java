/*
 * Lists the documents of the Firestore "series" collection as searchable rows and opens
 * BrowseSeasonActivity for a tapped series. onCreate sets up the toolbar, the adapter over the
 * allSeries list and the search box, hides the list area, then calls load. load fills allSeries
 * from one asynchronous query and refreshes the adapter for each row, and again when each row's
 * image URL arrives from Firebase Storage. The query callback decides whether the list area or the
 * no-record text shows, using showHideControls to walk the layout's views.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class BrowseSeriesActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Both handles are taken when the activity object is built; ref points at the "images" folder
     * at the root of the default Storage bucket.
     */
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private SeriesListRecyclerViewAdapter adapter;
    /**
     * The adapter receives this list object in onCreate, and load only clears and refills it
     * rather than assigning a new one.
     */
    private List<PlayerItem> allSeries = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView noRecord;
    private LinearLayout layout;
    private SearchView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_series);

        toolbar = findViewById(R.id.browseSeriesToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noRecord = findViewById(R.id.noBrowseSeriesDataFound);
        noRecord.setVisibility(View.GONE);
        layout = findViewById(R.id.browseSeriesListLayout);
        search = findViewById(R.id.browseSeriesSearchView);

        recyclerView = findViewById(R.id.browseSeriesRecyclerView);
        adapter = new SeriesListRecyclerViewAdapter(BrowseSeriesActivity.this,
                allSeries, new SeriesListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayerItem series) {
                // Rows whose name contains "no record" in any letter case ignore taps; any other
                // row opens BrowseSeasonActivity and passes the Firestore document id under "id".
                if (!series.name.toLowerCase().contains("no record")){
                    Intent intent = new Intent(BrowseSeriesActivity.this,
                            BrowseSeasonActivity.class);
                    intent.putExtra("id", series.id);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(BrowseSeriesActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Every view inside the list layout is hidden before the query starts; load's callback
        // shows them again once a document arrives, or shows the no-record text instead.
        showHideControls(View.GONE, layout);
        load();

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each edit of the query text, including clearing it, is handed to the adapter's
                // filter; true marks the change as handled.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void load() {
        // Emptied before the query so that a repeat call does not list rows twice.
        allSeries.clear();
        firestore.collection("series").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot snapshot = task.getResult();
                            // flag records whether at least one existing document was listed; a
                            // successful query with zero documents leaves it false and falls
                            // through to the no-record state below.
                            boolean flag = false;
                            if (snapshot!=null) {
                                for (DocumentSnapshot document : snapshot) {
                                    if (document.exists()) {
                                        flag = true;
                                        showHideControls(View.VISIBLE, layout);
                                        noRecord.setVisibility(View.GONE);
                                        PlayerItem series = new PlayerItem();
                                        // The row label is the document id followed by its
                                        // "series_type" field in brackets, e.g. id "Cup" with type
                                        // "T20" gives "Cup (T20)", while the bare id is kept for
                                        // navigation.
                                        series.name = document.getId() + " ("
                                                + document.get("series_type").toString()
                                                + ")";
                                        series.id = document.getId();
                                        // The image lives at images/series/<lowercased id>. Its
                                        // URL arrives after this loop, so the row is drawn first
                                        // without an image and redrawn when a callback sets
                                        // series.pro.
                                        ref.child("series").child(document.getId()
                                                .toLowerCase())
                                                .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri uri) {
                                                // series is this iteration's own object, captured by
                                                // the callback, so the URL lands on the right row
                                                // whenever it arrives, even after the loop has
                                                // finished.
                                                series.pro = uri;
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // A missing or unreadable image still triggers a
                                                // refresh, which leaves the row in its no-image
                                                // state.
                                                series.pro = null;
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                        allSeries.add(series);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            if (!flag){
                                showHideControls(View.GONE, layout);
                                noRecord.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The query itself failed: the list stays hidden, the no-record text
                            // shows and a short toast points at the connection.
                            showHideControls(View.GONE, layout);
                            noRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(BrowseSeriesActivity.this, "Failed to fetch data, " +
                                    "Check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // Applies the visibility to every descendant view of the layout.
    private void showHideControls(int visibility, ViewGroup layout) {
        // Recursion changes only the children at each level, never the ViewGroup passed in, so the
        // root layout keeps its own visibility.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child .setVisibility(visibility);
            if (child instanceof ViewGroup) {
                showHideControls(visibility, (ViewGroup)child);
            }
        }
    }
}
