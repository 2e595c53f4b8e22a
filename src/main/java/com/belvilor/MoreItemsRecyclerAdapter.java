/*
 * Shows menu entries as cards with an icon and a label and acts on a tap by matching the label
 * against fixed strings. Three labels open browse activities, "Rate Us" opens the app's store
 * listing with a web fallback, and "About" or any other label does nothing.
 */
package com.belvilor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MoreItemsRecyclerAdapter extends RecyclerView.Adapter<MoreRecyclerViewHolder> {

    private List<MoreItems> moreItems;
    private Context context;

    public MoreItemsRecyclerAdapter(Context context, List<MoreItems> moreItems)
    {
        this.moreItems=moreItems;
        this.context=context;
    }
    @NonNull
    @Override
    public MoreRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recycler_view_items,parent,false);
        return new MoreRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreRecyclerViewHolder holder, final int position) {
        final MoreItems items=moreItems.get(position);
        holder.textView.setText(items.itemName);
        // The icon is an int, which Glide loads as a resource id.
        Glide.with(context).load(items.itemIcon).into(holder.imageView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is exact and case-sensitive, so a label that differs in text or letter
                // case falls through every branch and does nothing.
                if (moreItems.get(position).itemName.equals("Browse Teams")) {
                    Intent intent=new Intent(v.getContext(),BrowseTeamsActivity.class);
                    v.getContext().startActivity(intent);
                }
                else if(moreItems.get(position).itemName.equals("Browse Players")){
                    Intent intent=new Intent(v.getContext(),BrowsePlayersActivity.class);
                    v.getContext().startActivity(intent);

                }
                else if(moreItems.get(position).itemName.equals("Browse Series")){
                    Intent intent=new Intent(v.getContext(),BrowseSeriesActivity.class);
                    v.getContext().startActivity(intent);

                }
                else if(moreItems.get(position).itemName.equals("About")){

                }
                else if(moreItems.get(position).itemName.equals("Rate Us")){
                    System.out.println(context.getPackageName());
                    // The store link is built from this app's own package name, so it points at
                    // whatever package the app is built as.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // With NO_HISTORY the store screen is not kept on the back stack, and
                    // NEW_TASK, NEW_DOCUMENT and MULTIPLE_TASK open it in a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // If no app handles the market: scheme, startActivity throws
                    // ActivityNotFoundException and the web address below is opened instead.
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Intent goToWeb = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                        // NEW_TASK is needed when the stored context is not an Activity, since
                        // Android refuses to start an activity from such a context without it.
                        goToWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(goToWeb);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreItems.size();
    }
}
