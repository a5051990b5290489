/*
 * Builds the splash screen and checks what happens right after setup: it shows a version label,
 * seeds the selected-apps preference with a default package and starts the sound service. It opens
 * no activity until about three seconds later.
 */
package evbetra.app.speakerlouder90.activities

import android.widget.TextView
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.idleMain
import evbetra.app.speakerlouder90.services.SoundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun showsVersionSeedsAppsStartsServiceAndOpensHomeAfter3s() {
        val app = ApplicationGlobal.instance
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()

        assertTrue(splash.requireViewById<TextView>(R.id.tvVersionName).text.startsWith("V "))
        assertTrue("com.spotify.music" in app.sharedPrefManager.getListString("selected_packages"))
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertNull(shadowOf(splash).nextStartedActivity)

        // the delay runs on Dispatchers.Default, so real time has to pass
        Thread.sleep(3300)
        idleMain()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        controller.pause()
        assertTrue(splash.isFinishing)
    }
}
