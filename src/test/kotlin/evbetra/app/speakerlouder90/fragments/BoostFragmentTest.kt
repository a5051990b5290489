/*
 * Exercises the booster page: dragging the circular dial, tapping preset buttons below and above
 * the max-boost limit, and the stop button. boost binds the BoostFragment's view inside a launched
 * home screen, and press taps the RadioButton tagged with a preset level. soundServiceRuns seeds
 * the activity manager's running-services list. startedService reads the next started service's
 * class name, or null.
 */
package evbetra.app.speakerlouder90.fragments

import android.app.ActivityManager
import android.content.ComponentName
import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.activities.HomeActivity
import evbetra.app.speakerlouder90.databinding.FragmentBoostBinding
import evbetra.app.speakerlouder90.launchHome
import evbetra.app.speakerlouder90.page
import evbetra.app.speakerlouder90.services.SoundService
import evbetra.app.speakerlouder90.tap
import evbetra.app.speakerlouder90.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BoostFragmentTest {
    private val app get() = ApplicationGlobal.instance

    private fun boost(home: HomeActivity) =
        FragmentBoostBinding.bind(home.page<BoostFragment>())

    private fun FragmentBoostBinding.press(level: String) =
        clCheck.findViewWithTag<RadioButton>(level).tap()

    private fun soundServiceRuns(runs: Boolean) =
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            if (runs) listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, SoundService::class.java) })
            else emptyList()
        )

    private fun startedService() = shadowOf(app).nextStartedService?.component?.className

    @Test
    fun draggingTheDialStoresTheBoostAndStartsTheService() {
        val dial = boost(launchHome().get()).seekBoost
        // Touching the middle of the left edge and then moving to the top centre sets the dial to
        // half its range: 50.
        dial.touch(MotionEvent.ACTION_DOWN, 0f, dial.height / 2f)
        // the top of the dial is the middle of its 270 degree arc
        dial.touch(MotionEvent.ACTION_MOVE, dial.width / 2f, 0f)
        dial.touch(MotionEvent.ACTION_UP, dial.width / 2f, 0f)
        assertEquals(50, app.systemBoost.getCurrentBoost())
        assertEquals(SoundService::class.java.name, startedService())
    }

    @Test
    fun presetWithinMaxBoostSetsVolumeAndBoostAndShowsTheBars() {
        shadowOf(app.getSystemService(AudioManager::class.java)).setIsMusicActive(true)
        val b = boost(launchHome().get())
        // Preset 130 maps to 100% volume plus a boost of 30, which the default max boost allows.
        // Because music is reported active, the animated bars replace the still image.
        b.press("130")
        assertEquals(100, app.systemVolume.currentVolumePer)
        assertEquals(30, app.systemBoost.getCurrentBoost())
        assertEquals(SoundService::class.java.name, startedService())
        assertEquals(View.VISIBLE, b.ivLeftGif.visibility)
        assertEquals(View.INVISIBLE, b.ivLeft.visibility)
    }

    @Test
    fun presetAboveMaxBoostIsRefusedWithAToast() {
        // A max boost of 30 is 130%, so the 160 preset (boost 60) is refused. The toast quotes the
        // limit, the boost stays 0 and no service starts.
        app.systemBoost.setMaxBoost(30)
        val b = boost(launchHome().get())
        b.press("160")
        assertEquals(app.getString(R.string.max_boost_exceeds) + " 130%", ShadowToast.getTextOfLatestToast())
        assertEquals(0, app.systemBoost.getCurrentBoost())
        assertNull(startedService())
    }

    @Test
    fun stopStopsTheServiceAndTheDialReadsZero() {
        soundServiceRuns(true)
        app.systemBoost.setCurrentBoost(40)
        val controller = launchHome()
        val b = boost(controller.get())
        assertEquals(40, b.seekBoost.progress)
        b.btnStop.performClick()
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // Robolectric keeps the given list: drop the stopped service as Android does
        soundServiceRuns(false)
        // Pausing and resuming makes the page read the state again. With the service no longer
        // listed, the dial reads 0 instead of the 40 it showed at launch.
        controller.pause().resume()
        assertEquals(0, b.seekBoost.progress)
    }
}
