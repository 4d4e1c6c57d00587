package com.talverel.dev.screenshort;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talverel.dev.screenshort.classes.captureImageItem;

import java.util.ArrayList;

/**
 * Values handed from one screen to the next.
 */
public class AppHelper {
    // Folder of the floating button's captures.
    public static String STORE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenCaptures";
    // The gallery's list, read by StichActivity.
    public static ArrayList<captureImageItem> finalarray;
    // The stitched image, edited by EditActivity.
    public static Bitmap editbitmap;
    // True when ImageDisplayScreen was opened from FolderActivity.
    public static boolean is_come_from_folder;
}
