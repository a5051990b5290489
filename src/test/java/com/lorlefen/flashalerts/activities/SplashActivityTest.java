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

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    // The blink runs on a plain thread with real sleeps, so this test waits in real time.
    private void waitMs(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void iconBlinksThenMainActivityOpens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View icon = splash.findViewById(R.id.imgViewIcon);
        View icon2 = splash.findViewById(R.id.imgViewIcon2);

        waitMs(200);
        assertEquals(View.VISIBLE, icon2.getVisibility());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        waitMs(500);
        assertEquals(View.INVISIBLE, icon2.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        waitMs(3800);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
