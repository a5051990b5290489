/*
 * Checks the ad manager's callbacks when no ad can load. Every test uses the application-wide
 * adMobManager, set up on a fresh plain Activity. Results arrive through callbacks, which are
 * drained by idling the main looper. The reward_end_time preference decides whether a banner is
 * shown.
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout

import evbetra.app.speakerlouder90.ApplicationGlobal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdMobManagerTest {

    private lateinit var activity: Activity
    private val adMobManager get() = ApplicationGlobal.instance.adMobManager

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adMobManager.setUp(activity)
        // The interstitial request fails (no ad server).
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun everyClickAndScreenOpeningReachesItsCallback() {
        val results = mutableListOf<Boolean>()
        // Two full rounds of each counter, so the ad turns (5th click, 3rd screen) are included.
        repeat(10) { adMobManager.buttonClickCount(activity) { results.add(it) } }
        repeat(6) { adMobManager.screenOpenCount(activity) { results.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(List(16) { false }, results)
    }

    @Test
    fun splashInterstitialCallsBackAtOnceWithoutAnAd() {
        var called = false
        // The callback is checked without idling, so it must run synchronously when no splash ad
        // is loaded.
        adMobManager.showInterstitialSplash(activity) { called = true }
        assertTrue(called)
    }

    @Test
    fun nativeAdWithoutAnAdLeavesTheFrameEmpty() {
        val frame = FrameLayout(activity)
        var called = false
        adMobManager.showNativeAd(frame) { called = true }
        shadowOf(Looper.getMainLooper()).idle()
        // A failed native load adds no view and does not call back.
        assertEquals(0, frame.childCount)
        assertFalse(called)
    }

    @Test
    fun rewardedAdReportsNoRewardWhenNoAdLoads() {
        var result: Boolean? = null
        adMobManager.rewardedAd(activity) { result = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, result)
    }

    @Test
    fun bannerIsSkippedOnlyWhileTheRewardRuns() {
        val prefs = ApplicationGlobal.instance.sharedPrefManager
        val frame = FrameLayout(activity)

        // A reward that ended a second ago lets the banner show and adds one child to the frame. A
        // reward ending a minute from now makes showBanner return null.
        prefs.putLong("reward_end_time", System.currentTimeMillis() - 1000)
        assertNotNull(adMobManager.showBanner(frame))
        assertEquals(1, frame.childCount)

        prefs.putLong("reward_end_time", System.currentTimeMillis() + 60_000)
        assertNull(adMobManager.showBanner(FrameLayout(activity)))
    }
}
