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
    private final ArrayList<Path> paths = new ArrayList<>(), undone = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>(), undonePaints = new ArrayList<>();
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
        move(paths, paints, undone, undonePaints);
    }

    public void redo() {
        move(undone, undonePaints, paths, paints);
    }

    public void resetPaths() {
        paths.clear();
        paints.clear();
        undone.clear();
        undonePaints.clear();
        invalidate();
    }

    // Moves the newest stroke of one list onto the other.
    private void move(ArrayList<Path> fromPaths, ArrayList<Paint> fromPaints, ArrayList<Path> toPaths,
                      ArrayList<Paint> toPaints) {
        if (!fromPaths.isEmpty()) {
            toPaths.add(fromPaths.remove(fromPaths.size() - 1));
            toPaints.add(fromPaints.remove(fromPaints.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ispaintEnable) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(brushColor);
                paint.setStrokeWidth(width);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(paint);
                undone.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!paths.isEmpty()) {
                    paths.get(paths.size() - 1).lineTo(x, y);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
