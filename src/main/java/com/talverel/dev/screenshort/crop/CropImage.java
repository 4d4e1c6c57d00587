package com.talverel.dev.screenshort.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talverel.dev.screenshort.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image of the "image-path" extra under a crop frame that the user moves and resizes by
 * touch; save writes the framed part over the same file.
 */
public class CropImage extends Activity {
    private String imagePath;
    private Bitmap image;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This path is both read here and overwritten by save.
        imagePath = getIntent().getStringExtra("image-path");
        image = BitmapFactory.decodeFile(imagePath);
        // A missing or undecodable file ends the screen with RESULT_CANCELED before any layout is
        // set.
        if (image == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.crop_image);
        cropView = new CropView(this, image);
        ((ViewGroup) findViewById(R.id.crop_area)).addView(cropView);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Rect frame = cropView.frame();
        // The frame is in image pixels and held inside the image by the touch code, with sides of
        // at least MIN_SIZE, so these bounds fit the image.
        Bitmap cropped = Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
        // Overwrites the original file in place as a PNG. On failure the screen stays open and no
        // result is set.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Crop not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is returned so the caller can reload that file.
        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }

    /**
     * The image fitted into the view with the frame over it; the frame is kept in image pixels.
     * A touch near a corner drags that corner, a touch inside the frame moves it.
     */
    static class CropView extends View {
        /**
         * HANDLE is the touch reach in view pixels; MIN_SIZE is the smallest frame side in image
         * pixels.
         */
        private static final float HANDLE = 40, MIN_SIZE = 20;
        private final Bitmap image;
        private final RectF frame;
        private final Paint framePaint = new Paint(), shade = new Paint(), handlePaint = new Paint();
        private float scale, left, top, lastX, lastY;
        private int corner = -1;
        private boolean moving;

        CropView(Context context, Bitmap image) {
            super(context);
            this.image = image;
            // The frame starts out covering the whole image.
            frame = new RectF(0, 0, image.getWidth(), image.getHeight());
            framePaint.setColor(Color.YELLOW);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(4);
            // Translucent black over the parts outside the frame.
            shade.setColor(0x88000000);
            handlePaint.setColor(Color.YELLOW);
        }

        /**
         * Rounded to whole pixels for createBitmap; for example, left 10.4 and right 210.6 give 10
         * and 211.
         */
        Rect frame() {
            Rect rect = new Rect();
            frame.round(rect);
            return rect;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fits the whole image, keeping its aspect ratio, and centres it. For example, 400x800
            // in a 1080x1600 view gives scale 2, left 140, top 0.
            scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
            left = (w - image.getWidth() * scale) / 2;
            top = (h - image.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The image and frame are drawn in image coordinates; the four shade rectangles cover
            // everything but the frame.
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(image, 0, 0, null);
            canvas.drawRect(0, 0, image.getWidth(), frame.top, shade);
            canvas.drawRect(0, frame.bottom, image.getWidth(), image.getHeight(), shade);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, image.getWidth(), frame.bottom, shade);
            canvas.drawRect(frame, framePaint);
            canvas.restore();
            // The corner handles, in view pixels.
            for (int i = 0; i < 4; i++) {
                float x = left + cornerX(i) * scale, y = top + cornerY(i) * scale;
                // Handles are 16 view pixels square at any scale.
                canvas.drawRect(x - 8, y - 8, x + 8, y + 8, handlePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The touch is converted into image pixels, the space the frame is kept in.
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A corner takes precedence over the inside, so a small frame can still be
                    // resized.
                    corner = cornerAt(x, y);
                    moving = corner < 0 && frame.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        dragCorner(x, y);
                    } else if (moving) {
                        // The step is clamped so the frame stays on the image. For example, with
                        // frame.left at 5, a step of -20 moves it only -5.
                        float dx = Math.max(-frame.left, Math.min(x - lastX, image.getWidth() - frame.right));
                        float dy = Math.max(-frame.top, Math.min(y - lastY, image.getHeight() - frame.bottom));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                // Up, cancel and any other action end the drag.
                default:
                    corner = -1;
                    moving = false;
            }
            // Recorded on every event, so each move steps from the previous position.
            lastX = x;
            lastY = y;
            return true;
        }

        // Corners are numbered 0 top left, 1 top right, 2 bottom left, 3 bottom right.
        private int cornerAt(float x, float y) {
            // The reach is fixed in view pixels, so in image pixels it shrinks as the image is
            // shown larger; scale 2 gives 20.
            float reach = HANDLE / scale;
            // When corners are within reach of each other, the lowest number wins.
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - cornerX(i)) <= reach && Math.abs(y - cornerY(i)) <= reach) {
                    return i;
                }
            }
            return -1;
        }

        private float cornerX(int i) {
            return i % 2 == 0 ? frame.left : frame.right;
        }

        private float cornerY(int i) {
            return i < 2 ? frame.top : frame.bottom;
        }

        private void dragCorner(float x, float y) {
            // The dragged corner is kept on the image.
            x = Math.max(0, Math.min(x, image.getWidth()));
            y = Math.max(0, Math.min(y, image.getHeight()));
            if (corner % 2 == 0) {
                // Each side stops MIN_SIZE short of the opposite one, so the frame cannot flip or
                // vanish.
                frame.left = Math.min(x, frame.right - MIN_SIZE);
            } else {
                frame.right = Math.max(x, frame.left + MIN_SIZE);
            }
            if (corner < 2) {
                frame.top = Math.min(y, frame.bottom - MIN_SIZE);
            } else {
                frame.bottom = Math.max(y, frame.top + MIN_SIZE);
            }
        }
    }
}
