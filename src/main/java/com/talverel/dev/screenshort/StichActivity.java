package com.talverel.dev.screenshort;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talverel.dev.screenshort.classes.captureImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the gallery's images into one, in list order, in the direction chosen in the gallery's
 * configure dialog, and hands the result on to EditActivity.
 */
public class StichActivity extends Activity {
    public static StichActivity stichactivity;
    Bitmap stitched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stichactivity = this;
        List<Bitmap> images = new ArrayList<>();
        if (AppHelper.finalarray != null) {
            for (captureImageItem item : AppHelper.finalarray) {
                // Files that fail to decode are skipped, so the result may hold fewer images than
                // the list.
                Bitmap image = BitmapFactory.decodeFile(item.getImagePath());
                if (image != null) {
                    images.add(image);
                }
            }
        }
        // Also reached when finalarray is null.
        if (images.isEmpty()) {
            Toast.makeText(this, "No images to stitch", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The stored value is the id of the radio button picked in the gallery's dialog. Anything
        // but vstich, including no choice yet (0), means side by side.
        boolean vertical = getSharedPreferences("My pref", MODE_PRIVATE).getInt("Selected stiched", 0) == R.id.vstich;
        stitched = stitch(images, vertical);

        setContentView(R.layout.activity_stich);
        ((ImageView) findViewById(R.id.stich_img)).setImageBitmap(stitched);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handed over by a static field rather than an extra, so EditActivity gets this
                // very bitmap.
                AppHelper.editbitmap = stitched;
                startActivity(new Intent(StichActivity.this, EditActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer instance has already replaced it.
        if (stichactivity == this) {
            stichactivity = null;
        }
        super.onDestroy();
    }

    // Top to bottom when vertical, else side by side; each image keeps its size.
    private static Bitmap stitch(List<Bitmap> images, boolean vertical) {
        int width = 0, height = 0;
        for (Bitmap image : images) {
            // For example, 400x800 and 300x600 give 400x1400 when vertical and 700x800 side by
            // side.
            width = vertical ? Math.max(width, image.getWidth()) : width + image.getWidth();
            height = vertical ? height + image.getHeight() : Math.max(height, image.getHeight());
        }
        // The whole result is held in memory at 4 bytes a pixel; 400x1400 takes 2,240,000 bytes.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int offset = 0;
        for (Bitmap image : images) {
            // A narrower or shorter image sits at the left or top, and the rest of its band stays
            // transparent.
            canvas.drawBitmap(image, vertical ? 0 : offset, vertical ? offset : 0, null);
            offset += vertical ? image.getHeight() : image.getWidth();
        }
        return result;
    }
}
