package com.talverel.dev.screenshort.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.talverel.dev.screenshort.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a floating button over other apps; each tap writes one capture of the screen as a PNG into
 * AppHelper.STORE_DIRECTORY.
 */
public class ServiceFloating extends Service {
    /**
     * Keys under which HomeActivity passes the consent result.
     */
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_DATA = "result_data";

    private WindowManager windowManager;
    private Button floatingButton;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private int width, height;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start builds the projection and the button; later starts change nothing.
        if (projection == null && intent != null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // A missing code reads as 0, which is not RESULT_OK, and gives no projection.
            projection = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0),
                    (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA));
            if (projection == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            // The system asks for a callback before a capture starts; when the projection ends, so does the service.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, null);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the system bars, so the capture covers the whole screen.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // Holds up to 2 frames. Each image taken is closed in capture, so no more than one is
            // held at a time.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            // Auto mirror shows the default display on this virtual display, which feeds the
            // reader's surface.
            virtualDisplay = projection.createVirtualDisplay("capture", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            showFloatingButton();
        }
        // The service is not restarted after being killed; a new consent is needed.
        return START_NOT_STICKY;
    }

    private void showFloatingButton() {
        floatingButton = new Button(this);
        floatingButton.setText("Capture");
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older systems use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so keys and text input still go to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingButton, params);
    }

    private void capture() {
        // Null when no new frame has arrived since the last capture.
        Image image = imageReader.acquireNextImage();
        if (image == null) {
            Toast.makeText(this, "Nothing to capture yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // For example, width 1080, pixel stride 4 and row stride 4352 give a 1088-wide bitmap,
        // cropped below to 1080.
        int pixelStride = plane.getPixelStride();
        // Rows may be padded past the screen's width.
        Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / pixelStride, height, Bitmap.Config.ARGB_8888);
        // The pixels must be copied before close hands the buffer back to the reader.
        padded.copyPixelsFromBuffer(buffer);
        image.close();
        Bitmap screen = Bitmap.createBitmap(padded, 0, 0, width, height);

        File dir = new File(AppHelper.STORE_DIRECTORY);
        // The result is ignored; a failed create shows up as the write failing.
        dir.mkdirs();
        // Names sort by time, and the milliseconds keep quick successive taps apart.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Capture not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Each resource is released only if onStartCommand got far enough to create it.
        if (floatingButton != null) {
            windowManager.removeView(floatingButton);
        }
        // The reader is created before the display, so it exists whenever the display does.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            imageReader.close();
        }
        if (projection != null) {
            projection.stop();
        }
        super.onDestroy();
    }
}
