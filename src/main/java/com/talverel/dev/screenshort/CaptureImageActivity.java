/*
 * Lists the PNG screenshots stored in AppHelper.STORE_DIRECTORY as a grid and lets the user view,
 * crop or delete each one and save a choice between two stitch radio buttons. onCreate reads the
 * screen size, opens preferences and loads ads; onResume rescans the folder each time the screen
 * returns, rebuilds the grid and wires the buttons. The join button hands the current image list
 * to AppHelper.finalarray and opens StichActivity, after an interstitial when one is loaded. Each
 * cell's menu routes to FullScreenActivity, to CropImage under request code 3, or to a delete
 * confirmation, and back reopens HomeActivity.
 */
package com.talverel.dev.screenshort;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.screenshort.adapter.CaptureImageAdapter;
import com.talverel.dev.screenshort.classes.captureImageItem;
import com.talverel.dev.screenshort.crop.CropImage;
import com.talverel.dev.screenshort.service.ServiceFloating;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CaptureImageActivity extends Activity {

    private GridView gridView;
    private CaptureImageAdapter customGridAdapter;
    private ArrayList<captureImageItem> imageItems = new ArrayList<>();
    ImageView join, configure;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points to this instance, so a newer instance that replaced it keeps its entry.
     */
    public static CaptureImageActivity galleryactivity;
    /**
     * Display size in pixels, read in onCreate; getResizedBitmap uses width as the side of its
     * square target.
     */
    public static int width, height;
    Display display;
    File destination;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Animation viewPush;
    TextView textTitle;
    Typeface typeface;
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "MMM dd hh:mm aaa");

    /**
     * Replaces imageItems with a fresh list rather than clearing it, so a list handed out earlier,
     * such as AppHelper.finalarray or the old adapter's list, keeps its old contents.
     */
    private void getData() {
        imageItems = new ArrayList<>();
        File[] files = null;
        if (destination.exists())
            files = destination.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    // The suffix check is case-insensitive, so shot.png and SHOT.PNG are both
                    // listed; every other file type is skipped.
                    return name.toLowerCase().endsWith(".png");
                }
            });

        // listFiles returns null on an I/O error, and files stays null when the folder does not
        // exist; either way the list stays empty.
        if (files == null)
            return;

        // Files are added in the order listFiles returns them, which is unsorted, each with the
        // same title "image".
        for (int i = 0; i < files.length; i++) {
            imageItems.add(new captureImageItem("image" , files[i].getAbsolutePath()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            galleryactivity = this;
            viewPush= AnimationUtils.loadAnimation(this,R.anim.viewpush);
            setContentView(R.layout.activity_capture);
            display = getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();

            // The folder is only referenced here; getData checks that it exists on each resume.
            destination = new File(AppHelper.STORE_DIRECTORY);


            // The same preferences file that configureDialog reads and writes the stitch choice
            // in.
            settings = getSharedPreferences("My pref", MODE_PRIVATE);
            editor = settings.edit();

            LoadAd();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Scans every running service the system reports and matches on the fully qualified class
     * name.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void onDestroy() {
        if (galleryactivity == this) {
            galleryactivity = null;
        }
        // Leaving this screen also stops the floating service if it is still running.
        if (isMyServiceRunning(ServiceFloating.class)) {
            stopService(new Intent(this, ServiceFloating.class));
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Rescanning on every resume makes files added or removed while away show up; the
            // listeners below are set again each time as well.
            getData();


                gridView = findViewById(R.id.gridView);
                join = findViewById(R.id.join);
                configure = findViewById(R.id.configure);

                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(viewPush);
                        // Shares the list object itself, not a copy, with the next screen.
                        AppHelper.finalarray = imageItems;
                        ShowInterstialAd();
                    }
                });
                configure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(viewPush);
                        configureDialog();
                    }
                });

                final TextView textWarn = findViewById(R.id.textWarn);
                // With no images the grid is hidden; it is shown again once images exist.
                if (imageItems.size() > 0) {
                    textWarn.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each resume because getData replaced the list the
                    // old one held.
                    customGridAdapter = new CaptureImageAdapter(this, R.layout.row_grid, imageItems);
                    gridView.setAdapter(customGridAdapter);
                    // The cell's menu icon gets its click listener only when the cell itself is
                    // clicked, so its popup opens on a menu tap after that cell has been clicked
                    // once; Position is captured for that popup.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View view,
                                                final int Position, long arg3) {
                            ImageView menu = view.findViewById(R.id.menu);
                            menu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popup(Position, view);
                                }
                            });
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                    textWarn.setVisibility(View.VISIBLE);
                }
        } catch (Exception e) {
            e.toString();
        }
    }

    private void popup(final int position, final View v) {
        try {
            PopupMenu popup = new PopupMenu(this, v);
            popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    Toast.makeText(
                            CaptureImageActivity.this,
                            "You Clicked : " + item.getTitle(),
                            Toast.LENGTH_SHORT).show();

                    // Actions are picked by comparing the item's title text; any title other than
                    // the two checked here falls through to delete.
                    if (item.getTitle().equals("Show Full Image")) {
                        Intent i = new Intent(CaptureImageActivity.this, FullScreenActivity.class);
                        i.putExtra("imgPath", imageItems.get(position).getImagePath());
                        startActivity(i);
                    } else if(item.getTitle().equals("Crop Image")){
                        startCropImage(position);
                    }
                    else{
                        onDelete(position, v);
                    }
                    return true;
                }
            });
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mfile;

    /**
     * Keeps the chosen path in mfile, which onActivityResult uses once CropImage returns under
     * request code 3.
     */
    public void startCropImage(int pos) {
        mfile = imageItems.get(pos).getImagePath();
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mfile);
        intent.putExtra("scale", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Only an OK result with request code 3 and a non-null image-path extra leads to the
        // resize and the grid refresh.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    final String path = data.getStringExtra("image-path");
                    if (path != null) {
                        getResizedBitmap(mfile);
                        customGridAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Decodes the file in two passes, bounds first and then a subsampled decode, then scales
     * exactly to fit a width-by-width square; returns null if any step throws.
     */
    private Bitmap getResizedBitmap(String imgPath) {
        Bitmap resizedBitmap = null;
        try {
            InputStream in = new FileInputStream(imgPath);

            // decode image size (decode metadata only, not the whole image)
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // decoded, so the stream is reopened below for the real decode.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            // save width and height
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            // decode full image pre-resized
            in = new FileInputStream(imgPath);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // calc rought re-size (this is no exact resize)
            options2.inSampleSize = Math.max(inWidth / width, inHeight
                    / width);
            // decode full image
            Bitmap roughBitmap = BitmapFactory.decodeStream(in, null,
                    options2);
            in.close();

            // calc exact destination size
            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, roughBitmap.getWidth(),
                    roughBitmap.getHeight());
            RectF outRect = new RectF(0, 0, width, width);
            // CENTER keeps the aspect ratio, so values[0] (x scale) and values[4] (y scale) match:
            // a 1080x1920 rough bitmap fitted into 1080x1080 scales by min(1, 0.5625) = 0.5625,
            // giving 607x1080 after the int casts.
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            // resize bitmap
            resizedBitmap = Bitmap.createScaledBitmap(roughBitmap,
                    (int) (roughBitmap.getWidth() * values[0]),
                    (int) (roughBitmap.getHeight() * values[4]), true);

        } catch (Exception e) {

        }
        return resizedBitmap;
    }

    /**
     * Asks for confirmation before deleting the file at pos, the index captured when the popup was
     * opened.
     */
    public void onDelete(final int pos, View v) {
        final Dialog localDialog = new Dialog(this);
        localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.delete_dialog);
        TextView txtmsg = localDialog.findViewById(R.id.txtmsg);
        Button btyes = localDialog.findViewById(R.id.btyes);
        Button btno = localDialog.findViewById(R.id.btno);
        txtmsg.setText("Are you sure you want to delete permanently?");
        txtmsg.setTypeface(typeface);
        btyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                String img_path = imageItems.get(pos).getImagePath();
                File file = new File(img_path);
                // The item leaves the list only when the file is really deleted, keeping the grid
                // in step with the folder; the grid is refreshed either way.
                if (file.delete()) {
                    imageItems.remove(pos);
                    Toast.makeText(CaptureImageActivity.this, "Creation deleted.", Toast.LENGTH_SHORT).show();
                }

                customGridAdapter.notifyDataSetChanged();
            }
        });
        btno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localDialog.dismiss();
            }
        });
        localDialog.show();

    }

    private void configureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.config_dialog);
        final RadioGroup rg = dialog.findViewById(R.id.myRadioGroup);
        RadioButton radioVertical = dialog.findViewById(R.id.vstich);
        RadioButton radioHorizontal = dialog.findViewById(R.id.hstich);
        Button ok = dialog.findViewById(R.id.ok);

        // The stored value is a radio button view id, not an index; the default 0 matches no id,
        // so the horizontal button is preselected until a choice is saved.
        int selected_stich = settings.getInt("Selected stiched", 0);
        if (selected_stich == R.id.vstich) {
            radioVertical.setChecked(true);
            radioHorizontal.setChecked(false);

        } else {
            radioVertical.setChecked(false);
            radioHorizontal.setChecked(true);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                // Returns -1 when no button is checked, and that value is saved as is.
                int selectedId = rg.getCheckedRadioButtonId();
                editor.putInt("Selected stiched", selectedId);
                // commit writes on this thread before the dialog closes, so the next
                // configureDialog call reads the new choice.
                editor.commit();
                dialog.dismiss();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            }
        });

        dialog.show();
    }

    // admob
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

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

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial continues to the stitch screen, so the ad only delays
                // that step.
                StichScreen();
            }
        });
        // Create ad request.
        admob_interstitial.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeScreen();
    }

    /**
     * Finishes any HomeActivity instance still held in its static field before starting a new one,
     * then ends this screen.
     */
    private void HomeScreen() {
        if (HomeActivity.homeactivity != null) {
            HomeActivity.homeactivity.finish();
        }
        Intent i = new Intent(CaptureImageActivity.this, HomeActivity.class);
        startActivity(i);

        finish();
    }

    // Shows the interstitial if loaded, otherwise opens the stitch screen.
    private void ShowInterstialAd() {
        if (admob_interstitial != null) {

            // When the ad shows, StichScreen runs later from onAdClosed; otherwise it runs at
            // once.
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();

            } else {
                StichScreen();
            }
        } else {
            StichScreen();
        }
    }


    /**
     * Opens StichActivity without finishing this screen, which stays beneath it.
     */
    protected void StichScreen() {
        Intent i = new Intent(CaptureImageActivity.this, StichActivity.class);
        startActivity(i);
    }

    protected void BackScreen() {
        finish();
    }
}
