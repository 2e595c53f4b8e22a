/*
 * Shows the seasons of one series and opens a chosen season. The series id arrives in the "id"
 * extra and becomes the toolbar title. It reads the Firestore document seasons/<series> and lists
 * that document's field names as season names. Tapping a season starts SeasonDetailsActivity with
 * both the series and the season.
 */
package com.belvilor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrowseSeasonActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private FirebaseFirestore firestore=FirebaseFirestore.getInstance();
    private SeasonsListRecyclerAdapter adapter;
    private LinearLayout layout;
    private TextView noRecord;
    private RecyclerView recyclerView;
    private List<String> allSeasons=new ArrayList<>();
    private String selectedSeries="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_season);
        // The series id is required: it names the Firestore document read in load and is passed on
        // with every season tap.
        selectedSeries=getIntent().getStringExtra("id");
        toolbar=findViewById(R.id.browseSeasonToolbar);
        // Set before setSupportActionBar, which otherwise puts the app's name there.
        toolbar.setTitle(selectedSeries);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noRecord=findViewById(R.id.noBrowseSeasonDataFound);
        noRecord.setVisibility(View.GONE);
        layout=findViewById(R.id.browseSeasonListLayout);
        recyclerView=findViewById(R.id.browseSeasonsRecyclerView);
        // The adapter shares allSeasons, so keys added in load show once notifyDataSetChanged
        // runs.
        adapter=new SeasonsListRecyclerAdapter(allSeasons, new SeasonsListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                Intent intent=new Intent(BrowseSeasonActivity.this,SeasonDetailsActivity.class);
                intent.putExtra("series",selectedSeries);
                intent.putExtra("season",item);
                startActivity(intent);
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The list stays hidden until load confirms the series document exists.
        showHideControls(View.GONE,layout);

        load();
    }
    private void load(){
        // Clearing first keeps a repeat load from duplicating seasons.
        allSeasons.clear();
        firestore.collection("seasons").document(selectedSeries).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        System.out.println("Is Existssssss");
                        System.out.println(documentSnapshot);
                        // A missing document is treated as no data, like a failed read, but
                        // without the toast.
                        if(documentSnapshot.exists()) {
                            noRecord.setVisibility(View.GONE);
                            showHideControls(View.VISIBLE,layout);
                            System.out.println("Yesss Existssssss");
                            Map<String, Object> map = documentSnapshot.getData();
                            // Even when the document exists, a null map adds nothing, and the list
                            // area stays visible but empty.
                            if(map!=null) {
                                // each key of the series document is a season name
                                Set<String> keys = map.keySet();
                                // Seasons appear in the order the map's key set gives them; no
                                // sorting is done.
                                allSeasons.addAll(keys);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            System.out.println("Nooo Existssssss");
                            noRecord.setVisibility(View.VISIBLE);
                            showHideControls(View.GONE,layout);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed read hides the list, shows the no-data text and a toast.
                noRecord.setVisibility(View.VISIBLE);
                showHideControls(View.GONE,layout);
                Toast.makeText(BrowseSeasonActivity.this,"Failed to fetch data, Check your internet connection.",Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Recursively sets the visibility of every descendant of mViewGroup, leaving the group itself
     * unchanged.
     */
    private void showHideControls(int visibility, ViewGroup mViewGroup){
        for (int i = 0;i < mViewGroup.getChildCount(); i++)
        {
            View view = mViewGroup.getChildAt(i);
            view.setVisibility(visibility);
            if(view instanceof ViewGroup)
                showHideControls(visibility, (ViewGroup)view);
        }
    }
}
