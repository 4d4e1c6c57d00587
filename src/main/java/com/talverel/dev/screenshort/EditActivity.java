/*
 * Hosts the screenshot editor. The bitmap in AppHelper.editbitmap is shown in a DrawView1 that
 * sits inside a ZoomLayout. The toolbar switches between painting and zooming, passes colour and
 * stroke choices from two dialogs to the drawing view, and forwards undo, redo and reset to it.
 * Saving renders the drawing view to a timestamped PNG in a MyProjection folder on external
 * storage, opens ImageDisplayScreen on that file, and finishes this screen and any open
 * StichActivity. An interstitial ad is preloaded in onCreate so the back button can show it before
 * the screen closes.
 */
package com.talverel.dev.screenshort;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.screenshort.classes.DrawView1;
import com.talverel.dev.screenshort.classes.ZoomLayout;
import com.talverel.dev.screenshort.colorpicker.ColorChooserDialog;
import com.talverel.dev.screenshort.colorpicker.ColorListener;
import com.talverel.dev.screenshort.colorpicker.StrokeSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditActivity extends AppCompatActivity {

    DrawView1 mDrawingView;
    RelativeLayout mColorButton, mZoomButton, mUndoButton, mRedoButton, mStrokeButton, mPaintButton;
    ImageView reset, save, lock_paint, lock_zoom, lock_color, lock_stroke, lock_undo, lock_redo;
    ZoomLayout zoomview;
    Bitmap scnshot;
    int img_w, img_h;
    /**
     * Loaded once in onCreate and replayed on each tapped button as press feedback.
     */
    Animation viewPush;

    /**
     * Ceiling handed to the stroke dialog together with the current width, which stays 0 until a
     * stroke is first picked.
     */
    private static final int MAX_STROKE_WIDTH = 50;

    /**
     * Last picked brush colour and stroke width. Both start at 0 and are pushed to the drawing
     * view only when a dialog reports a choice, so until then this screen never sets a colour or
     * width on it.
     */
    private int mCurrentColor;
    private int mCurrentStroke;
    int mCurrentBackgroundColor;
    String imagePath;

    //Admob banner & Interstitial Advertisement
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    Boolean setEnablezoom = false;


    Boolean setEnablepaint = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, so the window setup
        // comes first. Any exception in this block is printed, and the listener wiring below still
        // runs.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_edit);
            getSupportActionBar().hide();

            viewPush = AnimationUtils.loadAnimation(this, R.anim.viewpush);

            //Advertisement Loading
            LoadAd();

            //Get All IDs

            mDrawingView = findViewById(R.id.main_drawing_view);

            zoomview = findViewById(R.id.zoomview);

            mZoomButton = findViewById(R.id.main_fill_iv);
            mPaintButton = findViewById(R.id.zoom);

            reset = findViewById(R.id.reset);
            save = findViewById(R.id.save);

            mColorButton = findViewById(R.id.main_color_iv);
            mStrokeButton = findViewById(R.id.main_stroke_iv);
            mUndoButton = findViewById(R.id.main_undo_iv);
            mRedoButton = findViewById(R.id.main_redo_iv);

            lock_paint = findViewById(R.id.lock_paint);
            lock_zoom = findViewById(R.id.lock_zoom);
            lock_color = findViewById(R.id.lock_color);
            lock_stroke = findViewById(R.id.lock_stroke);
            lock_undo = findViewById(R.id.lock_undo);
            lock_redo = findViewById(R.id.lock_redo);

            // When AppHelper.editbitmap is null, no image is set on the drawing view.
            if (AppHelper.editbitmap != null) {
                mDrawingView.setImageBitmap(AppHelper.editbitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zoom mode: lock overlays cover every tool except zoom, painting is turned off in the
        // drawing view and zooming is turned on in the ZoomLayout.
        mZoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPush);
                lock_paint.setVisibility(View.VISIBLE);
                lock_zoom.setVisibility(View.GONE);
                lock_color.setVisibility(View.VISIBLE);
                lock_stroke.setVisibility(View.VISIBLE);
                lock_undo.setVisibility(View.VISIBLE);
                lock_redo.setVisibility(View.VISIBLE);
                setEnablepaint = false;
                mDrawingView.setIspaintEnable(false);
                zoomview.setIsZoomEnable(true);
            }
        });

        // Paint mode reverses the zoom button. Zoom is switched off before painting is switched
        // on, and only the zoom tool keeps a lock overlay, so colour, stroke, undo and redo become
        // usable.
        mPaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPush);
                zoomview.setIsZoomEnable(false);
                mDrawingView.setIspaintEnable(true);
                lock_paint.setVisibility(View.GONE);
                lock_zoom.setVisibility(View.VISIBLE);
                lock_color.setVisibility(View.GONE);
                lock_stroke.setVisibility(View.GONE);
                lock_undo.setVisibility(View.GONE);
                lock_redo.setVisibility(View.GONE);
                setEnablezoom = true;
            }
        });

        mColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(viewPush);
                startColorPickerDialog();
            }
        });

        mStrokeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(viewPush);
                startStrokeSelectorDialog();
            }
        });

        // Undo, redo and reset only forward to the drawing view, which holds the paths they act
        // on.
        mUndoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(viewPush);
                mDrawingView.undo();
            }
        });

        mRedoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(viewPush);
                mDrawingView.redo();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);
                mDrawingView.resetPaths();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(viewPush);
                requestPermissionsAndSaveBitmap();
            }
        });
    }

    /**
     * The picked colour is stored in mCurrentColor and applied as the brush colour at once. Its
     * name goes only to the error log.
     */
    private void startColorPickerDialog() {
        ColorChooserDialog dialog = new ColorChooserDialog(this);
        dialog.setTitle("Touch Board Background Color");
        dialog.setColorListener(new ColorListener() {
            @Override
            public void OnColorClick(View v, int color, String colorName) {
                Log.e("Color Name :: ", String.valueOf(colorName));
                mCurrentColor = color;
                mDrawingView.setBrushColor(mCurrentColor);
            }
        });
        dialog.show();
    }

    private void startStrokeSelectorDialog() {
        // newInstance receives the current width as its starting value and MAX_STROKE_WIDTH as the
        // ceiling. The chosen width replaces mCurrentStroke and is passed to the drawing view.
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(mCurrentStroke, MAX_STROKE_WIDTH);
        dialog.setOnStrokeSelectedListener(new StrokeSelectorDialog.OnStrokeSelectedListener() {
            @Override
            public void onStrokeSelected(int strokeWidth) {
                mCurrentStroke = strokeWidth;
                mDrawingView.setWidth(mCurrentStroke);
            }
        });
        dialog.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }

    /**
     * Builds an ACTION_SEND intent for any image type, with the Uri as EXTRA_STREAM and an empty
     * subject and text. It is wrapped in a chooser so the user picks the receiving app.
     */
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
     * Renders the drawing view through its drawing cache, writes it as a PNG, then opens the
     * display screen. On an IO failure the stack trace is printed, and the user stays on this
     * screen and is told that nothing was saved.
     */
    private void requestPermissionsAndSaveBitmap() {
        try {
            // The cache must be enabled and built before getDrawingCache returns a bitmap of what
            // the view currently draws, strokes over the image included.
            mDrawingView.setDrawingCacheEnabled(true);
            mDrawingView.buildDrawingCache(true);

            // FileOutputStream truncates an existing file. Two saves within the same second get
            // the same name, so the second overwrites the first.
            File savedFile = savepath();
            FileOutputStream fos = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            mDrawingView.getDrawingCache(true).compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            mDrawingView.setDrawingCacheEnabled(false);

            // Navigation comes after the stream is closed, so the next screen decodes a complete
            // file.
            DisplayScreen(savedFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing is_come_from_folder makes ImageDisplayScreen handle back as coming from the editor.
     * The path travels in its string form under imgPath. StichActivity is finished through its
     * static reference, and then this screen.
     */
    private void DisplayScreen(File path) {

        AppHelper.is_come_from_folder = false;

        Intent intent_disply = new Intent(EditActivity.this, ImageDisplayScreen.class);
        intent_disply.putExtra("imgPath", String.valueOf(path));
        startActivity(intent_disply);
        if (StichActivity.stichactivity != null) {
            StichActivity.stichactivity.finish();
        }
        EditActivity.this.finish();
    }


    /**
     * Creates the MyProjection folder under the external storage root when it is missing. The file
     * is named from the current time with the pattern yyyyMMdd_HHmmss plus .png, so names sort in
     * time order and are unique only to the second.
     */
    private File savepath() {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/MyProjection";
        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat spd = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = spd.format(new Date());
        date = date.concat(".png");
        return new File(dir, date);
    }

    /**
     * Sizes the bitmap from the view's layout params, so they must be positive pixel sizes.
     * MATCH_PARENT and WRAP_CONTENT are negative constants and make createBitmap throw. The view
     * is also laid out at the origin with that size before it draws.
     */
    public static Bitmap loadBitmapFromView(View v) {
        // Create a bitmap from the View
        Bitmap b = Bitmap.createBitmap(
                v.getLayoutParams().width,
                v.getLayoutParams().height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    //Advertisement Loading
    private void LoadAd() {
        // The banner is looked up in the layout, so setContentView must already have run.
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        // The interstitial is requested here so it has time to load before the user presses back.
        admob_interstitial = new InterstitialAd(EditActivity.this);
        admob_interstitial.setAdUnitId(JVRHelper.admob_interstial_ad_unit);

        // Only onAdClosed acts, by finishing the screen. Load success and failure are handled by
        // the isLoaded check at back press.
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
     * The default back handling runs first, then the interstitial is shown if it is ready,
     * otherwise the screen finishes directly.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ShowInterstialAd();
    }

    /**
     * A missing or not-yet-loaded ad falls through to BackScreen, so back never waits on the
     * network.
     */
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
        EditActivity.this.finish();
    }
}
