/*
 * Checks SplashActivity's blinking icon and its handoff to the main screen. The first test polls
 * every 20 ms in real time, idling the main looper each round. It requires exactly one of the two
 * icons to be visible at every poll, at least 6 changes of the shown icon, and MainActivity no
 * sooner than 4 s after building. The second test leaves the activity 500 ms into the blink and
 * checks that nothing is started once the blink would have ended.
 */
package com.lorlefen.flashalerts.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorlefen.flashalerts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void iconBlinksThenMainActivityOpens() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View icon = splash.findViewById(R.id.imgViewIcon);
        View icon2 = splash.findViewById(R.id.imgViewIcon2);

        // The blink runs on a plain thread with real sleeps, so this waits in real time.
        int changes = 0;
        boolean secondShown = false;
        Intent next = null;
        // The 15 s cap makes a splash that never hands off fail instead of looping forever.
        while (next == null && System.currentTimeMillis() - start < 15000) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            boolean shown = icon2.getVisibility() == View.VISIBLE;
            // The two icons must never be shown or hidden together.
            assertTrue(shown != (icon.getVisibility() == View.VISIBLE));
            // Each flip of the second icon's visibility between polls counts as one change; flips
            // faster than 20 ms would go uncounted.
            if (shown != secondShown) changes++;
            secondShown = shown;
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The handoff may not come before 4 s of blinking.
        assertTrue(System.currentTimeMillis() - start >= 4000);
        assertTrue("changes: " + changes, changes >= 6);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringTheBlinkOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        // Back during the blink, then a full teardown through pause, stop and destroy.
        splash.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        // 500 ms plus 4500 ms reaches 5 s, past the 4 s the first test needs before MainActivity
        // opens, so a pending start would have shown by now.
        Thread.sleep(4500);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
