/*
 * Tests stitching two gallery captures into one image. joined writes a red and a blue 300 by 500
 * PNG into the capture folder, stores the wanted direction in the My pref shared preferences,
 * presses join in CaptureImageActivity and builds StichActivity from the intent that started.
 * shown reads the bitmap the result view displays. colourOf reads each source's colour from
 * AppHelper.finalarray, so the checks follow the list order the stitch used rather than assuming
 * red comes first.
 */
package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StichActivityTest {

    // Joins two captures from the gallery in the given direction.
    private static StichActivity joined(int direction) throws Exception {
        Pictures.clear(AppHelper.STORE_DIRECTORY);
        Pictures.png(AppHelper.STORE_DIRECTORY, "red.png", 300, 500, 0xffff0000);
        Pictures.png(AppHelper.STORE_DIRECTORY, "blue.png", 300, 500, 0xff0000ff);
        // The direction is the id of the chosen option, stored under the key the gallery reads
        // when join is pressed.
        RuntimeEnvironment.getApplication().getSharedPreferences("My pref", Context.MODE_PRIVATE).edit()
                .putInt("Selected stiched", direction).commit();
        CaptureImageActivity gallery = Robolectric.setupActivity(CaptureImageActivity.class);
        gallery.findViewById(R.id.join).performClick();
        Intent stitch = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(StichActivity.class, stitch).setup().get();
    }

    private static Bitmap shown(StichActivity stich) {
        return ((BitmapDrawable) ((ImageView) stich.findViewById(R.id.stich_img)).getDrawable()).getBitmap();
    }

    private static int colourOf(int index) {
        // Decodes the file at that position of the shared list and samples one pixel, which gives
        // the whole image's single colour.
        return BitmapFactory.decodeFile(AppHelper.finalarray.get(index).getImagePath()).getPixel(0, 0);
    }

    @Test
    public void stitchesTopToBottomInListOrderAndHandsOnToEdit() throws Exception {
        StichActivity stich = joined(R.id.vstich);
        Bitmap result = shown(stich);
        assertEquals(300, result.getWidth());
        // Vertical stitching keeps the width of 300 and adds the heights: 500 + 500 = 1000. Row
        // 250 falls in the first image and row 750 in the second.
        assertEquals(1000, result.getHeight());
        assertEquals(colourOf(0), result.getPixel(150, 250));
        assertEquals(colourOf(1), result.getPixel(150, 750));

        stich.findViewById(R.id.edit).performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(stich).getNextStartedActivity().getComponent().getClassName());
        // The editor receives this very bitmap object through the static field, not a copy.
        assertSame(result, AppHelper.editbitmap);
    }

    @Test
    public void otherDirectionStitchesSideBySide() throws Exception {
        Bitmap result = shown(joined(R.id.hstich));
        // Side by side, the widths add up to 300 + 300 = 600 and the height stays 500, so x 450
        // lies in the second image.
        assertEquals(600, result.getWidth());
        assertEquals(500, result.getHeight());
        assertEquals(colourOf(1), result.getPixel(450, 250));
    }

    @Test
    public void closesWithNoImages() {
        AppHelper.finalarray = new ArrayList<>();
        // With an empty list, the activity finishes during create.
        assertTrue(Robolectric.buildActivity(StichActivity.class).create().get().isFinishing());
    }
}
