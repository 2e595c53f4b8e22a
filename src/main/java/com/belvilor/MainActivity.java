/*
 * Runs the splash screen: it animates the logo and progress bar, waits two seconds on a background
 * thread, and then, back on the main thread, opens MainScreen if a network is connected or
 * connecting, or shows the error text if not.
 */
package com.belvilor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

public class MainActivity extends AppCompatActivity {
    AppCompatImageView logoImageView;
    ProgressBar progressbar;
    TextView errorTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash theme is set before super.onCreate and setContentView, so the window and the
        // inflated layout both use it.
        setTheme(R.style.SplashTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        logoImageView = findViewById(R.id.iplLogoSplashImageView);
        progressbar = findViewById(R.id.progressBar);
        errorTextView = findViewById(R.id.errorTextView);

        Animation animation = AnimationUtils.loadAnimation(this,R.anim.mytransition);
        logoImageView.startAnimation(animation);
        // One Animation object drives both views.
        progressbar.startAnimation(animation);

        final Intent intent = new Intent(this,MainScreen.class);

        Thread thread = new Thread(){
            public void run(){
                try{
                    // The wait runs off the main thread, so the animation keeps playing during it.
                    sleep(2000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Because this runs in finally, the check is posted even when the sleep is
                    // interrupted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A splash that was left meanwhile opens nothing.
                            if(isFinishing() || isDestroyed()) return;
                            if(isInternetConnection()) {
                                startActivity(intent);
                                errorTextView.setVisibility(View.INVISIBLE);
                                progressbar.setVisibility(View.VISIBLE);
                            } else {
                                errorTextView.setVisibility(View.VISIBLE);
                                progressbar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    public boolean isInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a network that is still connecting counts as online.
        if(connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        }else{
            return false;
        }
    }

}
