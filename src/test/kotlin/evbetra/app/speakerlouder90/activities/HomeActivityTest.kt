/*
 * Launches the home screen through launchHome and checks its tabs, volume-key handling, the
 * settings button, the startup permission dialogs, the back-press exit dialog and the remove-ads
 * sheet. Results are read from Robolectric's shadows: the latest dialog or toast, the next started
 * activity and the audio manager's stream volume. Other results are values stored through
 * sharedPrefManager. Several steps idle the main looper after a click because the next dialog or
 * toast is posted rather than shown at once.
 */
package evbetra.app.speakerlouder90.activities

import android.app.Dialog
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.ActivityHomeBinding
import evbetra.app.speakerlouder90.databinding.FragmentBoostBinding
import evbetra.app.speakerlouder90.fragments.BoostFragment
import evbetra.app.speakerlouder90.idleMain
import evbetra.app.speakerlouder90.launchHome
import evbetra.app.speakerlouder90.page
import evbetra.app.speakerlouder90.root
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app get() = ApplicationGlobal.instance

    @Test
    fun tabsVolumeKeysAndSettingsButton() {
        val home = launchHome().get()
        val b = ActivityHomeBinding.bind(home.root())
        assertEquals(listOf("Booster", "Equalizer", "Music"), (0..2).map { b.tabLayout.getTabAt(it)!!.text.toString() })

        val audio = app.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // Starting from 5, one volume-up press must be consumed (onKeyDown returns true) and raise
        // the music stream to 6. The booster page's volume seek bar has to mirror that value.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(6, FragmentBoostBinding.bind(home.page<BoostFragment>()).seekVolume.progress)

        b.btnSetting.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedPermissionsChainToNotificationAccessAndAreCounted() {
        launchHome()
        // On launch the overlay permission dialog comes first. Refusing it leads to the
        // notification-access dialog, and refusing that one too stores a start_permission_count of
        // 1.
        val overlay = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.pm_overlay), shadowOf(overlay).message)
        overlay.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        idleMain()
        val notification = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.pm_notification), shadowOf(notification).message)
        notification.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        idleMain()
        assertEquals(1, app.sharedPrefManager.getInt("start_permission_count"))
    }

    @Test
    fun backShowsTheExitDialog() {
        val home = launchHome().get()
        // Back press must show the exit dialog instead of finishing, so isFinishing stays false.
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.exit_msg), dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
        assertFalse(home.isFinishing)
    }

    @Test
    fun removeAdsOpensThePremiumSheetWhoseAdStaysUnpaid() {
        val home = launchHome().get()
        ActivityHomeBinding.bind(home.root()).btnRemoveAds.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        // No rewarded ad can load here, so watching one shows the error toast. reward_end_time
        // stays 0, which means no premium time is granted.
        sheet.findViewById<View>(R.id.btnWatchAd)!!.performClick()
        idleMain()
        assertEquals(app.getString(R.string.e_reward_ad), ShadowToast.getTextOfLatestToast())
        assertEquals(0L, app.sharedPrefManager.getLong("reward_end_time"))
    }
}
