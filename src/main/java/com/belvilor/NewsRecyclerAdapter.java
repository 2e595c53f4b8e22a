/*
 * Lists news items in two layouts, using a large one for every fifth row starting at the first and
 * a compact one otherwise. Both layouts share one holder, which sets the time, title, description
 * and image for an item. A tap on any of four views reports the item's id to the single listener
 * given to the constructor.
 */
package com.belvilor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {

    /**
     * The empty starting list is always replaced by the constructor's list, which is kept by
     * reference.
     */
    private List<NewsItem> newsList=new ArrayList<>();
    private Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
    public NewsRecyclerAdapter(List<NewsItem> newsList,Context context,OnItemClickListener listener)
    {
        this.listener=listener;
        this.newsList=newsList;
        this.context=context;
    }
    @Override
    public int getItemViewType(int position) {
        // The first of every five items uses big_news_layout and the next four use news_layout.
        return position % 5 == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 comes from positions 0, 5, 10 and so on; position 7 gives 7 % 5 = 2, so it gets
        // type 1 and news_layout.
        if(viewType==0)
        {
            view=LayoutInflater.from(parent.getContext()).inflate(R.layout.big_news_layout,parent,false);
        }
        else {
            view=LayoutInflater.from(parent.getContext()).inflate(R.layout.news_layout,parent,false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsItem item=newsList.get(position);
        holder.onBindView(context,item,listener);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time,title,descp;
        ImageView image;
        LinearLayout layout;

        /**
         * Both layouts must contain these ids because one holder class serves both; findViewById
         * returns null for any id a layout lacks.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.newsTimeAndDate);
            title=itemView.findViewById(R.id.newsTitleTextView);
            descp=itemView.findViewById(R.id.newsDescpTextView);
            image=itemView.findViewById(R.id.newsImageFeatured);
            layout=itemView.findViewById(R.id.imageLayout);
        }

        /**
         * Called on every bind, so the tags and click handlers are replaced each time and always
         * refer to the item now shown.
         */
        void onBindView(Context context,final NewsItem item,final OnItemClickListener listener)
        {
            // The item id is tagged onto each clickable view, matching the id the click handlers
            // pass on.
            layout.setTag(item.id);
            time.setText(item.time);
            time.setTag(item.id);
            title.setText(item.title);
            title.setTag(item.id);
            descp.setText(item.descp);
            descp.setTag(item.id);
            // With no image the view is cleared, so a recycled row drops the picture it last showed.
            if(item.img!=null) Glide.with(context).load(item.img).into(image);
            else Glide.with(context).clear(image);
            // Time, the image layout, title and description all report the same id, so a tap on
            // any of them counts as opening the item.
            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.id);
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.id);
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.id);
                }
            });
            descp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.id);
                }
            });

        }
    }
}
