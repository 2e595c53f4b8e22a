/*
 * Lists the documents of the Firestore "teams" collection as searchable rows and opens
 * ViewTeamActivity for a tapped team. onCreate sets up the toolbar, the adapter over the teams
 * list and the search box, hides the list area and calls load. load adds one row per returned
 * document and requests each team's logo URL from Firebase Storage, redrawing the list when that
 * lookup succeeds or fails. Separate success and failure listeners on the query choose between the
 * list and the no-record text.
 */
package com.belvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class BrowseTeamsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private StorageReference ref = FirebaseStorage.getInstance().getReference().child("images");
    private RecyclerView recyclerView;
    private TeamsListRecyclerViewAdapter adapter;
    /**
     * The adapter is given this same list object in onCreate; load clears and refills it in place.
     */
    private List<Team> teams = new ArrayList<>();
    private TextView noRecord;
    private LinearLayout layout;
    private SearchView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_teams);

        toolbar = findViewById(R.id.browseTeamsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noRecord = findViewById(R.id.noBrowseTeamsDataFound);
        noRecord.setVisibility(View.GONE);
        layout = findViewById(R.id.teamsListLayout);
        search = findViewById(R.id.browseTeamsSearchView);

        recyclerView = findViewById(R.id.browseTeamsRecyclerView);
        adapter = new TeamsListRecyclerViewAdapter(BrowseTeamsActivity.this,
                teams, new TeamsListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Team team) {
                // Rows whose name contains "no record" in any letter case ignore taps.
                if (!team.teamName.toLowerCase().contains("no record")) {
                    Intent intent = new Intent(BrowseTeamsActivity.this, ViewTeamActivity.class);
                    // The next screen identifies the team by its name, not by a document id. The
                    // logo Uri goes under "image" in string form, or none while it has no logo.
                    intent.putExtra("team", team.teamName);
                    String uri = team.teamLogo == null ? null : team.teamLogo.toString();
                    intent.putExtra("image", uri);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(BrowseTeamsActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        {
            showHideControls(View.GONE, layout);
            load();
        }
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit falls to the SearchView default, since the adapter's filter already runs
                // on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void init() {}

    private void load() {
        // Emptied before the query so that a repeat load does not duplicate rows.
        teams.clear();

        firestore.collection("teams").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {
                        // An empty but successful result only shows the no-record text; the list
                        // area stays as it was, which is hidden after onCreate.
                        if (!snapshot.isEmpty()) {
                            for (DocumentSnapshot dataSnapshot : snapshot) {
                                Team team = new Team();
                                // The "name" field is both the row label and the key of the logo
                                // path images/teams/<lowercased name>; e.g. "Red Hawks" is looked
                                // up at images/teams/red hawks.
                                team.teamName = dataSnapshot.get("name").toString();
                                ref.child("teams").child(team.teamName.toLowerCase())
                                        .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // The callback holds this iteration's team object, so the
                                        // logo reaches the right row whenever the URL arrives.
                                        team.teamLogo = uri;
                                        adapter.notifyDataSetChanged();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // If no logo is found or the lookup fails, teamLogo stays
                                        // null, which the click handler turns into a null "image"
                                        // extra.
                                        team.teamLogo = null;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // The row is added without a logo and shown at once; the list area
                                // becomes visible from the first team on.
                                teams.add(team);
                                showHideControls(View.VISIBLE, layout);
                                noRecord.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            noRecord.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On a failed query the list is emptied and hidden, and the no-record text
                        // is shown.
                        teams.clear();
                        showHideControls(View.GONE, layout);
                        noRecord.setVisibility(View.VISIBLE);
                    }
                });
    }

    // Applies the visibility to every descendant view of the layout.
    private void showHideControls(int visibility, ViewGroup layout) {
        // Only the children at each level change, never the ViewGroup passed in, so the root keeps
        // its own visibility.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child .setVisibility(visibility);
            if (child instanceof ViewGroup) {
                showHideControls(visibility, (ViewGroup)child);
            }
        }
    }

    /**
     * Sets enabled on every descendant of the layout and recurses into nested groups; as with
     * showHideControls, the layout passed in is not changed itself.
     */
    private void disableEnableControls(boolean enable, ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child .setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }
}
