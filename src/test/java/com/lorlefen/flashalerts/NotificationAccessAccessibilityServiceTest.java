package com.lorlefen.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Flash on other apps: a posted notification of a package in "other_apps". */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessAccessibilityServiceTest {

    private FlashDevice device;
    private NotificationAccessAccessibilityService service;

    @Before
    public void setUp() {
        device = new FlashDevice(50);
        SessionManager prefs = SessionManager.Companion.getInstance(device.context);
        prefs.putBoolean("flash_other_apps", true);
        prefs.putString("other_apps", "[\"com.example.chat\"]");
        prefs.putInt("sms_flash_on_time", 20);
        prefs.putInt("sms_flash_off_time", 20);
        service = Robolectric.setupService(NotificationAccessAccessibilityService.class);
    }

    private void post(String packageName) {
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
    }

    @Test
    public void selectedAppBlinks() throws Exception {
        post("com.example.chat");
        assertTrue(device.settle() > 0);
    }

    @Test
    public void unselectedAppDoesNotBlink() throws Exception {
        post("com.example.mail");
        assertEquals(0, device.settle());
    }
}
