/*
 * Tests MainActivity through Robolectric: launch builds and idles it, page() returns the fragment
 * held in R.id.fragment, and title() reads the toolbar text. Startup must show the flash-alerts
 * page, start FlashOnCallForegroundService and enqueue one work item tagged with
 * RegisterReceiverWorkManager's class name; the torch entry and the back arrow switch between
 * pages. Other tests cover the exit dialog, the privacy icon, the rate dialog shown when a "rate"
 * value is stored, and the remove-ads sheet, whose buy tap closes it without marking ads as
 * removed. Dialogs are read through ShadowDialog.getLatestDialog, so each check sees the one
 * opened most recently.
 */
package com.lorlefen.flashalerts.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.lorlefen.flashalerts.FlashAlertFragment;
import com.lorlefen.flashalerts.R;
import com.lorlefen.flashalerts.TorchFragment;
import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;
import com.lorlefen.flashalerts.flash_light_work_manager.RegisterReceiverWorkManager;
import com.lorlefen.flashalerts.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SessionManager prefs = SessionManager.Companion.getInstance(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private int hourlyWork() throws Exception {
        // Counts WorkInfos tagged with the worker's class name; get() waits for the
        // ListenableFuture that WorkManager returns.
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(RegisterReceiverWorkManager.class.getName()).get().size();
    }

    @Test
    public void opensOnFlashAlertsAndTheBarSwitchesPages() throws Exception {
        // WorkManager outlives a single test, so the count is compared with the one before.
        int work = hourlyWork();
        launch();
        assertTrue(page() instanceof FlashAlertFragment);
        assertEquals(activity.getString(R.string.flash_alerts), title());
        // The back arrow is hidden on the first page, since there is no page to return to.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_view_back).getVisibility());
        // The started service is read from the application shadow, as launch starts it through the
        // application.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(FlashOnCallForegroundService.class.getName(), service.getComponent().getClassName());
        // Exactly one new tagged work item per launch.
        assertEquals(work + 1, hourlyWork());

        click(R.id.ll_torch);
        assertTrue(page() instanceof TorchFragment);
        assertEquals(activity.getString(R.string.torch), title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_view_back).getVisibility());

        // The back arrow returns to the flash-alerts page and restores its title.
        click(R.id.img_view_back);
        assertTrue(page() instanceof FlashAlertFragment);
        assertEquals(activity.getString(R.string.flash_alerts), title());
    }

    @Test
    public void backOnFlashAlertsAsksBeforeLeaving() {
        launch();
        // On the flash-alerts page, back opens a confirmation dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog rebuilt = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second back builds a new dialog rather than showing the old one again.
        assertNotSame(dialog, rebuilt);
        rebuilt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLinkOpensItsPage() {
        launch();
        click(R.id.img_view_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The privacy icon opens its page with an ACTION_VIEW intent carrying the page address as
        // data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy-policy.example/", intent.getDataString());
    }

    @Test
    public void rateDialogOnItsTurnOpensTheStore() {
        // With "rate" stored as 10 before launch, the rate dialog is the latest dialog right after
        // launch.
        prefs.putInt("rate", 10);
        launch();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button opens this app's Google Play store page and stores ratingDone as
        // true.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorlefen.flashalerts",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("ratingDone", false));
    }

    @Test
    public void removeAdsSheetShowsTheStoredPriceAndStaysUnpaid() {
        // Ads count as not removed and the price is preset, so the sheet opens with that stored
        // text.
        prefs.putBoolean("remove_ads_enabled", false);
        prefs.putString("remove_ads_price", "$1.99");
        launch();
        click(R.id.iv_remove_ads);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The price label is the R.string.for_ text, a space, then the stored price.
        assertEquals(activity.getString(R.string.for_) + " $1.99",
                ((TextView) sheet.findViewById(R.id.tvPrice)).getText().toString());

        // Tapping buy closes the sheet but leaves remove_ads_enabled false and the remove-ads icon
        // visible.
        sheet.findViewById(R.id.clBuyPremium).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertFalse(prefs.getBoolean("remove_ads_enabled", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_remove_ads).getVisibility());
    }
}
