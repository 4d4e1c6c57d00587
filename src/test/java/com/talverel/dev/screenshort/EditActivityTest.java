/*
 * Drives the image editor through Robolectric on a 200 by 200 white image placed in the static
 * AppHelper.editbitmap before each test starts EditActivity. The tests pick a colour and stroke
 * width, draw, undo, redo, reset and switch between zoom and paint modes. Two helpers do the work:
 * stroke sends one horizontal drag across the drawing, and middle renders the drawing view and
 * reads its centre pixel. Most checks compare that centre pixel with the value read before
 * drawing, so they never depend on the view's own background colour.
 */
package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * The colour the first swatch of the picker is expected to paint with, checked against the
     * saved file.
     */
    private static final int RED = 0xfff44336;
    private EditActivity edit;
    private View drawing;

    @Before
    public void openOnAWhiteImage() {
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xffffffff);
        // Set before setupActivity, because that call creates the activity, which takes its
        // starting image from this static field.
        AppHelper.editbitmap = white;
        edit = Robolectric.setupActivity(EditActivity.class);
        // Runs the tasks queued on the main looper during start-up, so the views are in place
        // before the drawing view is looked up.
        ShadowLooper.idleMainLooper();
        drawing = edit.findViewById(R.id.main_drawing_view);
    }

    // A horizontal stroke across the middle of the drawing, given to the view that gets the touches.
    private void stroke(View target) {
        // All three events share one timestamp, so only their coordinates matter: down at x 10,
        // one move to width minus 10, then up, all on the centre row, which means the line passes
        // through the pixel middle reads.
        long now = SystemClock.uptimeMillis();
        int y = drawing.getHeight() / 2;
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, drawing.getWidth() - 10, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, drawing.getWidth() - 10, y, 0));
    }

    private int middle() {
        // Draws the view into a new bitmap of the same size, so the result shows strokes, undo and
        // zoom offsets exactly as they are on screen.
        Bitmap shown = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(shown));
        return shown.getPixel(drawing.getWidth() / 2, drawing.getHeight() / 2);
    }

    @Test
    public void strokeInPickedColourAndWidthIsSavedAndShown() {
        edit.findViewById(R.id.main_color_iv).performClick();
        GridView colours = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.colorpicker_grid);
        // Lets the dialog's grid lay out its children, so that getChildAt(0) returns the first
        // swatch.
        ShadowLooper.idleMainLooper();
        colours.performItemClick(colours.getChildAt(0), 0, 0);
        edit.findViewById(R.id.main_stroke_iv).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog widths = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(widths).getView()).setProgress(30);
        widths.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        stroke(drawing);
        edit.findViewById(R.id.save).performClick();

        Intent display = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageDisplayScreen.class.getName(), display.getComponent().getClassName());
        String path = display.getStringExtra("imgPath");
        // Saving writes under the MyProjection folder on external storage and passes the file path
        // to the display screen in the imgPath extra.
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/MyProjection/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int x = saved.getWidth() / 2, y = saved.getHeight() / 2;
        assertEquals(RED, saved.getPixel(x, y));
        // The stroke runs along the centre row, so with width 30 a point 12 pixels below the
        // centre is still red, while one 20 pixels below is not.
        assertEquals(RED, saved.getPixel(x, y + 12));
        assertNotEquals(RED, saved.getPixel(x, y + 20));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void undoRedoAndResetChangeTheDrawing() {
        int blank = middle();
        stroke(drawing);
        int drawn = middle();
        assertNotEquals(blank, drawn);
        edit.findViewById(R.id.main_undo_iv).performClick();
        // Undo brings back the exact blank pixel, and redo brings back the exact drawn one.
        assertEquals(blank, middle());
        edit.findViewById(R.id.main_redo_iv).performClick();
        assertEquals(drawn, middle());
        edit.findViewById(R.id.reset).performClick();
        assertEquals(blank, middle());
    }

    @Test
    public void zoomModeStopsPaintingAndPaintModeBringsItBack() {
        View zoomLayout = edit.findViewById(R.id.zoomview);
        int blank = middle();
        // At first, touches sent to the zoom layout reach the drawing and paint on it.
        stroke(zoomLayout);
        assertNotEquals(blank, middle());
        edit.findViewById(R.id.reset).performClick();

        edit.findViewById(R.id.main_fill_iv).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.lock_paint).getVisibility());
        stroke(zoomLayout);
        assertEquals(blank, middle());
        // In this mode the same drag moves the drawing instead, so translationX is no longer zero
        // and the centre stays blank.
        assertNotEquals(0f, drawing.getTranslationX(), 0f);

        edit.findViewById(R.id.zoom).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.lock_paint).getVisibility());
        stroke(drawing);
        assertNotEquals(blank, middle());
    }
}
