/*
 * Robolectric tests of MainActivity's flash switches. They set flags in the SessionManager
 * preferences, launch the activity and click the switch images. They then check both the stored
 * flag and the drawable each image was created from. The SMS and other-apps switches need a system
 * access first. Those tests check the dialog, grant the access through Settings.Secure and confirm
 * that the switch turns on.
 */
package com.lorlefen.flashalerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorlefen.flashalerts.activities.MainActivity;
import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashAlertFragmentTest {

    /**
     * The same preferences the activity reads, so flags written here before launch() are what it
     * shows.
     */
    private final SessionManager prefs = SessionManager.Companion.getInstance(RuntimeEnvironment.getApplication());
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private MainActivity activity;

    private void launch() {
        // setup() runs create, start and resume; idling the main looper then runs any work the
        // activity posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int image(int id) {
        // The resource id the drawable was created from, compared with R.drawable.switch_on or
        // switch_off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String dialogTitle() {
        // The test fails when the latest dialog is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void newUserSeesTheDefaultSwitchesAndCanTurnCallFlashOff() {
        launch();
        // The defaults checked here: app, call flash and normal mode are on; SMS, other apps,
        // silent and vibrate are off.
        assertEquals(R.drawable.switch_on, image(R.id.imageViewAppEnable));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewFlashOnCall));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewFlashOnSms));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewFlashOnOther));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewNormalMode));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewSilentMode));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewVibrateMode));
        // The default profile is written on the first start.
        assertEquals(5, prefs.getInt("number_of_flashes", 0));
        assertEquals(2000, prefs.getInt("flash_delay", 0));

        click(R.id.imageViewFlashOnCall);
        // The read uses true as its default, so the assertion passes only when false was actually
        // written.
        assertFalse(prefs.getBoolean("flash_on_call", true));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewFlashOnCall));
    }

    @Test
    public void storedFlagsAreShownAndADisabledAppKeepsItsProfile() {
        prefs.putBoolean("app_enable", false);
        prefs.putBoolean("flash_on_call", false);
        prefs.putBoolean("flash_on_sms", true);
        prefs.putBoolean("flash_other_apps", true);
        prefs.putBoolean("normal_mode", false);
        prefs.putBoolean("silent_mode", true);
        prefs.putBoolean("vibrate_mode", true);
        launch();
        assertEquals(R.drawable.switch_off, image(R.id.imageViewAppEnable));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewFlashOnCall));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewFlashOnSms));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewFlashOnOther));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewNormalMode));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewSilentMode));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewVibrateMode));
        // With app_enable false, the launch writes no default profile, so this key stays absent.
        assertFalse(prefs.contain("number_of_flashes"));
    }

    @Test
    public void plainSwitchesFlipTheirImageAndFlagBothWays() {
        launch();
        int[] ids = {R.id.imageViewAppEnable, R.id.imageViewNormalMode, R.id.imageViewSilentMode, R.id.imageViewVibrateMode};
        String[] keys = {"app_enable", "normal_mode", "silent_mode", "vibrate_mode"};
        // The same defaults the first test sees, used while a key is not yet stored.
        boolean[] defaults = {true, true, false, false};
        for (int i = 0; i < ids.length; i++) {
            boolean was = prefs.getBoolean(keys[i], defaults[i]);
            // Two clicks per switch: the first flips it to !was, the second back to was; e.g.
            // silent mode goes false, true, false.
            for (boolean now : new boolean[]{!was, was}) {
                click(ids[i]);
                // Reading with !now as the default makes an unwritten key fail the check.
                assertEquals(keys[i], now, prefs.getBoolean(keys[i], !now));
                assertEquals(keys[i], now ? R.drawable.switch_on : R.drawable.switch_off, image(ids[i]));
            }
        }
    }

    @Test
    public void smsSwitchAsksForTheAccessibilityServiceAndTurnsOnOnceGranted() {
        launch();
        click(R.id.imageViewFlashOnSms);
        assertEquals(activity.getString(R.string.accessibility_title), dialogTitle());
        // Asking alone doesn't turn the switch on.
        assertFalse(prefs.getBoolean("flash_on_sms", false));
        assertEquals(R.drawable.switch_off, image(R.id.imageViewFlashOnSms));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button starts the settings screen for a result; the test checks its action
        // and later answers that same request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", request.intent.getAction());

        // Marks accessibility as on and lists the service as package/class, as the activity's
        // check expects.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.lorlefen.flashalerts/com.lorlefen.flashalerts.MyAccessibilityService");
        // The result code is RESULT_CANCELED, yet the switch turns on, so the activity goes by the
        // re-checked service setting rather than by the code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.getBoolean("flash_on_sms", false));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewFlashOnSms));
    }

    @Test
    public void otherAppsSwitchNeedsNotificationAccess() {
        launch();
        click(R.id.imageViewFlashOnOther);
        assertEquals(activity.getString(R.string.notification_access_title), dialogTitle());
        assertFalse(prefs.getBoolean("flash_other_apps", false));

        // Access is granted by listing the component in enabled_notification_listeners; no result
        // arrives here, so a second click makes the activity check again.
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                "com.lorlefen.flashalerts/com.lorlefen.flashalerts.NotificationAccessAccessibilityService");
        click(R.id.imageViewFlashOnOther);
        assertTrue(prefs.getBoolean("flash_other_apps", false));
        assertEquals(R.drawable.switch_on, image(R.id.imageViewFlashOnOther));
    }
}
