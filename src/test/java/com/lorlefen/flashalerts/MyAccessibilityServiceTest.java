package com.lorlefen.flashalerts;

import static org.junit.Assert.assertEquals;

import android.view.accessibility.AccessibilityEvent;

import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

/** Flash on SMS: a notification-state event of the default SMS app. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    private FlashDevice device;
    private MyAccessibilityService service;

    @Before
    public void setUp() {
        device = new FlashDevice(50);
        SessionManager prefs = SessionManager.Companion.getInstance(device.context);
        prefs.putBoolean("flash_on_sms", true);
        prefs.putInt("sms_number_of_flashes", 3);
        prefs.putInt("sms_flash_on_time", 20);
        prefs.putInt("sms_flash_off_time", 20);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        service = Robolectric.setupService(MyAccessibilityService.class);
    }

    private void notificationEvent(String packageName) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void defaultSmsAppBlinksSmsNumberOfFlashes() throws Exception {
        notificationEvent("com.example.sms");
        assertEquals(3, device.settle());
    }

    @Test
    public void otherPackageDoesNotBlink() throws Exception {
        notificationEvent("com.example.chat");
        assertEquals(0, device.settle());
    }
}
