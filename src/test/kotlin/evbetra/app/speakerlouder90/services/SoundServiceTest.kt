/*
 * Runs the sound service under Robolectric and checks four things: its loudness enhancer and
 * equalizer follow stored boost and band values, stopping releases them, restart stops and then
 * starts, and with usage access the boost applies only while a selected app is in front.
 * usageAccess sets the usage-stats app-op mode. listAsRunning fills the running-services list that
 * AppMethods reads. start builds, creates and starts a service with no intent.
 */
package evbetra.app.speakerlouder90.services

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.os.Looper
import android.os.Process
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.util.AppMethods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SoundServiceTest {
    private val app get() = ApplicationGlobal.instance

    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    // Robolectric's getRunningServices returns the list given here, as Android would list the started service.
    private fun listAsRunning() = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
        listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, SoundService::class.java) })
    )

    private fun start() = Robolectric.buildService(SoundService::class.java).create().startCommand(0, 1)

    @Test
    fun startedFromTheBoosterAppliesAndFollowsStoredValues() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        app.systemBoost.setCurrentBoost(40)
        app.systemEq.setCurrentEq(0, 100)
        // The intent queued by startSoundService is passed to buildService, so the service
        // receives exactly the intent the helper built.
        AppMethods.startSoundService(app)
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(SoundService::class.java, intent).create().startCommand(0, 1).get()
        val gain = service.loudnessEnhancer!!
        val eq = service.equalizer!!
        val (min, max) = eq.bandLevelRange
        // Boost 40 gives a target gain of 400 and 70 later gives 700, that is boost times 10. Band
        // 0 set to 100 maps to the top of the band-level range, and band 1 set to 0 maps to the
        // bottom.
        assertEquals(400f, gain.targetGain, 0f)
        assertEquals(max, eq.getBandLevel(0))

        app.systemBoost.setCurrentBoost(70)
        app.systemEq.setCurrentEq(1, 0)
        assertEquals(700f, gain.targetGain, 0f)
        assertEquals(min, eq.getBandLevel(1))

        // Muting flattens the bands, so band 0 reads level 0.
        app.systemEq.mute = true
        assertEquals(0, eq.getBandLevel(0).toInt())
    }

    @Test
    fun stopReleasesTheEffects() {
        val controller = start()
        val gain = controller.get().loudnessEnhancer!!
        listAsRunning()
        assertTrue(AppMethods.isSoundServiceRunning(app))
        AppMethods.stopSoundService(app)
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        controller.destroy()
        // After destroy the enhancer is released, so reading its gain throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { gain.targetGain }
    }

    @Test
    fun restartStartsAgainWhileTheStoppingServiceIsStillListed() {
        listAsRunning()
        // The service is still listed as running, yet restart must both stop it and start it
        // again.
        AppMethods.restartService(app)
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun withUsageAccessOnlyASelectedForegroundAppIsBoosted() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        app.sharedPrefManager.putListString("selected_packages", arrayListOf("com.spotify.music"))
        app.systemBoost.setCurrentBoost(50)
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // The selected package resumed one second ago counts as the foreground app, so boost 50
        // gives a gain of 500. A newer resume by an unselected app, picked up within a one-second
        // idle, drops the gain to 0.
        usage.addEvent("com.spotify.music", System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED)
        val gain = start().get().loudnessEnhancer!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(500f, gain.targetGain, 0f)

        usage.addEvent("com.other.app", System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, gain.targetGain, 0f)
    }
}
