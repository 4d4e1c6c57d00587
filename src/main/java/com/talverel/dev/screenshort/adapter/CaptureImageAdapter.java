package com.talverel.dev.screenshort.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverel.dev.screenshort.R;
import com.talverel.dev.screenshort.classes.captureImageItem;

import java.util.ArrayList;

/**
 * Grid of image files, each decoded scaled down to the cell; a row that holds a text view shows
 * the item's caption too.
 */
public class CaptureImageAdapter extends ArrayAdapter<captureImageItem> {
    private static final int CELL_SIZE = 200;
    private final int layoutResourceId;

    public CaptureImageAdapter(Context context, int layoutResourceId, ArrayList<captureImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused; the image and caption are set again on every call.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        captureImageItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.image)).setImageBitmap(decodeScaled(item.getImagePath()));
        TextView text = row.findViewById(R.id.text);
        // Only layouts with a text view show the caption.
        if (text != null) {
            text.setText(item.getTitle());
        }
        return row;
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For example, 1080x1920 gives 1920 / 200 = 9, which the decoder rounds down to a power of
        // two, 8. Images under 200 pixels, and unreadable files with an outWidth of -1, give 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / CELL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
