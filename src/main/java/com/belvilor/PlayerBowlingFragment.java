/*
 * Shows a player's bowling career split into five match formats, rebuilt live from the realtime
 * database. load() listens on bowling/<id>, where each child is one spell keyed by a match
 * document id. For each spell it reads that match in Firestore, follows the match's first series
 * to the series document, and adds the spell to the accumulator whose format equals the series'
 * series_type. After each series lookup completes, loadT10 through loadODI redraw all five tables
 * from the running totals, so the screen fills in as lookups return. The latest field ties lookups
 * to the snapshot that started them, and the listener field lets onDestroyView detach what
 * onCreateView attached.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PlayerBowlingFragment extends Fragment {
	private View view;
	private PlayerProfileDetails player = new PlayerProfileDetails();
	/**
	 * Root of the realtime database. load() and onDestroyView both build the bowling/<id> path
	 * from it, and removal only takes effect when both build the same path.
	 */
	private DatabaseReference database = FirebaseDatabase.getInstance().getReference();
	/**
	 * Source of the matches and series collections, which decide the format each spell counts
	 * toward.
	 */
	private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
	/**
	 * Copied from the static PlayerProfileActivity.id when the fragment is constructed, so that
	 * value must be set first. A later change to it moves neither the listener nor the path that
	 * onDestroyView removes from.
	 */
	private String id = PlayerProfileActivity.id;
	/** The bowling node's listener, removed when the view is destroyed. */
	private ValueEventListener listener;
	/** The last bowling data; lookups started for an earlier one no longer draw. */
	private DataSnapshot latest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view field is set before load() because the drawing methods run later from
		// asynchronous callbacks and look up their TextViews in this layout.
		view = inflater.inflate(R.layout.player_bowling_fragment, container, false);
		load();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses the same bowling/<id> path and the same listener object that load() attached.
		// Without this, later database changes would keep starting lookups and redraws for a view
		// that is gone.
		database.child("bowling").child(id).removeEventListener(listener);
	}
	
	/**
	 * Only attaches the listener and returns before any data arrives. All counting and drawing
	 * happen in the callbacks below.
	 */
	private void load(){
		// addValueEventListener keeps listening, so the whole tally is rebuilt each time anything
		// under this player's bowling node changes, until onDestroyView removes the listener.
		listener = database.child("bowling")
				.child(id)
				.addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(@NonNull DataSnapshot snapshot) {
						// Set even when the node does not exist, so lookups still pending from the
						// previous data stop drawing. Nothing is cleared in that case, and the
						// tables keep what they last showed.
						latest = snapshot;
						if (snapshot.exists()){
							// Fresh accumulators are made for every snapshot, so totals are summed
							// from scratch on each change rather than adjusted. The callbacks
							// below close over these five objects, so every lookup started from
							// one snapshot adds to the same set.
							PlayerProfileDetails
									.BowlingCareer t10 = new PlayerProfileDetails.BowlingCareer();
							t10.matchType = "t10";
							
							PlayerProfileDetails
									.BowlingCareer t20 = new PlayerProfileDetails.BowlingCareer();
							t20.matchType = "t20";
							
							PlayerProfileDetails
									.BowlingCareer t25 = new PlayerProfileDetails.BowlingCareer();
							t25.matchType = "t25";
							
							PlayerProfileDetails
									.BowlingCareer t30 = new PlayerProfileDetails.BowlingCareer();
							t30.matchType = "t30";
							
							PlayerProfileDetails
									.BowlingCareer ODI = new PlayerProfileDetails.BowlingCareer();
							ODI.matchType = "ODI";
							
							// Each child key is a match document id, and its value holds that
							// spell's runs, overs, maidens and wkts. The lookups for all children
							// run at once, so spells are added in whatever order their series
							// lookups complete.
							for (
									DataSnapshot snap :
											snapshot.getChildren()
							) {
								Task<DocumentSnapshot> task =
										firestore.collection("matches")
												.document(snap.getKey())
												.get();
								
								// The match document is read only to reach its series.
								task.addOnSuccessListener(
										new OnSuccessListener<DocumentSnapshot>() {
											@Override
											public void onSuccess(DocumentSnapshot documentSnapshot) {
												// The match's "series" field is read as a list, and
												// its first entry is the id of the series document.
												String seriesId = (String) ((ArrayList) documentSnapshot.get("series")).get(0);
												// Second lookup: the series document carries the
												// series_type that picks which accumulator this
												// spell joins.
												firestore.collection("series")
														.document(seriesId)
														.get()
														.addOnCompleteListener
																(new OnCompleteListener<DocumentSnapshot>() {
																	@Override
																	public void onComplete(@NonNull Task<DocumentSnapshot> task) {
																		// A lookup started for older data adds nothing. If
																		// the series lookup fails, the match is skipped and
																		// a Toast says so.
																		if (snapshot != latest) return;
																		if (task.isSuccessful()) {
																			// series_type is lower-cased before comparison, so
																			// "T20" and "t20" both land in t20. A type that
																			// matches none of the five branches adds nothing,
																			// but the tables are still redrawn below.
																			DocumentSnapshot document = task.getResult();
																			if (document.get("series_type").toString().toLowerCase().equals("t10")) {
																				// matches counts spells, one for each child of the
																				// bowling node in this format, and exists marks that
																				// the format has at least one.
																				t10.matches++;
																				t10.exists = true;
																				// Each stat is read through toString and then
																				// parsed, so it may be stored either as a number or
																				// as a numeric string.
																				t10.runs = t10.runs + Integer.parseInt(snap.child("runs").getValue().toString());
																				// overs is in cricket notation, with whole overs
																				// before the point and balls after it, so 3.4 means
																				// three overs and four balls. Formatting with
																				// Locale.US symbols always gives a point as the
																				// separator, which Double.parseDouble can read back,
																				// and rounding to two places trims binary noise
																				// before the split.
																				double overs = Double.parseDouble(snap.child("overs").getValue().toString());
																				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
																				overs = Double.parseDouble(df.format(overs));
																				// Example: 3.4 gives nOvers 3, and 3.4 minus 3 times
																				// 10 comes out just under 4, which round turns into
																				// nBalls 4. The spell therefore adds 3 × 6 + 4 = 22
																				// balls.
																				int nOvers = (int) Math.floor(overs);
																				int nBalls = (int) Math.round((overs - nOvers) * 10);
																				t10.balls = t10.balls + ((nOvers * 6) + nBalls);
																				t10.maidens = t10.maidens + Integer.parseInt(snap.child("maidens").getValue().toString());
																				t10.wkts = t10.wkts + Integer.parseInt(snap.child("wkts").getValue().toString());
																				
																				
																				// For this spell's economy, each leftover ball
																				// counts as 0.167 of an over. Four balls give 0.668,
																				// formatted to 0.67, so 3.4 overs divide as 3.67.
																				overs = (double) nOvers + Double.parseDouble(df.format(((double) nBalls * 0.167)));
																				
																				// Economy here is runs per over for this spell
																				// alone, rounded to two places: 24 runs over 3.67
																				// gives 6.539…, kept as 6.54. It is used only to
																				// rank equal-wicket spells for best bowling.
																				double eco = Double.parseDouble(df.format(Double.parseDouble(snap.child("runs").getValue().toString()) / overs));
																				
																				// A higher wicket count always replaces the best
																				// figures, and with equal wickets a lower economy
																				// does; the first spell always sets them. bb is
																				// stored as "wickets/runs", for example "3/24",
																				// together with the runs and economy behind it.
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) > t10.wktsInBB) {
																					t10.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																					t10.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																					t10.ecoInBB = eco;
																					t10.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																				} else if (Integer.parseInt(snap.child("wkts").getValue().toString()) == t10.wktsInBB) {
																					// With equal wickets, only a lower economy wins. A
																					// 3/30 at 7.5 replaces a 3/36 at 9.0, while a 2/10
																					// never replaces a 3/40 because the wicket count is
																					// compared first.
																					if (t10.bb.equals("-") || eco < t10.ecoInBB) {
																						t10.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																						t10.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																						t10.ecoInBB = eco;
																						t10.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																					}
																				}
																				
																				// Each spell of five or more wickets adds exactly
																				// one to fifer, so a seven-wicket spell still counts
																				// once.
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) >= 5) {
																					t10.fifer++;
																				}
																			} else if (document.get("series_type").toString().toLowerCase().equals("t20")) {
																				// Same steps as the t10 branch, applied to the t20
																				// accumulator. An arithmetic change in one branch
																				// has to be repeated in all five branches to keep
																				// the formats consistent.
																				t20.matches++;
																				t20.exists = true;
																				t20.runs = t20.runs + Integer.parseInt(snap.child("runs").getValue().toString());
																				double overs = Double.parseDouble(snap.child("overs").getValue().toString());
																				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
																				overs = Double.parseDouble(df.format(overs));
																				int nOvers = (int) Math.floor(overs);
																				int nBalls = (int) Math.round((overs - nOvers) * 10);
																				t20.balls = t20.balls + ((nOvers * 6) + nBalls);
																				t20.maidens = t20.maidens + Integer.parseInt(snap.child("maidens").getValue().toString());
																				t20.wkts = t20.wkts + Integer.parseInt(snap.child("wkts").getValue().toString());
																				
																				
																				overs = (double) nOvers + Double.parseDouble(df.format(((double) nBalls * 0.167)));
																				
																				double eco = Double.parseDouble(df.format(Double.parseDouble(snap.child("runs").getValue().toString()) / overs));
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) > t20.wktsInBB) {
																					t20.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																					t20.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																					t20.ecoInBB = eco;
																					t20.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																				} else if (Integer.parseInt(snap.child("wkts").getValue().toString()) == t20.wktsInBB) {
																					if (t20.bb.equals("-") || eco < t20.ecoInBB) {
																						t20.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																						t20.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																						t20.ecoInBB = eco;
																						t20.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																					}
																				}
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) >= 5) {
																					t20.fifer++;
																				}
																			} else if (document.get("series_type").toString().toLowerCase().equals("t25")) {
																				// Same steps as the t10 branch, applied to the t25
																				// accumulator.
																				t25.matches++;
																				t25.exists = true;
																				t25.runs = t25.runs + Integer.parseInt(snap.child("runs").getValue().toString());
																				double overs = Double.parseDouble(snap.child("overs").getValue().toString());
																				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
																				overs = Double.parseDouble(df.format(overs));
																				int nOvers = (int) Math.floor(overs);
																				int nBalls = (int) Math.round((overs - nOvers) * 10);
																				t25.balls = t25.balls + ((nOvers * 6) + nBalls);
																				t25.maidens = t25.maidens + Integer.parseInt(snap.child("maidens").getValue().toString());
																				t25.wkts = t25.wkts + Integer.parseInt(snap.child("wkts").getValue().toString());
																				
																				
																				overs = (double) nOvers + Double.parseDouble(df.format(((double) nBalls * 0.167)));
																				
																				double eco = Double.parseDouble(df.format(Double.parseDouble(snap.child("runs").getValue().toString()) / overs));
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) > t25.wktsInBB) {
																					t25.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																					t25.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																					t25.ecoInBB = eco;
																					t25.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																				} else if (Integer.parseInt(snap.child("wkts").getValue().toString()) == t25.wktsInBB) {
																					if (t25.bb.equals("-") || eco < t25.ecoInBB) {
																						t25.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																						t25.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																						t25.ecoInBB = eco;
																						t25.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																					}
																				}
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) >= 5) {
																					t25.fifer++;
																				}
																			} else if (document.get("series_type").toString().toLowerCase().equals("t30")) {
																				// Same steps as the t10 branch, applied to the t30
																				// accumulator.
																				t30.matches++;
																				t30.exists = true;
																				t30.runs = t30.runs + Integer.parseInt(snap.child("runs").getValue().toString());
																				double overs = Double.parseDouble(snap.child("overs").getValue().toString());
																				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
																				overs = Double.parseDouble(df.format(overs));
																				int nOvers = (int) Math.floor(overs);
																				int nBalls = (int) Math.round((overs - nOvers) * 10);
																				t30.balls = t30.balls + ((nOvers * 6) + nBalls);
																				t30.maidens = t30.maidens + Integer.parseInt(snap.child("maidens").getValue().toString());
																				t30.wkts = t30.wkts + Integer.parseInt(snap.child("wkts").getValue().toString());
																				
																				
																				overs = (double) nOvers + Double.parseDouble(df.format(((double) nBalls * 0.167)));
																				
																				double eco = Double.parseDouble(df.format(Double.parseDouble(snap.child("runs").getValue().toString()) / overs));
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) > t30.wktsInBB) {
																					t30.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																					t30.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																					t30.ecoInBB = eco;
																					t30.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																				} else if (Integer.parseInt(snap.child("wkts").getValue().toString()) == t30.wktsInBB) {
																					if (t30.bb.equals("-") || eco < t30.ecoInBB) {
																						t30.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																						t30.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																						t30.ecoInBB = eco;
																						t30.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																					}
																				}
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) >= 5) {
																					t30.fifer++;
																				}
																			} else if (document.get("series_type").toString().toLowerCase().equals("odi")) {
																				// Reached when series_type lower-cases to "odi",
																				// while the accumulator's own matchType is "ODI".
																				ODI.matches++;
																				ODI.exists = true;
																				ODI.runs = ODI.runs + Integer.parseInt(snap.child("runs").getValue().toString());
																				double overs = Double.parseDouble(snap.child("overs").getValue().toString());
																				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
																				overs = Double.parseDouble(df.format(overs));
																				int nOvers = (int) Math.floor(overs);
																				int nBalls = (int) Math.round((overs - nOvers) * 10);
																				ODI.balls = ODI.balls + ((nOvers * 6) + nBalls);
																				ODI.maidens = ODI.maidens + Integer.parseInt(snap.child("maidens").getValue().toString());
																				ODI.wkts = ODI.wkts + Integer.parseInt(snap.child("wkts").getValue().toString());
																				
																				
																				overs = (double) nOvers + Double.parseDouble(df.format(((double) nBalls * 0.167)));
																				
																				double eco = Double.parseDouble(df.format(Double.parseDouble(snap.child("runs").getValue().toString()) / overs));
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) > ODI.wktsInBB) {
																					ODI.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																					ODI.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																					ODI.ecoInBB = eco;
																					ODI.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																				} else if (Integer.parseInt(snap.child("wkts").getValue().toString()) == ODI.wktsInBB) {
																					if (ODI.bb.equals("-") || eco < ODI.ecoInBB) {
																						ODI.wktsInBB = Integer.parseInt(snap.child("wkts").getValue().toString());
																						ODI.runsInBB = Integer.parseInt(snap.child("runs").getValue().toString());
																						ODI.ecoInBB = eco;
																						ODI.bb = snap.child("wkts").getValue().toString() + "/" + Integer.parseInt(snap.child("runs").getValue().toString());
																					}
																				}
																				
																				if (Integer.parseInt(snap.child("wkts").getValue().toString()) >= 5) {
																					ODI.fifer++;
																				}
																			}
																			
																			player.bowling.add(t10);
																			player.bowling.add(t20);
																			player.bowling.add(t25);
																			player.bowling.add(t30);
																			player.bowling.add(ODI);
																			// All five tables are redrawn after each successful
																			// series lookup, not just the format that changed. A
																			// spell whose lookup fails is missing from the final
																			// totals.
																			loadT10(t10);
																			loadT20(t20);
																			loadT25(t25);
																			loadT30(t30);
																			loadODI(ODI);
																		}
																		else if (getContext() != null)
																			Toast.makeText(getContext(),
																					"Failed to fetch details, check your internet connection",
																					Toast.LENGTH_SHORT).show();
																	}
																});
											}
										}
								).addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception e) {
										// Reached when a match document cannot be fetched, so that
										// spell is never counted. Unlike the series step, this
										// runs even for stale snapshots. getContext() is null once
										// the fragment is detached, and then no Toast is shown.
										if (getContext() != null)
											Toast.makeText(getContext(),
													"Failed to fetch details, check your internet connection",
													Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}
					
					@Override
					public void onCancelled(@NonNull DatabaseError error) {
						// Called when the listener is cancelled, for example when the read is
						// refused. The tables are left as they were.
						if (getContext() != null)
							Toast.makeText(getContext(),
									"Failed to fetch details, check your internet connection",
									Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Draws one format's totals into the t10 row of the inflated layout. Each ratio stays 0 unless
	 * both of its inputs are nonzero, so an unplayed format shows 0.0 rather than dividing by
	 * zero.
	 */
	private void loadT10(PlayerProfileDetails.BowlingCareer t10) {
		TextView t10bMatches = view.findViewById(R.id.t10bMatches);
		TextView t10bBalls = view.findViewById(R.id.t10bBalls);
		TextView t10bRuns = view.findViewById(R.id.t10bRuns);
		TextView t10bMaidens = view.findViewById(R.id.t10bMaidens);
		TextView t10bWickets = view.findViewById(R.id.t10bWickets);
		TextView t10bAvg = view.findViewById(R.id.t10bAvg);
		TextView t10bEco = view.findViewById(R.id.t10bEco);
		TextView t10bSR = view.findViewById(R.id.t10bSR);
		TextView t10bBB = view.findViewById(R.id.t10bBB);
		TextView t10b5w = view.findViewById(R.id.t10b5w);
		
		t10bMatches.setText(Integer.toString(t10.matches));
		t10bBalls.setText(Integer.toString(t10.balls));
		t10bRuns.setText(Integer.toString(t10.runs));
		t10bMaidens.setText(Integer.toString(t10.maidens));
		t10bWickets.setText(Integer.toString(t10.wkts));
		
		double avg = 0;
		
		// Average is runs per wicket, rounded to two places: 57 runs for 4 wickets gives 14.25.
		// With no runs or no wickets it stays 0, which Double.toString shows as "0.0".
		if (t10.runs != 0 && t10.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			avg = Double.parseDouble(df.format((double) t10.runs / (double) t10.wkts));
		}
		
		t10bAvg.setText(Double.toString(avg));
		
		double eco = 0;
		
		if (t10.runs != 0 && t10.balls != 0) {
			// balls / 6 is already integer division, so floor just keeps the whole overs.
			int overs = (int) Math.floor(t10.balls / 6);
			DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			// The leftover balls become a fraction of an over: 29 balls gives overs 4 and partial
			// 0.83, so totalOvers is 4.83.
			double partial = Double.parseDouble(df1.format((double) (t10.balls % 6) / 6));
			double totalOvers = Double.parseDouble(df1.format((double) overs + partial));
			
			// Example: 40 runs over 29 balls divide by 4.83, giving 8.2816…, shown as 8.28.
			// Leftover balls here are divided by 6, while the per-spell economy in load()
			// multiplies them by 0.167.
			eco = Double.parseDouble(df1.format(t10.runs / totalOvers));
		}
		
		t10bEco.setText(Double.toString(eco));
		
		double strikeRate = 0;
		
		if (t10.balls != 0 && t10.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			// Strike rate is balls per wicket: 29 balls for 2 wickets gives 14.5.
			strikeRate = Double.parseDouble(df.format((double) t10.balls / (double) t10.wkts));
		}
		
		t10bSR.setText(Double.toString(strikeRate));
		// bb is shown exactly as load() built it, as wickets/runs.
		t10bBB.setText(t10.bb);
		t10b5w.setText(Integer.toString(t10.fifer));
	}
	
	/**
	 * Same calculations as loadT10, written to the t20 row's TextViews.
	 */
	private void loadT20(PlayerProfileDetails.BowlingCareer t20) {
		TextView t20bMatches = view.findViewById(R.id.t20bMatches);
		TextView t20bBalls = view.findViewById(R.id.t20bBalls);
		TextView t20bRuns = view.findViewById(R.id.t20bRuns);
		TextView t20bMaidens = view.findViewById(R.id.t20bMaidens);
		TextView t20bWickets = view.findViewById(R.id.t20bWickets);
		TextView t20bAvg = view.findViewById(R.id.t20bAvg);
		TextView t20bEco = view.findViewById(R.id.t20bEco);
		TextView t20bSR = view.findViewById(R.id.t20bSR);
		TextView t20bBB = view.findViewById(R.id.t20bBB);
		TextView t20b5w = view.findViewById(R.id.t20b5w);
		
		t20bMatches.setText(Integer.toString(t20.matches));
		t20bBalls.setText(Integer.toString(t20.balls));
		t20bRuns.setText(Integer.toString(t20.runs));
		t20bMaidens.setText(Integer.toString(t20.maidens));
		t20bWickets.setText(Integer.toString(t20.wkts));
		
		double avg = 0;
		
		if (t20.runs != 0 && t20.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			avg = Double.parseDouble(df.format((double) t20.runs / (double) t20.wkts));
		}
		
		t20bAvg.setText(Double.toString(avg));
		
		double eco = 0;
		
		// Example: 120 balls and 150 runs give 20 overs with partial 0, so the economy is 7.5.
		if (t20.runs != 0 && t20.balls != 0) {
			int overs = (int) Math.floor(t20.balls / 6);
			DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			double partial = Double.parseDouble(df1.format((double) (t20.balls % 6) / 6));
			double totalOvers = Double.parseDouble(df1.format((double) overs + partial));
			
			eco = Double.parseDouble(df1.format(t20.runs / totalOvers));
		}
		
		t20bEco.setText(Double.toString(eco));
		
		double strikeRate = 0;
		
		if (t20.balls != 0 && t20.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			strikeRate = Double.parseDouble(df.format((double) t20.balls / (double) t20.wkts));
		}
		
		t20bSR.setText(Double.toString(strikeRate));
		t20bBB.setText(t20.bb);
		t20b5w.setText(Integer.toString(t20.fifer));
	}
	
	/**
	 * Same calculations as loadT10, written to the t25 row's TextViews.
	 */
	private void loadT25(PlayerProfileDetails.BowlingCareer t25) {
		TextView t25bMatches = view.findViewById(R.id.t25bMatches);
		TextView t25bBalls = view.findViewById(R.id.t25bBalls);
		TextView t25bRuns = view.findViewById(R.id.t25bRuns);
		TextView t25bMaidens = view.findViewById(R.id.t25bMaidens);
		TextView t25bWickets = view.findViewById(R.id.t25bWickets);
		TextView t25bAvg = view.findViewById(R.id.t25bAvg);
		TextView t25bEco = view.findViewById(R.id.t25bEco);
		TextView t25bSR = view.findViewById(R.id.t25bSR);
		TextView t25bBB = view.findViewById(R.id.t25bBB);
		TextView t25b5w = view.findViewById(R.id.t25b5w);
		
		t25bMatches.setText(Integer.toString(t25.matches));
		t25bBalls.setText(Integer.toString(t25.balls));
		t25bRuns.setText(Integer.toString(t25.runs));
		t25bMaidens.setText(Integer.toString(t25.maidens));
		t25bWickets.setText(Integer.toString(t25.wkts));
		
		double avg = 0;
		
		if (t25.runs != 0 && t25.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			avg = Double.parseDouble(df.format((double) t25.runs / (double) t25.wkts));
		}
		
		t25bAvg.setText(Double.toString(avg));
		
		double eco = 0;
		
		if (t25.runs != 0 && t25.balls != 0) {
			// When balls divide evenly, such as 150 balls giving 25 overs, partial is 0 and the
			// economy uses whole overs.
			int overs = (int) Math.floor(t25.balls / 6);
			DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			double partial = Double.parseDouble(df1.format((double) (t25.balls % 6) / 6));
			double totalOvers = Double.parseDouble(df1.format((double) overs + partial));
			
			eco = Double.parseDouble(df1.format(t25.runs / totalOvers));
		}
		
		t25bEco.setText(Double.toString(eco));
		
		double strikeRate = 0;
		
		if (t25.balls != 0 && t25.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			strikeRate = Double.parseDouble(df.format((double) t25.balls / (double) t25.wkts));
		}
		
		t25bSR.setText(Double.toString(strikeRate));
		t25bBB.setText(t25.bb);
		t25b5w.setText(Integer.toString(t25.fifer));
	}
	
	/**
	 * Same calculations as loadT10, written to the t30 row's TextViews.
	 */
	private void loadT30(PlayerProfileDetails.BowlingCareer t30) {
		TextView t30bMatches = view.findViewById(R.id.t30bMatches);
		TextView t30bBalls = view.findViewById(R.id.t30bBalls);
		TextView t30bRuns = view.findViewById(R.id.t30bRuns);
		TextView t30bMaidens = view.findViewById(R.id.t30bMaidens);
		TextView t30bWickets = view.findViewById(R.id.t30bWickets);
		TextView t30bAvg = view.findViewById(R.id.t30bAvg);
		TextView t30bEco = view.findViewById(R.id.t30bEco);
		TextView t30bSR = view.findViewById(R.id.t30bSR);
		TextView t30bBB = view.findViewById(R.id.t30bBB);
		TextView t30b5w = view.findViewById(R.id.t30b5w);
		
		t30bMatches.setText(Integer.toString(t30.matches));
		t30bBalls.setText(Integer.toString(t30.balls));
		t30bRuns.setText(Integer.toString(t30.runs));
		t30bMaidens.setText(Integer.toString(t30.maidens));
		t30bWickets.setText(Integer.toString(t30.wkts));
		
		double avg = 0;
		
		if (t30.runs != 0 && t30.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			avg = Double.parseDouble(df.format((double) t30.runs / (double) t30.wkts));
		}
		
		t30bAvg.setText(Double.toString(avg));
		
		double eco = 0;
		
		// Example: 181 balls give 30 overs plus a partial of 1/6, formatted to 0.17, so totalOvers
		// is 30.17.
		if (t30.runs != 0 && t30.balls != 0) {
			int overs = (int) Math.floor(t30.balls / 6);
			DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			double partial = Double.parseDouble(df1.format((double) (t30.balls % 6) / 6));
			double totalOvers = Double.parseDouble(df1.format((double) overs + partial));
			
			eco = Double.parseDouble(df1.format(t30.runs / totalOvers));
		}
		
		t30bEco.setText(Double.toString(eco));
		
		double strikeRate = 0;
		
		if (t30.balls != 0 && t30.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			strikeRate = Double.parseDouble(df.format((double) t30.balls / (double) t30.wkts));
		}
		
		t30bSR.setText(Double.toString(strikeRate));
		t30bBB.setText(t30.bb);
		t30b5w.setText(Integer.toString(t30.fifer));
	}
	
	/**
	 * Same calculations as loadT10, written to the ODI row's TextViews.
	 */
	private void loadODI(PlayerProfileDetails.BowlingCareer ODI) {
		TextView odibMatches = view.findViewById(R.id.odibMatches);
		TextView odibBalls = view.findViewById(R.id.odibBalls);
		TextView odibRuns = view.findViewById(R.id.odibRuns);
		TextView odibMaidens = view.findViewById(R.id.odibMaidens);
		TextView odibWickets = view.findViewById(R.id.odibWickets);
		TextView odibAvg = view.findViewById(R.id.odibAvg);
		TextView odibEco = view.findViewById(R.id.odibEco);
		TextView odibSR = view.findViewById(R.id.odibSR);
		TextView odibBB = view.findViewById(R.id.odibBB);
		TextView odib5w = view.findViewById(R.id.odib5w);
		
		odibMatches.setText(Integer.toString(ODI.matches));
		odibBalls.setText(Integer.toString(ODI.balls));
		odibRuns.setText(Integer.toString(ODI.runs));
		odibMaidens.setText(Integer.toString(ODI.maidens));
		odibWickets.setText(Integer.toString(ODI.wkts));
		
		double avg = 0;
		
		if (ODI.runs != 0 && ODI.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			avg = Double.parseDouble(df.format((double) ODI.runs / (double) ODI.wkts));
		}
		
		odibAvg.setText(Double.toString(avg));
		
		double eco = 0;
		
		if (ODI.runs != 0 && ODI.balls != 0) {
			int overs = (int) Math.floor(ODI.balls / 6);
			DecimalFormat df1 = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			double partial = Double.parseDouble(df1.format((double) (ODI.balls % 6) / 6));
			double totalOvers = Double.parseDouble(df1.format((double) overs + partial));
			
			// Example: 300 balls and 240 runs give 50 overs and an economy of 4.8.
			eco = Double.parseDouble(df1.format(ODI.runs / totalOvers));
		}
		
		odibEco.setText(Double.toString(eco));
		
		double strikeRate = 0;
		
		if (ODI.balls != 0 && ODI.wkts != 0) {
			DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			strikeRate = Double.parseDouble(df.format((double) ODI.balls / (double) ODI.wkts));
		}
		
		odibSR.setText(Double.toString(strikeRate));
		odibBB.setText(ODI.bb);
		odib5w.setText(Integer.toString(ODI.fifer));
	}
}
