package com.talverel.dev.screenshort.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An image with the user's finger strokes drawn over it, each in the colour and width set when it
 * began; strokes can be undone, redone and cleared.
 */
public class DrawView1 extends ImageView {
    /**
     * Strokes are drawn in list order. The undone list holds undone strokes, newest last, for
     * redo.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>(), undone = new ArrayList<>();
    private int brushColor = Color.BLACK;
    private int width = 10;
    private boolean ispaintEnable = true;

    public DrawView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIspaintEnable(boolean enable) {
        ispaintEnable = enable;
    }

    public void undo() {
        move(strokes, undone);
    }

    public void redo() {
        move(undone, strokes);
    }

    public void resetPaths() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    // Moves the newest stroke of one list onto the other.
    private void move(ArrayList<Stroke> from, ArrayList<Stroke> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first and the strokes over it.
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With painting off the touch is not consumed, so it passes on to the parent.
        if (!ispaintEnable) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke();
                stroke.paint.setColor(brushColor);
                // Colour and width are copied at the start of a stroke, so a later setter call
                // affects only new strokes.
                stroke.paint.setStrokeWidth(width);
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                // A new stroke drops the redo history.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no stroke to extend is ignored.
                if (!strokes.isEmpty()) {
                    strokes.get(strokes.size() - 1).path.lineTo(x, y);
                }
                break;
            default:
                // Other actions, such as a second finger or a cancel, are not consumed and trigger
                // no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    // One finger stroke with the paint it began with.
    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
