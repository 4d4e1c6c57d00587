/*
 * Shows every PNG in the MyProjection folder on external storage, the folder EditActivity saves
 * into, as a grid of captioned items. The folder is rescanned and the adapter rebuilt in each
 * onResume, so files added or deleted while another screen was on top appear or vanish on return.
 * Tapping an item sets AppHelper.is_come_from_folder and opens ImageDisplayScreen on that file's
 * path. Back shows the preloaded interstitial when it is ready and otherwise finishes.
 */
package com.talverel.dev.screenshort;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.screenshort.adapter.GridViewAdapter;
import com.talverel.dev.screenshort.classes.captureImageItem;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FolderActivity extends Activity {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
    private GridView gridView;
    private GridViewAdapter customGridAdapter;
    /**
     * Replaced wholesale by getData. The click listener reads it by grid position, so positions
     * match list indices.
     */
    private ArrayList<captureImageItem> imageItems = new ArrayList<>();
    File destination;
    boolean isPresent;
    Typeface typeface;
    TextView textTitle;

    //Admob banner & Interstitial Advertisement
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_folder);
            //Advertisement Loading
            LoadAd();
            // Only the folder path is fixed here. Whether the folder exists is checked again on
            // each scan.
            destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MyProjection");
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * Rebuilds the list from scratch. The filter accepts names ending in .png in any letter case.
     * listFiles returns null when the folder is missing or unreadable, which leaves the list
     * empty. The caption drops the extension, so shot.PNG becomes shot, and lastIndexOf always
     * finds a dot because the filter requires one. listFiles guarantees no order, so the grid
     * order follows the file system.
     */
    private void getData() {
        this.imageItems = new ArrayList();
        File[] files = null;
        if (this.destination.exists()) {
            files = this.destination.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name.toLowerCase().endsWith(".png")) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String caption = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
            this.imageItems.add(new captureImageItem(caption, files[i].getAbsolutePath()));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            super.onResume();
            getData();
            this.gridView = findViewById(R.id.gridView);
            TextView warnText = findViewById(R.id.textWarn);

            // An empty list hides the grid and shows the warning text instead of an empty adapter.
            if (imageItems.size() > 0) {
                warnText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                this.customGridAdapter = new GridViewAdapter(this, R.layout.folder_row_grid, this.imageItems);
                this.gridView.setAdapter(this.customGridAdapter);

                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Set before the display screen starts so that its back button only
                        // returns here instead of showing an ad.
                        AppHelper.is_come_from_folder = true;

                        Intent intent = new Intent(FolderActivity.this, ImageDisplayScreen.class);
                        intent.putExtra("imgPath",imageItems.get(position).getImagePath() );
                        startActivity(intent);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
                warnText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    //Advertisement Loading
    private void LoadAd() {
        // Same ad setup as the editor: the banner loads now, the interstitial is preloaded, and
        // closing the interstitial finishes this screen.
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(FolderActivity.this);
        admob_interstitial.setAdUnitId(JVRHelper.admob_interstial_ad_unit);

        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });

        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
    }

    /**
     * Default back handling runs, then the interstitial is shown if it has loaded. Otherwise the
     * screen is finished at once.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ShowInterstialAd();
    }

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
        FolderActivity.this.finish();
    }
}
