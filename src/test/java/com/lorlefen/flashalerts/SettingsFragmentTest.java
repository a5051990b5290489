/*
 * Exercises the advanced settings screen that MainActivity opens from R.id.button. Tests check the
 * values shown for a fresh profile, that each SeekBar writes its preference key and updates its
 * label, and that the two test buttons drive the flash through FlashDevice. openAdvancedSettings
 * builds a fresh MainActivity, idles the main looper and clicks, so every test starts from the
 * same screen. The flash tests create FlashDevice before opening the screen, change the profile
 * afterwards and read the torch state of camera "0" from the CameraManager shadow to confirm the
 * flash ends off.
 */
package com.lorlefen.flashalerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlefen.flashalerts.activities.MainActivity;
import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final SessionManager prefs = SessionManager.Companion.getInstance(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void openAdvancedSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        click(R.id.button);
    }

    @Test
    public void advancedSettingsShowsTheStoredProfileAndTheBattery() {
        openAdvancedSettings();
        // The settings page replaces the content of R.id.fragment and sets the toolbar title to
        // the settings string.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.settings), text(R.id.toolbar_title));
        // These strings are what the screen shows when none of the keys is stored; the formats
        // differ, with "ms" attached directly and the battery value ending in "%".
        assertEquals("5", text(R.id.tvNumberOfFlashesNumeric));
        assertEquals("2000ms", text(R.id.tvFlashIntervalNumeric));
        assertEquals("15%", text(R.id.tvBatteryThresholdNumeric));

        // The broadcast carries only the "level" extra, and the label must show 42 as given.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        shadowOf(getMainLooper()).idle();
        assertEquals("42%", text(R.id.tvCurrentBattery));
    }

    @Test
    public void everySeekBarStoresItsValueAndShowsIt() {
        openAdvancedSettings();
        // Each row holds the SeekBar id, the preference key, the label id and the exact expected
        // label text; the suffixes differ between bars ("7ms", "7 ms", "7%"), so each row pins its
        // own format.
        Object[][] bars = {
                {R.id.seekBarNumberOfFlashes, "number_of_flashes", R.id.tvNumberOfFlashesNumeric, "7"},
                {R.id.seekBarFlashOnTime, "flash_on_time", R.id.tvFlashOnTimeNumeric, "7ms"},
                {R.id.seekBarFlashOffTime, "flash_off_time", R.id.tvFlashOffTimeNumeric, "7 ms"},
                {R.id.seekBarFlashInterval, "flash_delay", R.id.tvFlashIntervalNumeric, "7 ms"},
                {R.id.seekBarNumberOfFlashesSms, "sms_number_of_flashes", R.id.tvNumberOfFlashesNumericSms, "7"},
                {R.id.seekBarFlashOnTimeSms, "sms_flash_on_time", R.id.tvFlashOnTimeNumericSms, "7ms"},
                {R.id.seekBarFlashOffTimeSms, "sms_flash_off_time", R.id.tvFlashOffTimeNumericSms, "7ms"},
                {R.id.seekBarBatteryThreshold, "battery_level", R.id.tvBatteryThresholdNumeric, "7%"}};
        for (Object[] bar : bars) {
            ((SeekBar) activity.findViewById((int) bar[0])).setProgress(7);
            // The key is the assertion message, so a failure names the bar that did not store 7.
            assertEquals((String) bar[1], 7, prefs.getInt((String) bar[1], 0));
            assertEquals(bar[3], text((int) bar[2]));
        }
    }

    @Test
    public void testCallFlashRepeatsUntilStop() throws Exception {
        FlashDevice device = new FlashDevice(50);
        openAdvancedSettings();
        // The profile is changed after the screen opened, so the test button must read it when
        // clicked rather than from the values shown when the screen opened.
        prefs.putInt("number_of_flashes", 2);
        prefs.putInt("flash_on_time", 10);
        prefs.putInt("flash_off_time", 10);
        prefs.putInt("flash_delay", 20);

        click(R.id.btn_settings_test_settings);
        // While the call test runs, the stop button replaces the test button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop_test_settings).getVisibility());
        // Three switch-ons exceed number_of_flashes (2), showing that the call test starts another
        // cycle after flash_delay instead of ending.
        assertTrue(device.awaitSwitchOns(3));

        click(R.id.btn_stop_test_settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_settings_test_settings).getVisibility());
        assertNotEquals(-1, device.settle());
        // After stop, the torch of camera "0" must be left off.
        assertFalse(shadowOf(device.context.getSystemService(CameraManager.class)).getTorchMode("0"));
    }

    @Test
    public void testSmsFlashBlinksTheStoredCountAndEnds() throws Exception {
        FlashDevice device = new FlashDevice(50);
        openAdvancedSettings();
        prefs.putInt("sms_number_of_flashes", 3);
        prefs.putInt("sms_flash_on_time", 10);
        prefs.putInt("sms_flash_off_time", 10);

        click(R.id.btn_settings_test_sms);
        // Exactly 3 switch-ons, matching sms_number_of_flashes: unlike the call test, the SMS test
        // ends by itself after one cycle.
        assertTrue(device.awaitSwitchOns(3));
        assertEquals(3, device.settle());
        assertFalse(shadowOf(device.context.getSystemService(CameraManager.class)).getTorchMode("0"));
    }
}
