/*
 * Shows one saved image whose file path arrives in the imgPath extra, and lets the user delete or
 * share that file. onDelete and onShare take a View, the signature used by layout click handlers.
 * Where back leads depends on AppHelper.is_come_from_folder, which the folder grid sets and the
 * editor clears. From the folder, only the capture, stitch and current screens are finished.
 * Otherwise a preloaded interstitial is shown first, and HomeScreen finishes the home, capture and
 * stitch screens and starts a new HomeActivity.
 */
package com.talverel.dev.screenshort;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ImageDisplayScreen extends Activity {

    private ImageView imageView;
    Animation viewPush;
    private static final String TAG = "KM";
    String imagePath;

    //Admob banner & Interstitial Advertisement
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_screen);

        viewPush = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        //Advertisement Loading
        LoadAd();

        imageView = findViewById(R.id.imageview_showimage);

        imagePath = getIntent().getStringExtra("imgPath");
        // decodeFile returns null when the path cannot be decoded, and the view then shows no
        // image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        imageView.invalidate();
    }


    public void onDelete(View v) {
        v.startAnimation(viewPush);
        // The dialog has a transparent window background and no title, so only the delete_dialog
        // layout is seen. The title feature is requested before setContentView, as the platform
        // requires.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);

        final TextView txtmsg = dialog.findViewById(R.id.txtmsg);
        final Button btyes = dialog.findViewById(R.id.btyes);
        final Button btno = dialog.findViewById(R.id.btno);

        txtmsg.setText("Are you sure you want to delete permanently?");

        btyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first. If delete returns false no toast appears, but
                // BackScreen still runs, so the screen closes in both cases whatever its origin.
                dialog.dismiss();

                File fdelete = new File(imagePath);
                if (fdelete.delete()) {
                    Toast.makeText(ImageDisplayScreen.this, "Creation deleted.", Toast.LENGTH_SHORT).show();
                }
                BackScreen();
            }
        });

        btno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onShare(View v) {
        try {
            v.startAnimation(viewPush);

            File photoFile = new File(imagePath);
            startShareDialog(Uri.fromFile(photoFile));
        } catch (Exception e) {
            Log.v(TAG, "Error sharing photo");
        }
    }

    private void startShareDialog(Uri uriToImage) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }


    /**
     * Closing the interstitial leads to HomeScreen rather than a plain finish, matching the back
     * path taken when the screen was not opened from the folder.
     */
    private void LoadAd() {
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(ImageDisplayScreen.this);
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
                HomeScreen();
            }
        });

        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
    }

    /**
     * Default back handling runs before the origin check.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (AppHelper.is_come_from_folder) {
            BackScreen();
        } else {
            ShowInterstialAd();
        }
    }

    private void ShowInterstialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                HomeScreen();
            }
        } else {
            HomeScreen();
        }
    }

    /**
     * Finishes the capture and stitch screens through their static references when they are set,
     * then this one.
     */
    private void BackScreen() {
        if (CaptureImageActivity.galleryactivity != null) {
            CaptureImageActivity.galleryactivity.finish();
        }
        if (StichActivity.stichactivity != null) {
            StichActivity.stichactivity.finish();
        }
        ImageDisplayScreen.this.finish();
    }

    /**
     * The existing home, capture and stitch screens are finished before a fresh HomeActivity
     * starts, so back from the new home screen does not return to them.
     */
    private void HomeScreen() {
        if (HomeActivity.homeactivity != null) {
            HomeActivity.homeactivity.finish();
        }
        if (CaptureImageActivity.galleryactivity != null) {
            CaptureImageActivity.galleryactivity.finish();
        }
        if (StichActivity.stichactivity != null) {
            StichActivity.stichactivity.finish();
        }
        Intent i = new Intent(ImageDisplayScreen.this, HomeActivity.class);
        startActivity(i);
        ImageDisplayScreen.this.finish();
    }
}
