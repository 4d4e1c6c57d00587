package com.talverel.dev.screenshort.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the drawing view. With zoom on, a pinch zooms its child and a drag pans it; with zoom off,
 * touches reach the child.
 */
public class ZoomLayout extends FrameLayout {
    private static final float MAX_SCALE = 5f;
    private boolean isZoomEnable;
    private float scale = 1f, lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Kept between 1 and 5, so the child never shrinks below its size. For example,
                // scale 4 with factor 1.5 gives 5, not 6.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                View child = getChildAt(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                return true;
            }
        });
    }

    public void setIsZoomEnable(boolean enable) {
        isZoomEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With zoom on, every touch is taken from the child, so no strokes are drawn while
        // zooming.
        return isZoomEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomEnable || getChildCount() == 0) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        // Only a one-finger move pans; while a pinch is in progress the detector handles it.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            View child = getChildAt(0);
            child.setTranslationX(child.getTranslationX() + x - lastX);
            child.setTranslationY(child.getTranslationY() + y - lastY);
        }
        // Updated on every event, including down, so the first move pans by its distance from the
        // down.
        lastX = x;
        lastY = y;
        return true;
    }
}
