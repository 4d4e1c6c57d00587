package com.talverel.dev.screenshort;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file of the "imgPath" extra whole.
 */
public class FullScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // An unreadable or missing file decodes to null, which leaves the view empty; the image is
        // decoded at full size.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));
        setContentView(image);
    }
}
