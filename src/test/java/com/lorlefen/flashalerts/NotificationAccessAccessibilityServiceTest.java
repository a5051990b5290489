/*
 * Checks that a posted notification makes the notification-listener service blink only for
 * packages in the stored "other_apps" JSON list, using the sms_ on time, off time and count. setUp
 * writes those settings through SessionManager before the service is set up, and post() hands the
 * service a StatusBarNotification for a given package. For the pre-Marshmallow path,
 * OldCameraCount subclasses the service to count each successful flashOn or make the next one
 * throw. The test calls its blinkFlashOnCallBeforeMarshmallow directly and reads the count with
 * its own settle.
 */
package com.lorlefen.flashalerts;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Flash on other apps: a posted notification of a package in "other_apps". */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessAccessibilityServiceTest {

    private FlashDevice device;
    private NotificationAccessAccessibilityService service;

    @Before
    public void setUp() {
        // The 50 is the battery level FlashDevice is given, as the call-service test's
        // start(batteryLevel) shows, and it lies above the limit at which that service refuses to
        // blink.
        device = new FlashDevice(50);
        SessionManager prefs = SessionManager.Companion.getInstance(device.context);
        prefs.putBoolean("flash_other_apps", true);
        prefs.putString("other_apps", "[\"com.example.chat\"]");
        prefs.putInt("sms_flash_on_time", 20);
        prefs.putInt("sms_flash_off_time", 20);
        prefs.putInt("sms_number_of_flashes", 2);
        // The service is set up only after the preferences are written, so anything it reads while
        // being created already sees the selected package and the 2 × 20 ms profile.
        service = Robolectric.setupService(NotificationAccessAccessibilityService.class);
    }

    private void post(NotificationAccessAccessibilityService service, String packageName) {
        // The package name fills both the package and op-package slots; id 1, a null tag and an
        // empty Notification are enough because only the package decides whether it blinks.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
    }

    @Test
    public void selectedAppBlinksTheStoredNumberOfTimes() throws Exception {
        post(service, "com.example.chat");
        // The expected 2 is sms_number_of_flashes from setUp, so changing that setting means
        // changing this number.
        assertEquals(2, device.settle());
    }

    /** The old Camera path (API < 23), which this SDK does not choose, blinks the same count. */
    @Test
    public void oldCameraPathBlinksTheStoredNumberOfTimes() throws Exception {
        OldCameraCount old = Robolectric.setupService(OldCameraCount.class);
        // The posted package is not selected, as unselectedAppDoesNotBlink shows, so the two
        // counted switch-ons come from the direct old-path call below.
        post(old, "com.example.mail");
        old.blinkFlashOnCallBeforeMarshmallow();
        // settle(2) waits for two switch-ons and then 300 ms more, so a third, surplus one would
        // still show up as 3.
        assertEquals(2, old.settle(2));
    }

    /** A torch or camera error ends that blink only: the next notification blinks on both paths. */
    @Test
    public void aCameraErrorDoesNotBlockLaterBlinks() throws Exception {
        // Only the first switch-on fails, so the first post counts 0, and the second post on the
        // same instance must still give the full 2, proving the error left nothing stuck.
        device.failNextSwitchOn();
        post(service, "com.example.chat");
        assertEquals(0, device.settle());
        post(service, "com.example.chat");
        assertEquals(2, device.settle());

        OldCameraCount old = Robolectric.setupService(OldCameraCount.class);
        post(old, "com.example.mail");
        // The first old-path blink throws on its first flashOn; the 300 ms pause lets that blink
        // end before the second call, which must then deliver both switch-ons.
        old.failNext = true;
        old.blinkFlashOnCallBeforeMarshmallow();
        Thread.sleep(300);
        old.blinkFlashOnCallBeforeMarshmallow();
        assertEquals(2, old.settle(2));
    }

    /**
     * The counter is atomic and the flag volatile because settle polls them while the blink is
     * running, so updates must be visible across threads.
     */
    public static class OldCameraCount extends NotificationAccessAccessibilityService {
        final AtomicInteger ons = new AtomicInteger();
        volatile boolean failNext;

        /** Switch-ons once n have come (up to 10 s) and 300 ms more have passed. */
        int settle(int n) throws InterruptedException {
            // The loop runs at most 2000 rounds of 5 ms, about 10 s, and stops early as soon as n
            // switch-ons have arrived.
            for (int i = 0; i < 2000 && ons.get() < n; i++) Thread.sleep(5);
            Thread.sleep(300);
            return ons.get();
        }

        @Override
        public void flashOn() {
            if (failNext) {
                // The flag is cleared before throwing, so exactly one call fails and the next
                // blink runs normally.
                failNext = false;
                throw new IllegalStateException("camera error");
            }
            super.flashOn();
            // The count rises only after super.flashOn returns, so a throw from the real switch-on
            // is never counted.
            ons.incrementAndGet();
        }
    }

    @Test
    public void unselectedAppDoesNotBlink() throws Exception {
        post(service, "com.example.mail");
        // The mail package is absent from "other_apps", so no switch-on may happen even though
        // flash_other_apps is on.
        assertEquals(0, device.settle());
    }
}
