/*
 * Tests the call-flash foreground service. start() creates a FlashDevice at a chosen battery
 * level, stores a two-flash profile of 20 ms steps and runs create and startCommand. phoneState()
 * broadcasts AppConstants.PHONE_STATE carrying a TelephonyManager state and idles the main looper,
 * so RINGING starts blinking and OFFHOOK or IDLE ends it. The cases are repeating and re-arming,
 * recovery after a camera error on both the torch and old-camera paths, the flash_on_call and
 * vibrate_mode switches, the battery limit, and the foreground notification's tap target.
 * OldCamera subclasses the service to count or fail flashOn.
 */
package com.lorlefen.flashalerts.flash_light_foreground_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorlefen.flashalerts.AppConstants;
import com.lorlefen.flashalerts.FlashDevice;
import com.lorlefen.flashalerts.activities.SplashActivity;
import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Flash on incoming call: PHONE_STATE -> PhoneStateReceiver -> "is_alert" -> this service. Battery limit: default 20. */
@RunWith(RobolectricTestRunner.class)
public class FlashOnCallForegroundServiceTest {

    private FlashDevice device;
    private SessionManager prefs;

    private FlashOnCallForegroundService start(int batteryLevel) {
        // The preferences come from the device's context, so the profile and the broadcasts below
        // reach the same application.
        device = new FlashDevice(batteryLevel);
        prefs = SessionManager.Companion.getInstance(device.context);
        prefs.putInt("number_of_flashes", 2);
        prefs.putInt("flash_on_time", 20);
        prefs.putInt("flash_off_time", 20);
        prefs.putInt("flash_delay", 20);
        // startCommand(0, 1) passes no flags and start id 1, after create().
        return Robolectric.buildService(FlashOnCallForegroundService.class).create().startCommand(0, 1).get();
    }

    private void phoneState(String state) {
        device.context.sendBroadcast(new Intent(AppConstants.PHONE_STATE).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingBlinksUntilAnsweredAndRearms() throws Exception {
        start(50);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(device.awaitSwitchOns(3)); // more than one cycle of 2 flashes
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        int count = device.settle();
        // Blinking stops after OFFHOOK, and the count is at least the 3 already seen.
        assertTrue(count >= 3);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // A switch-on beyond the previous count proves the service blinks again on the next call.
        assertTrue(device.awaitSwitchOns(count + 1));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // IDLE also ends the blink, and it added switch-ons to the count.
        assertTrue(device.settle() > count);
    }

    /** A torch or camera error ends that blink only: the service is armed again on both paths. */
    @Test
    public void aCameraErrorRearmsTheService() throws Exception {
        start(50);
        // The first switch-on throws, so that ringing produces none.
        device.failNextSwitchOn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, device.settle());
        // IDLE and a new RINGING must blink again, showing the error only ended that blink.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(device.awaitSwitchOns(1));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(device.settle() > 0);

        OldCamera old = Robolectric.buildService(OldCamera.class).create().startCommand(0, 1).get();
        old.failNext = true;
        // The first old-path blink throws; the 300 ms pause lets it end before the second call.
        old.blinkFlashOnCallBeforeMarshmallow();
        Thread.sleep(300);
        old.blinkFlashOnCallBeforeMarshmallow();
        // Waits up to about 10 s in 5 ms steps for the first counted switch-on.
        for (int i = 0; i < 2000 && old.ons.get() < 1; i++) Thread.sleep(5);
        // stopBlinking is static, so setting it reaches the old-path blink of this instance and of
        // every other instance in the same JVM.
        FlashOnCallForegroundService.stopBlinking = true;
        Thread.sleep(300);
        assertTrue(old.ons.get() > 0);
        // The service must still be running after the camera error.
        assertFalse(shadowOf(old).isStoppedBySelf());
    }

    public static class OldCamera extends FlashOnCallForegroundService {
        final AtomicInteger ons = new AtomicInteger();
        volatile boolean failNext;

        @Override
        public void flashOn() {
            if (failNext) {
                failNext = false;
                throw new IllegalStateException("camera error");
            }
            super.flashOn();
            ons.incrementAndGet();
        }
    }

    @Test
    public void flashOnCallOffDoesNotBlink() throws Exception {
        start(50);
        // Turned off after start, so the flag is read when the ringing arrives rather than at
        // startup.
        prefs.putBoolean("flash_on_call", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, device.settle());
    }

    @Test
    public void currentRingerModeSwitchDecides() throws Exception {
        start(50);
        // Vibrate mode is set on the device's AudioManager, and the current ringer mode is checked
        // against the switch at each ring.
        device.context.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING); // vibrate_mode is off by default
        assertEquals(0, device.settle());

        // With vibrate_mode on, the same ringing in vibrate mode now blinks.
        prefs.putBoolean("vibrate_mode", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(device.awaitSwitchOns(1));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(device.settle() > 0);
    }

    @Test
    public void batteryAtLimitStopsServiceWithoutBlink() throws Exception {
        // At level 20, equal to the limit, the service stops itself at start, and a later ringing
        // blinks nothing.
        FlashOnCallForegroundService service = start(20);
        assertTrue(shadowOf(service).isStoppedBySelf());
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, device.settle());
    }

    @Test
    public void notificationOpensSplash() throws Exception {
        FlashOnCallForegroundService service = start(50);
        // Sending the last foreground notification's content intent must open SplashActivity.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        Intent opened = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
