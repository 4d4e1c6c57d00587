package com.talverel.dev.screenshort;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.talverel.dev.screenshort.service.ServiceFloating;

/**
 * The launcher: starts the floating capture and opens the captures, the saved creations and the
 * guide.
 */
public class HomeActivity extends Activity {
    /**
     * Points at the latest instance created; it is set in onCreate and never cleared here.
     */
    public static HomeActivity homeactivity;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeactivity = this;
        setContentView(R.layout.activity_home);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture();
            }
        });
        open(R.id.captures, CaptureImageActivity.class);
        open(R.id.creations, FolderActivity.class);
        open(R.id.guide, ActivityGuide.class);
    }

    private void open(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }

    // The floating button needs leave to draw over other apps, then the user's consent to capture.
    private void startCapture() {
        // Settings.canDrawOverlays exists only from API 23; older systems are not checked.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
            // Capture consent is not asked here; the user taps start again after granting the
            // overlay.
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The system's consent dialog; its answer comes back to onActivityResult under
        // REQUEST_CAPTURE.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refusal, or any other request code, starts nothing. The code and data are passed on so
        // the service can obtain the projection from them.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            Intent service = new Intent(this, ServiceFloating.class);
            service.putExtra(ServiceFloating.EXTRA_RESULT_CODE, resultCode);
            service.putExtra(ServiceFloating.EXTRA_RESULT_DATA, data);
            startService(service);
        }
    }
}
