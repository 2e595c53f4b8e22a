/*
 * Lists players stored in Firestore and lets the user search them and open a profile. It first
 * queries up to ten player documents into trending. Only if at least one has a "type" field does
 * it query the whole collection into allPlayers. The adapter is built on both lists and filters
 * them as the search text changes. Each player's picture URL is fetched from Firebase Storage in
 * the background, and every completion refreshes the adapter. Tapping a row starts
 * PlayerProfileActivity with the player's id, picture URL and name.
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

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class BrowsePlayersActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private SearchView search;
    private TextView noRecord;
    private FirebaseFirestore firestore=FirebaseFirestore.getInstance();
    private PlayersListRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout layout;
    /**
     * Root of the Storage folder that player pictures are read from, under "players/<id>".
     */
    private StorageReference ref= FirebaseStorage.getInstance().getReference().child("images");
    /**
     * These lists are handed to the adapter itself, so entries added after a load appear once
     * notifyDataSetChanged runs.
     */
    private List<PlayerItem> trending =new ArrayList<>();
    private List<PlayerItem> allPlayers =new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_players);
        toolbar=findViewById(R.id.browsePlayersToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noRecord=findViewById(R.id.noBrowsePlayersDataFound);
        noRecord.setVisibility(View.GONE);
        layout=findViewById(R.id.browsePlayersListLayout);
        search=findViewById(R.id.browsePlayersSearchView);
        recyclerView=findViewById(R.id.browsePlayersRecyclerView);
        adapter=new PlayersListRecyclerViewAdapter(BrowsePlayersActivity.this,trending,allPlayers,new PlayersListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayerItem item) {
                // Rows whose name contains "no record", in any letter case, open nothing.
                if(!item.name.toLowerCase().contains("no record")) {
                    Intent intent = new Intent(BrowsePlayersActivity.this, PlayerProfileActivity.class);
                    intent.putExtra("id", item.id);
                    // "img" holds the picture URL, or the literal "no" when no URL has arrived yet
                    // or none exists.
                    if(item.pro!=null)
                        intent.putExtra("img", item.pro.toString());
                    else
                        intent.putExtra("img", "no");

                    intent.putExtra("name", item.name);
                    startActivity(intent);

                }

            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // List controls stay hidden until load finds at least one player record.
        showHideControls(View.GONE,layout);
        load();

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning true marks the change as handled. Submit
                // returns false, so the SearchView keeps its default action.
                adapter.getFilter().filter(newText);
                return true;
            }
        });


    }
    private void load(){
        // Clearing first keeps a repeat load from duplicating rows.
        trending.clear();
        firestore.collection("players").limit(10).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                // On an empty result the loop below does nothing, so the !isRecord branch repeats
                // this same hiding.
                if(queryDocumentSnapshots.isEmpty()){
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE,layout);
                }

                boolean isRecord=false;
                for(QueryDocumentSnapshot doc:queryDocumentSnapshots){
                    // Only documents with a "type" field count as players; others are skipped and
                    // do not set isRecord.
                    if(doc.get("type")!=null){
                        isRecord=true;
                        noRecord.setVisibility(View.GONE);
                        showHideControls(View.VISIBLE,layout);
                        String id=doc.getId();
                        // "name" must be stored as a list with at least one entry; its first entry
                        // is shown.
                        String name=((ArrayList<String>)doc.get("name")).get(0);

                        PlayerItem item=new PlayerItem();
                        item.id=id;
                        item.name=name;
                        // "image" must be present. Its text counts as true only if it reads "true"
                        // in any case, e.g. "TRUE", otherwise no picture is fetched.
                        if(Boolean.parseBoolean(doc.get("image").toString())){
                            // The item is added below right away with pro still null; this lookup
                            // fills pro later, so the row first appears without a picture.
                            ref.child("players").child(id).getDownloadUrl()
                                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            item.pro=uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            item.pro=null;
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                        }
                        else{
                            item.pro=null;
                            adapter.notifyDataSetChanged();
                        }
                        trending.add(item);
                        adapter.notifyDataSetChanged();
                    }
                }
                if(!isRecord){
                    noRecord.setVisibility(View.VISIBLE);
                    showHideControls(View.GONE,layout);
                }
                else{
                    // The full list, which the search relies on, is fetched only after the
                    // trending query found a record.
                    loadAllPlayers();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                noRecord.setVisibility(View.VISIBLE);
                showHideControls(View.GONE,layout);
            }
        });
    }

    private void loadAllPlayers(){
        // Clearing keeps a repeat load from duplicating rows in the full list.
        allPlayers.clear();
        firestore.collection("players").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                for(QueryDocumentSnapshot doc:queryDocumentSnapshots){
                    // Applies the same "type" check as the trending query.
                    if(doc.get("type")!=null){
                        String id=doc.getId();
                        String name=((ArrayList<String>)doc.get("name")).get(0);

                        PlayerItem item=new PlayerItem();
                        item.id=id;
                        item.name=name;
                        if(Boolean.parseBoolean(doc.get("image").toString())){
                            ref.child("players").child(id).getDownloadUrl()
                                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            item.pro=uri;
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            item.pro=null;
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                        }
                        else{
                            item.pro=null;
                            adapter.notifyDataSetChanged();
                        }
                        allPlayers.add(item);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure only a toast is shown; the trending rows already loaded stay visible.
                Toast.makeText(BrowsePlayersActivity.this,"Failed to fetch data, Check your internet connection.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Recursively sets the visibility of every descendant of mViewGroup, but not of mViewGroup
     * itself.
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
