/*
 * Shows the INFO tab of a player's profile. onCreateView copies the name, id and picture Uri from
 * PlayerProfileActivity's static fields into a PlayerProfileDetails and fills the header at once.
 * load() then fetches players/{id} from Firestore, and on success loadPersonalInfo() writes the
 * parsed fields into the labels. The static fields must already be set when the view is created,
 * because the id picks the document to fetch.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PlayerInfoFragment extends Fragment {
    private View view;
    private TextView nameMain, name, dob, role, batStyle, bowlStyle, teams;
    private CircleImageView profile;
    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private PlayerProfileDetails player = new PlayerProfileDetails();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_info_fragment, container, false);
        // init must run right after inflation and before any setText call, since it binds every
        // label field from view.
        this.init();

        player.name = PlayerProfileActivity.name;
        player.id = PlayerProfileActivity.id;
        player.pro = PlayerProfileActivity.pro;

        nameMain.setText(player.name.toUpperCase());
        name.setText(player.name);

        // A null Uri means the player has no picture, so the bundled default image is shown
        // instead.
        if (player.pro != null) {
            Glide.with(getContext()).load(player.pro).into(profile);
        } else {
            Glide.with(getContext()).load(R.drawable.defaultpro).into(profile);
        }

        this.load();

        return view;
    }

    private void init() {
        nameMain = view.findViewById(R.id.viewPlayerName);
        name = view.findViewById(R.id.playerName);
        dob = view.findViewById(R.id.playerBornDate);
        role = view.findViewById(R.id.playerRole);
        batStyle = view.findViewById(R.id.playerBattingStyle);
        bowlStyle = view.findViewById(R.id.playerBowlingStyle);
        profile = view.findViewById(R.id.viewPlayerProfileView);
        teams = view.findViewById(R.id.playerMajorTeams);
    }

    private void load() {

        // This is an async fetch of players/{id}. If the document does not exist, the detail
        // labels keep whatever text the layout gives them; if the fetch fails, a toast says so.
        firestore.collection("players").document(player.id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                if (documentSnapshot.exists()) {

                    // Raw fields become display text, e.g. batting_hand "Right" gives "Right
                    // Handed Batsman", and bowling_hand "Left" with bowling_style "Spin" gives
                    // "Left Arm Spin".
                    player.batStyle = documentSnapshot.get("batting_hand").toString() + " Handed Batsman";

                    // When "other" is "Wicket Keeper", the role is fixed, bowling shows "-", and
                    // the type and bowling fields are not read.
                    if (documentSnapshot.get("other") != null && documentSnapshot.get("other").equals("Wicket Keeper")) {
                        player.role = "Wicket Keeper Batsman";
                        player.bowlStyle = "-";
                    } else {
                        player.role = documentSnapshot.get("type").toString();
                        player.bowlStyle = documentSnapshot.get("bowling_hand").toString() + " Arm " + documentSnapshot.get("bowling_style").toString();
                    }

                    player.dob = documentSnapshot.get("dob").toString();
                    player.teams.clear();
                    player.teams = (ArrayList) documentSnapshot.get("teams");

                    // Labels are only touched after every field has been parsed.
                    loadPersonalInfo();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The callback can arrive after the fragment is detached, when getContext() is
                // null; the toast is skipped then.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Failed to fetch details, check your internet connection",
                            Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadPersonalInfo() {
        //to show at main screen
        dob.setText(player.dob);
        role.setText(player.role);
        batStyle.setText(player.batStyle);
        bowlStyle.setText(player.bowlStyle);

        // Each team gets a leading space and every team after the first gets a comma before it, so
        // ["A","B"] gives " A, B". pos only has to differ from 0 after the first pass, which the
        // decrement ensures.
        String showteams = "";
        int pos = 0;
        for (String team : player.teams) {
            if (pos != 0) {
                showteams += ",";
            }
            showteams += " " + team;
            pos--;
        }
        teams.setText(showteams);

    }
}
