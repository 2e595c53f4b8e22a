/*
 * Shows one news item in full in a toolbar screen. The item comes from the static
 * homeFragment.item rather than from the starting intent, so that field must be set before the
 * activity starts. Its image is loaded with Glide, and its title, time and description fill the
 * text views.
 */
package com.belvilor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

public class NewsDetailsActivity extends AppCompatActivity {

    private TextView title,time,details;
    private ImageView img;
    private Toolbar toolbar;
    private NewsItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        // A null item here stops onCreate with a NullPointerException at the first field read
        // below.
        item= homeFragment.item;

        toolbar=findViewById(R.id.newsToolbar);
        toolbar.setTitle("News Details");
        setSupportActionBar(toolbar);
        // The navigation button just finishes the activity, which returns to whatever screen
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img=findViewById(R.id.headerFeatured);
        title=findViewById(R.id.newsDetailsTitle);
        time=findViewById(R.id.newsDetailsTime);
        details=findViewById(R.id.newsDetailsDescp);

        Glide.with(this).load(item.img).into(img);

        title.setText(item.title);
        time.setText(item.time);
        details.setText(item.descp);
    }
}
