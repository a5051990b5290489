/*
 * Opens the equalizer tab through the home screen and checks a band slider and the on/off switch.
 * eq launches a fresh home screen on each call and selects tab 1, so the EqFragment is resumed.
 * shown digs the inner SeekBar out of an EqSeekBar, whose second child is the frequency label.
 */
package evbetra.app.speakerlouder90.fragments

import android.app.ActivityManager
import android.content.ComponentName
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.databinding.FragmentEqBinding
import evbetra.app.speakerlouder90.launchHome
import evbetra.app.speakerlouder90.page
import evbetra.app.speakerlouder90.select
import evbetra.app.speakerlouder90.services.SoundService
import evbetra.app.speakerlouder90.tap
import evbetra.app.speakerlouder90.touch
import evbetra.app.speakerlouder90.ui.EqSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EqFragmentTest {
    private val app get() = ApplicationGlobal.instance

    private fun eq() = FragmentEqBinding.bind(launchHome().get().select(1).page<EqFragment>())

    private val EqSeekBar.shown get() = ((getChildAt(0) as ViewGroup).getChildAt(0) as SeekBar).progress

    @Test
    fun bandSliderStoresItsLevelAndShowsItAfterARestart() {
        app.systemEq.mute = true
        val band = eq().seekEq1
        assertEquals("60Hz", (band.getChildAt(1) as TextView).text)
        // With mute set before launch, the first band starts at 50. Moving it to 100 must clear
        // mute and start the sound service.
        assertEquals(50, band.shown)
        // the top end of the vertical slider is the highest level
        band.touch(MotionEvent.ACTION_DOWN, band.width / 2f, 1f)
        band.touch(MotionEvent.ACTION_UP, band.width / 2f, 1f)
        assertEquals(100, app.systemEq.getCurrentEq(0))
        assertFalse(app.systemEq.mute)
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // A second home screen launched from scratch also shows 100, so the level was stored and
        // not only held by the view.
        assertEquals(100, eq().seekEq1.shown)
    }

    @Test
    fun switchMutesAndUnmutesTheRunningEqualizer() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, SoundService::class.java) })
        )
        // The service is listed as running, so the switch starts checked. Each tap flips both the
        // switch and the stored mute flag.
        val switch = eq().switchEq
        assertTrue(switch.isChecked)
        switch.tap()
        assertTrue(app.systemEq.mute)
        assertFalse(switch.isChecked)
        switch.tap()
        assertFalse(app.systemEq.mute)
        assertTrue(switch.isChecked)
    }
}
