/*
 * Shows a looping slide show of thirteen drawable images while a banner ad and an interstitial ad
 * load. A Timer started in onCreate ticks on its own thread every two seconds and posts to a
 * Handler, so each image change runs on the UI thread through AnimateandSlideShow. Pressing back
 * either shows the interstitial, whose closing ends the screen through BackScreen, or ends the
 * screen at once when no ad is ready.
 */
package com.talverel.dev.screenshort;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityGuide extends Activity {

    // admob
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;
    ImageView slidingimage;

    // slide show images
    int[] IMAGE_IDS = {R.drawable.load_1,R.drawable.load_2,R.drawable.load_3,R.drawable.load_4,R.drawable.load_5
    ,R.drawable.load_6,R.drawable.load_7,R.drawable.load_8,R.drawable.load_9,R.drawable.load_10,R.drawable.load_11,R.drawable.load_12,R.drawable.load_13,};

    /**
     * Counts ticks without wrapping; the slide shown is this value modulo the array length.
     */
    public int currentimageindex = 0;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        LoadAd();


        // Created in onCreate on the main thread, so the runnables posted to it run on the UI
        // thread, where views may be changed; the Timer thread itself does not touch views.
        final Handler mHandler = new Handler();
        // Create runnable for posting
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                AnimateandSlideShow();
            }
        };

        int delay = 1000; // delay for 1 sec.

        int period = 2000; // repeat every 2 sec.

        // Cancelled in onDestroy, so ticks stop with the screen.
        timer = new Timer();

        // Fixed-rate timing gives the first slide after 1 s, then one at 3 s, 5 s and so on, with
        // one post per tick.
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {

                mHandler.post(mUpdateResults);

            }

        }, delay, period);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    // shows the next slide image
    public void AnimateandSlideShow() {

        slidingimage = findViewById(R.id.guide_img);

        // With 13 images, index 13 gives 13 % 13 = 0, so the show wraps back to the first image.
        slidingimage.setImageResource(IMAGE_IDS[currentimageindex%IMAGE_IDS.length]);

        currentimageindex++;

    }

    private void LoadAd() {

        //banner
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        //interstital
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial
                .setAdUnitId(JVRHelper.admob_interstial_ad_unit);
        admob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            // Closing the ad ends the screen, the same outcome as when no ad was loaded.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });
        // Create ad request.
        admob_interstitial.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ShowInterstialAd();
    }

    // Shows the interstitial if loaded, otherwise goes back.
    private void ShowInterstialAd() {
        if (admob_interstitial != null) {

            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();

            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }


    protected void BackScreen() {
        finish();
    }
}
