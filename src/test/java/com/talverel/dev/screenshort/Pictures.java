package com.talverel.dev.screenshort;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes plain-coloured PNG files for the tests. */
final class Pictures {
    /**
     * Creates missing parent folders and overwrites a file of the same name; PNG ignores the
     * quality.
     */
    static File png(String dir, String name, int width, int height, int color) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Empties a folder that an earlier test may have filled. */
    static void clear(String dir) {
        // A missing folder gives null and is skipped; subfolders that hold files stay.
        File[] old = new File(dir).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }
}
