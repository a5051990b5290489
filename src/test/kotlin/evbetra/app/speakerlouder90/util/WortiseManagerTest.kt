/*
 * Checks that WortiseManager.showInterstitial, with no interstitial loaded, hands false to its
 * callback during the call itself. The manager must be set up with the activity first.
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.os.Looper

import evbetra.app.speakerlouder90.ApplicationGlobal

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WortiseManagerTest {

    @Test
    fun interstitialCallsBackFalseAtOnceWhenNoneLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wortiseManager = ApplicationGlobal.instance.wortiseManager
        wortiseManager.setUp(activity)
        // The interstitial request fails (no ad server).
        shadowOf(Looper.getMainLooper()).idle()

        var result: Boolean? = null
        wortiseManager.showInterstitial(activity) { result = it }
        // The result is read straight after the call with no further idling, so only a callback
        // made synchronously passes.
        assertEquals(false, result)
    }
}
