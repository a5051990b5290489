/*
 * Robolectric tests that send TYPE_NOTIFICATION_STATE_CHANGED events to MyAccessibilityService and
 * count the torch blinks that follow. setUp turns on SMS flashing with three blinks of 20 ms on
 * and 20 ms off. It also makes com.example.sms the default SMS app and sets the battery to 50.
 * Only events from that package are expected to blink.
 */
package com.lorlefen.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** Flash on SMS: a notification-state event of the default SMS app. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    private FlashDevice device;
    private MyAccessibilityService service;

    @Before
    public void setUp() {
        // A new FlashDevice registers camera "0" and the battery broadcast before the service
        // starts.
        device = new FlashDevice(50);
        SessionManager prefs = SessionManager.Companion.getInstance(device.context);
        prefs.putBoolean("flash_on_sms", true);
        prefs.putInt("sms_number_of_flashes", 3);
        prefs.putInt("sms_flash_on_time", 20);
        prefs.putInt("sms_flash_off_time", 20);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        service = Robolectric.setupService(MyAccessibilityService.class);
    }

    private void notificationEvent(MyAccessibilityService service, String packageName) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void defaultSmsAppBlinksSmsNumberOfFlashes() throws Exception {
        notificationEvent(service, "com.example.sms");
        // settle waits until the torch has stayed off, so the count covers the whole burst of
        // three.
        assertEquals(3, device.settle());
    }

    /** Before M (the old Camera path) the stored battery limit decides as well. Battery level: 50. */
    @Test
    public void oldCameraPathKeepsTheStoredBatteryLimit() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Sets SDK_INT by reflection to take the pre-M path; the finally block restores it, so the
        // other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // Battery 50 is above the limit of 40, so three blinks follow; with a limit of 60 it
            // is below, so none do.
            assertEquals(3, oldCameraBlinks(40));
            assertEquals(0, oldCameraBlinks(60));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private int oldCameraBlinks(int batteryLimit) throws InterruptedException {
        SessionManager.Companion.getInstance(device.context).putInt("battery_level", batteryLimit);
        // Each call builds a new counting service, so the counts for the two limits stay apart.
        OldCameraCount old = Robolectric.setupService(OldCameraCount.class);
        notificationEvent(old, "com.example.sms");
        shadowOf(Looper.getMainLooper()).idle();
        // Three blinks of 20 ms on and 20 ms off take about 120 ms, well inside this wait.
        Thread.sleep(400);
        return old.ons.get();
    }

    public static class OldCameraCount extends MyAccessibilityService {
        final AtomicInteger ons = new AtomicInteger();

        /**
         * On the old path, blinks are counted at flashOn and not through the device's torch
         * callback.
         */
        @Override
        public void flashOn() {
            super.flashOn();
            ons.incrementAndGet();
        }
    }

    @Test
    public void otherPackageDoesNotBlink() throws Exception {
        notificationEvent(service, "com.example.chat");
        // 0 means settle found no switch-on at all.
        assertEquals(0, device.settle());
    }
}
