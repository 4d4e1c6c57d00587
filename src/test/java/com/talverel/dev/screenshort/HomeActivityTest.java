/*
 * Tests the home screen: its navigation buttons, the capture flow with and without the overlay
 * permission, and the files a capture writes. For capture, the test answers the consent request
 * with ScreenCaptureConsent.grant(), builds the ServiceFloating that home started, and clicks the
 * floating view that service added to the window manager. Each click is expected to save one PNG
 * the size of the display, and the capture gallery then lists them.
 */
package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.android.systemui.media.ScreenCaptureConsent;
import com.talverel.dev.screenshort.service.ServiceFloating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Parallel arrays: clicking buttons[i] must start screens[i], and getNextStartedActivity
        // takes each started intent in turn.
        int[] buttons = {R.id.captures, R.id.creations, R.id.guide};
        Class<?>[] screens = {CaptureImageActivity.class, FolderActivity.class, ActivityGuide.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void captureWritesScreenSizedPngsThatTheGalleryLists() throws Exception {
        // Emptied so that exactly the two captures made here are counted.
        Pictures.clear(AppHelper.STORE_DIRECTORY);
        // With overlays allowed, start asks for capture consent; the last test covers the other
        // branch.
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.start).performClick();
        Intent consent = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, ScreenCaptureConsent.grant());

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service by itself, so it is built from the intent
        // home sent, created, then given one start command.
        ServiceFloating service = Robolectric.buildService(ServiceFloating.class, started).create().startCommand(0, 1).get();
        WindowManager windowManager = (WindowManager) service.getSystemService(WindowManager.class);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The floating view is the last view the service added to the window manager.
        View floating = views.get(views.size() - 1);
        floating.performClick();
        Thread.sleep(5); // captures are named to the millisecond
        floating.performClick();

        File[] captures = new File(AppHelper.STORE_DIRECTORY).listFiles();
        assertEquals(2, captures.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image size without decoding its pixels; that size must equal the display
        // size.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(captures[0].getPath(), size);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, size.outWidth);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, size.outHeight);

        CaptureImageActivity gallery = Robolectric.setupActivity(CaptureImageActivity.class);
        assertEquals(2, ((GridView) gallery.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void startWithoutOverlayLeaveOpensTheSetting() {
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.start).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
    }
}
