/*
 * Holds the icon, label and card of one menu entry; MoreItemsRecyclerAdapter fills the first two
 * and puts the tap handler on the card.
 */
package com.belvilor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class MoreRecyclerViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView textView;
    CardView cardView;

    public MoreRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.moreRecyclerViewItemImageView);
        textView = itemView.findViewById(R.id.teamNameTextView);
        cardView = itemView.findViewById(R.id.moreRecyclerViewItem);
    }
}
