package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

    private static int shown(ActivityGuide guide) {
        // Reads which drawable resource the guide's image was built from.
        return shadowOf(((ImageView) guide.findViewById(R.id.guide_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTickShowsTheNextImageInTurnAndTicksEndWithTheScreen() throws Exception {
        ActivityController<ActivityGuide> controller = Robolectric.buildActivity(ActivityGuide.class).setup();
        ActivityGuide guide = controller.get();
        // The first tick comes from the guide's timer after a second.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.load_1, shown(guide));
        // Each call advances one image by hand.
        guide.AnimateandSlideShow();
        assertEquals(R.drawable.load_2, shown(guide));
        // Twelve more calls make fourteen ticks in all, after which the guide is back on load_1.
        for (int tick = 3; tick <= 14; tick++) {
            guide.AnimateandSlideShow();
        }
        assertEquals(R.drawable.load_1, shown(guide));

        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        controller.destroy();
        // The next tick would come two seconds after the first.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        // An index still at 14 shows that no tick ran after the screen was destroyed.
        assertEquals(14, guide.currentimageindex);
    }
}
