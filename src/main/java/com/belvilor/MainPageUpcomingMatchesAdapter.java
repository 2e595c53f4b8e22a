/*
 * Supplies the home screen's ViewPager pages of upcoming matches from a list of MatchDetails.
 * instantiateItem inflates and fills one page, adds it to the container and returns the page view
 * itself as the page's key object. isViewFromObject compares against that key, and destroyItem
 * removes it. Logos go straight into their image views through Glide, while the venue picture is
 * loaded as a Drawable and set as the venue layout's background.
 */
package com.belvilor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainPageUpcomingMatchesAdapter extends PagerAdapter{
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list and keeps it by reference.
     */
    private List<MatchDetails> matches = new ArrayList<>();
    LayoutInflater inflater;

    public MainPageUpcomingMatchesAdapter(Context context, List<MatchDetails> matches){
        this.context = context;
        this.matches = matches;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is obtained again from the adapter's context for each page.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_page_matches_layout,container,false);

        LinearLayout layout = view.findViewById(R.id.wholeLayoutHomePageMatches);
        RelativeLayout venueLayout = view.findViewById(R.id.venueImageLayout);
        CircleImageView teamALogo = view.findViewById(R.id.teamALogoHomePageView);
        CircleImageView teamBLogo = view.findViewById(R.id.teamBLogoHomePageView);

        View colorView = view.findViewById(R.id.colorView);

        TextView matchSeries = view.findViewById(R.id.matchSeriesHomePage);

        TextView teamAName = view.findViewById(R.id.teamANameHomePage);
        TextView teamBName = view.findViewById(R.id.teamBNameHomePage);
        TextView matchVenue = view.findViewById(R.id.matchVenueHomePage);
        TextView matchScheduleText = view.findViewById(R.id.whatsMatchSchedule);
        TextView matchTitle = view.findViewById(R.id.matchTitleMainPager);

        MatchDetails match = matches.get(position);

        System.out.println("ALogoooooooooooooooooooooooooo" + match.ALogo);
        System.out.println("BLogoooooooooooooooooooooooooo" + match.BLogo);

        Glide.with(context).load(match.ALogo).into(teamALogo);
        Glide.with(context).load(match.BLogo).into(teamBLogo);
        matchTitle.setText(match.title);
        layout.setTag(match.matchId);

        if (match.venueImage!=null){
            // Glide decodes the venue picture into a Drawable, and the target sets it as the
            // layout's background; View.setBackground exists only from API 16 (Jelly Bean), hence
            // the version check.
            Glide.with(context).load(match.venueImage).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        venueLayout.setBackground(resource);
                    }
                }
            });
        }

        matchSeries.setText(match.series);

        // The same match colour paints both the series label and the colour strip.
        matchSeries.setBackgroundColor(match.color);
        colorView.setBackgroundColor(match.color);

        teamAName.setText(match.ATeam);
        teamBName.setText(match.BTeam);
        matchVenue.setText("at " + match.venue);
        // The two status parts are shown joined by " - ".
        matchScheduleText.setText(match.status1 + " - " + match.status2);

        // The page must be added to the container here; the returned view is the object ViewPager
        // later passes to isViewFromObject and destroyItem.
        container.addView(view);

        return view;
    }

    /**
     * Every page is built again on notifyDataSetChanged, so logos and venue pictures that arrive
     * after a page was built show too.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
