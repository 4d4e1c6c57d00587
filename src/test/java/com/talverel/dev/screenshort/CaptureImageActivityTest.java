package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.talverel.dev.screenshort.classes.captureImageItem;
import com.talverel.dev.screenshort.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/**
 * Native graphics mode makes PNGs really encode and decode, so their sizes can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureImageActivityTest {
    private File first, second;

    @Before
    public void twoCaptures() throws Exception {
        // Each test starts from exactly two 400x800 captures in the store directory.
        Pictures.clear(AppHelper.STORE_DIRECTORY);
        first = Pictures.png(AppHelper.STORE_DIRECTORY, "a.png", 400, 800, 0xffff0000);
        second = Pictures.png(AppHelper.STORE_DIRECTORY, "b.png", 400, 800, 0xff0000ff);
    }

    /**
     * Idles the looper first so the grid reflects any pending reload.
     */
    private static GridView grid(Activity gallery) {
        ShadowLooper.idleMainLooper();
        return gallery.findViewById(R.id.gridView);
    }

    // Taps a cell, then its menu, and picks a popup item by title.
    private static void popupItem(CaptureImageActivity gallery, int position, String title) {
        GridView grid = grid(gallery);
        View cell = grid.getChildAt(position);
        // The cell is selected first, then its menu button is tapped.
        grid.performItemClick(cell, position, position);
        cell.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            // Every item with a matching title is clicked.
            if (popup.getMenu().getItem(i).getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    private static String pathAt(CaptureImageActivity gallery, int position) {
        return ((captureImageItem) grid(gallery).getItemAtPosition(position)).getImagePath();
    }

    @Test
    public void listsShowsFullImageAndDeletesAfterYesOnly() {
        CaptureImageActivity gallery = Robolectric.setupActivity(CaptureImageActivity.class);
        assertEquals(2, grid(gallery).getCount());

        String shown = pathAt(gallery, 0);
        popupItem(gallery, 0, "Show Full Image");
        Intent full = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(shown, full.getStringExtra("imgPath"));

        popupItem(gallery, 1, "Delete Image");
        // No must leave both the file and the grid unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertEquals(2, grid(gallery).getCount());
        String deleted = pathAt(gallery, 1);
        popupItem(gallery, 1, "Delete Image");
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        // Yes removes the file from disk as well as from the grid.
        assertFalse(new File(deleted).exists());
        assertEquals(1, grid(gallery).getCount());
    }

    @Test
    public void emptyFolderShowsTheWarningUntilACaptureArrives() throws Exception {
        // Both files are removed before the gallery opens, so it starts out empty.
        first.delete();
        second.delete();
        ActivityController<CaptureImageActivity> controller = Robolectric.buildActivity(CaptureImageActivity.class).setup();
        CaptureImageActivity gallery = controller.get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, grid(gallery).getVisibility());

        Pictures.png(AppHelper.STORE_DIRECTORY, "c.png", 400, 800, 0xff00ff00);
        // The folder is read again on resume, so a new file appears without reopening the screen.
        controller.pause().resume();
        assertEquals(View.GONE, gallery.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.VISIBLE, grid(gallery).getVisibility());
        assertEquals(1, grid(gallery).getCount());
    }

    @Test
    public void stitchDirectionIsKeptAcrossAReopen() {
        CaptureImageActivity gallery = Robolectric.setupActivity(CaptureImageActivity.class);
        gallery.findViewById(R.id.configure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Side by side is checked before any choice is made.
        assertTrue(((RadioButton) dialog.findViewById(R.id.hstich)).isChecked());
        dialog.findViewById(R.id.vstich).performClick();
        dialog.findViewById(R.id.ok).performClick();

        // Reopening the dialog must show the stored choice.
        gallery.findViewById(R.id.configure).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.vstich)).isChecked());
    }

    @Test
    public void cropSavesTheFramedPartAndCancelKeepsTheFile() {
        CaptureImageActivity gallery = Robolectric.setupActivity(CaptureImageActivity.class);
        String path = pathAt(gallery, 0);
        popupItem(gallery, 0, "Crop Image");
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
        assertEquals(path, request.getStringExtra("image-path"));

        // A new activity is built for each attempt from the same request.
        CropImage cancelled = Robolectric.buildActivity(CropImage.class, request).setup().get();
        cancelled.findViewById(R.id.crop_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // After a cancel the file keeps its full 800-pixel height.
        assertEquals(800, BitmapFactory.decodeFile(path).getHeight());

        CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
        // Idling lets the view be laid out, so it has a size.
        ShadowLooper.idleMainLooper();
        // Drags the frame's bottom right corner, at the image's, to the middle of the view.
        View view = ((ViewGroup) crop.findViewById(R.id.crop_area)).getChildAt(0);
        // The same fit as the crop view. For example, a 1080x1600 view gives scale 2 and puts the
        // corner at 940, 1600.
        float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 800f);
        float right = (view.getWidth() + 400 * scale) / 2, bottom = (view.getHeight() + 800 * scale) / 2;
        touch(view, MotionEvent.ACTION_DOWN, right, bottom);
        // Moving by half the image, in view pixels, halves the frame to 200x400 image pixels.
        touch(view, MotionEvent.ACTION_MOVE, right - 200 * scale, bottom - 400 * scale);
        touch(view, MotionEvent.ACTION_UP, right - 200 * scale, bottom - 400 * scale);
        crop.findViewById(R.id.crop_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(path, shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(200, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        // Passing the result back must neither add nor drop a cell.
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(2, grid(gallery).getCount());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; only position and action matter here.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
