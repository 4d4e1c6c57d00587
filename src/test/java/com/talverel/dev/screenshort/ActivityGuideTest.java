package com.talverel.dev.screenshort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

    private static int shown(ActivityGuide guide) {
        return shadowOf(((ImageView) guide.findViewById(R.id.guide_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTickShowsTheNextImageInTurnAndBackCloses() throws Exception {
        ActivityGuide guide = Robolectric.setupActivity(ActivityGuide.class);
        // The first tick comes from the guide's timer after a second.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.load_1, shown(guide));
        guide.AnimateandSlideShow();
        assertEquals(R.drawable.load_2, shown(guide));
        for (int tick = 3; tick <= 14; tick++) {
            guide.AnimateandSlideShow();
        }
        assertEquals(R.drawable.load_1, shown(guide));

        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
