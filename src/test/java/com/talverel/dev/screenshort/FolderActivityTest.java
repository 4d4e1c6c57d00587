/*
 * Tests the creations folder, external storage's MyProjection directory, through FolderActivity
 * and ImageDisplayScreen. PNG files written by Pictures stand in for saved creations. The folder
 * grid lists them, a tap opens one on the display screen, that screen shares and deletes it, and
 * pausing and resuming the folder makes it reload its list. A last test checks that back on the
 * display screen just closes it when the static AppHelper.is_come_from_folder flag is set.
 */
package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talverel.dev.screenshort.classes.captureImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderActivityTest {

    private static String creations() {
        return Environment.getExternalStorageDirectory() + "/MyProjection";
    }

    /**
     * Finds views by their visible text and clicks the first match; if no view shows the word,
     * get(0) throws.
     */
    private static void tap(ImageDisplayScreen display, String word) {
        ArrayList<View> found = new ArrayList<>();
        display.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void listsOpensSharesAndDeletesACreation() throws Exception {
        String dir = creations();
        Pictures.png(dir, "first.png", 100, 100, 0xff00ff00);
        Pictures.png(dir, "second.png", 100, 100, 0xffffff00);
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
        FolderActivity folder = controller.get();
        ShadowLooper.idleMainLooper();
        GridView grid = folder.findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());
        String caption = ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString();
        // The caption is the file name without .png, so the test rebuilds the path from whichever
        // file the grid shows first rather than assuming an order.
        String path = dir + "/" + caption + ".png";
        assertEquals(path, ((captureImageItem) grid.getItemAtPosition(0)).getImagePath());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(ImageDisplayScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("imgPath"));
        ImageDisplayScreen display = Robolectric.buildActivity(ImageDisplayScreen.class, open).setup().get();

        tap(display, "Share");
        Intent chooser = shadowOf(display).getNextStartedActivity();
        // Sharing starts a chooser, and the real ACTION_SEND intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(display, "Delete");
        // Delete asks for confirmation first; the yes button removes the file and closes the
        // display screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertFalse(new File(path).exists());
        assertTrue(display.isFinishing());

        // Resuming the folder reloads its list, so the deleted file is gone and one item remains.
        controller.pause().resume();
        assertEquals(1, ((GridView) folder.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void emptyFolderShowsTheGridOnceACreationIsSaved() throws Exception {
        String dir = creations();
        // Emptied first, so the folder starts with no files and the grid is hidden.
        Pictures.clear(dir);
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        assertEquals(View.GONE, grid.getVisibility());

        Pictures.png(dir, "saved.png", 100, 100, 0xff00ff00);
        // The same activity instance, once resumed, picks up a file written while it was paused
        // and swaps the warning text for the grid.
        controller.pause().resume();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.textWarn).getVisibility());
        assertEquals(1, grid.getCount());
    }

    @Test
    public void backFromTheFolderClosesWithoutGoingHome() {
        AppHelper.is_come_from_folder = true;
        ImageDisplayScreen display = Robolectric.setupActivity(ImageDisplayScreen.class);
        display.onBackPressed();
        assertTrue(display.isFinishing());
        // Back from a screen opened from the folder starts nothing, so the user returns to the
        // folder beneath it.
        assertNull(shadowOf(display).getNextStartedActivity());
    }
}
