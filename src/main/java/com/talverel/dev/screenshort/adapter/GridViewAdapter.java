package com.talverel.dev.screenshort.adapter;

import android.content.Context;

import com.talverel.dev.screenshort.classes.captureImageItem;

import java.util.ArrayList;

/**
 * Grid of saved creations: each cell shows its image and its caption.
 */
public class GridViewAdapter extends CaptureImageAdapter {
    /**
     * Adds nothing; a cell shows a caption only when its layout holds R.id.text.
     */
    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<captureImageItem> data) {
        super(context, layoutResourceId, data);
    }
}
