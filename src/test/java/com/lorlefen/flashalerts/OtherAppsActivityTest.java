/*
 * Drives the app-picker activity with Robolectric against two packages installed before each test:
 * a user app labelled "Chat" and one flagged FLAG_SYSTEM. Rows are located in the RecyclerView by
 * their label text, and the switch image's source drawable shows whether a row is chosen. Tests
 * reach the picker from the main screen's "flash on other" label, toggle rows, read the "N apps
 * selected" toolbar text and check that pausing writes the chosen package names under "other_apps"
 * as a JSON array. Every start and click idles the main looper, so posted work has run before
 * anything is asserted.
 */
package com.lorlefen.flashalerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.flashalerts.activities.MainActivity;
import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

    /**
     * Used both to preset "other_apps" before the activity starts and to read what it saved after
     * pause.
     */
    private final SessionManager prefs = SessionManager.Companion.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<OtherAppsActivity> controller;

    /**
     * The label goes into nonLocalizedLabel so it displays without a string resource, and the
     * flags decide which list the app appears in: 0 for the installed list, FLAG_SYSTEM for the
     * system list.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void installApps() {
        install("com.example.chat", "Chat", 0);
        install("com.example.system", "System tool", ApplicationInfo.FLAG_SYSTEM);
    }

    private OtherAppsActivity start(Intent intent) {
        // setup() runs create, start and resume; the idle that follows lets work posted during
        // startup finish before rows are looked up.
        controller = Robolectric.buildActivity(OtherAppsActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String selected() {
        return ((TextView) controller.get().findViewById(R.id.toolbarSelected)).getText().toString();
    }

    /** The row showing the label, or null. */
    private View row(String label) {
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewApps);
        // Only rows currently attached as RecyclerView children are searched, so an app scrolled
        // out of view would also give null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tvPackageName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private int switchImage(String label) {
        // If no row shows the label, row() returns null and this line throws NullPointerException.
        ImageView image = row(label).findViewById(R.id.imageViewSwitch);
        // getCreatedFromResId gives the drawable resource the image was set from, which is
        // compared with R.drawable.switch_on or switch_off.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void otherAppsLabelListsTheAppsAndTheChoiceIsSaved() {
        // The secure setting lists this app's listener service as enabled before MainActivity is
        // built, so tapping the label is tested with notification access already granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                "com.lorlefen.flashalerts/com.lorlefen.flashalerts.NotificationAccessAccessibilityService");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        click(main.findViewById(R.id.tv_flash_on_other));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherAppsActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen finishes itself as it opens the picker.
        assertTrue(main.isFinishing());

        start(intent);
        assertEquals("0 apps selected", selected());
        assertEquals(R.drawable.switch_off, switchImage("Chat"));
        click(row("Chat").findViewById(R.id.imageViewSwitch));
        // One tap on the switch image both updates the toolbar count and swaps the image.
        assertEquals("1 apps selected", selected());
        assertEquals(R.drawable.switch_on, switchImage("Chat"));

        // The choice is checked only after pause, since the stored value is compared at that point
        // rather than on each tap.
        controller.pause();
        assertEquals("[\"com.example.chat\"]", prefs.getString("other_apps"));
    }

    @Test
    public void buttonsSwitchBetweenInstalledAndSystemApps() {
        // A null intent starts the picker with no extras, as when it is opened directly.
        OtherAppsActivity activity = start(null);
        assertTrue(row("Chat") != null && row("System tool") == null);

        click(activity.findViewById(R.id.btnSystemApps));
        assertTrue(row("Chat") == null && row("System tool") != null);
        // Only the button for the list not on screen stays visible, so the two buttons swap
        // visibility.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSystemApps).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnInstalledApps).getVisibility());

        click(activity.findViewById(R.id.btnInstalledApps));
        assertTrue(row("Chat") != null && row("System tool") == null);
    }

    @Test
    public void aStoredChoiceShowsOnAndATapRemovesIt() {
        // Stored before start, so the picker shows Chat as chosen when it first builds its rows.
        prefs.putString("other_apps", "[\"com.example.chat\"]");
        start(null);
        assertEquals("1 apps selected", selected());
        assertEquals(R.drawable.switch_on, switchImage("Chat"));

        click(row("Chat").findViewById(R.id.imageViewSwitch));
        assertEquals("0 apps selected", selected());
        assertEquals(R.drawable.switch_off, switchImage("Chat"));
        controller.pause();
        // Removing the last choice stores an empty JSON array rather than dropping the key.
        assertEquals("[]", prefs.getString("other_apps"));
    }

    @Test
    public void backOpensTheMainScreen() {
        OtherAppsActivity activity = start(null);
        // Back from the picker opens MainActivity and finishes the picker.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
