/*
 * Starts the Wortise SDK with one interstitial, shows that interstitial on demand and puts banners
 * into frames, skipping both for premium users. setUp must run before showInterstitial. Until
 * then, or while no ad is loaded, callers get callback(false).
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout

import com.wortise.ads.WortiseSdk
import com.wortise.ads.banner.BannerAd
import com.wortise.ads.interstitial.InterstitialAd

import evbetra.app.speakerlouder90.ApplicationGlobal

class WortiseManager {

    companion object {
        private const val TAG = "WortiseManager"
        private const val APP_KEY = "YOUR_WORTISE_APP_KEY"
        private const val INTERSTITIAL_ID = "YOUR_WORTISE_INTERSTITIAL_ID"
        private const val BANNER_ID = "YOUR_WORTISE_BANNER_ID"
    }

    private var interstitialAd: InterstitialAd? = null
    /**
     * Callback of the show in progress; it is cleared after one call, so it fires once per
     * dismissal.
     */
    private var dismissCallback: ((Boolean) -> Unit)? = null

    /**
     * Read on each call, so a purchase takes effect on the next show without a new setUp.
     */
    private fun isPremium() = ApplicationGlobal.instance.adMobManager.isPremium()

    fun setUp(activity: Activity) {
        WortiseSdk.initialize(activity.applicationContext, APP_KEY)
        interstitialAd = InterstitialAd(activity.applicationContext, INTERSTITIAL_ID).apply {
            setListener(object : InterstitialAd.Listener {
                override fun onInterstitialFailed(ad: InterstitialAd, error: String) {
                    Log.e(TAG, "interstitial : onInterstitialFailed : $error")
                }

                override fun onInterstitialDismissed(ad: InterstitialAd) {
                    // Loads the next ad before notifying, so the following show can find one
                    // ready.
                    ad.loadAd()
                    dismissCallback?.invoke(true)
                    dismissCallback = null
                }
            })
            loadAd()
        }
    }

    /** Shows the loaded interstitial and calls back when it closes; callback(false) at once when none. */
    fun showInterstitial(activity: Activity, callback: (Boolean) -> Unit) {
        val ad = interstitialAd
        if (ad == null || !ad.isAvailable || isPremium()) {
            callback(false)
            return
        }
        // Only the latest caller is kept; a second show before dismissal replaces the earlier
        // callback.
        dismissCallback = callback
        ad.showAd(activity)
    }

    fun showBanner(frame: FrameLayout) {
        if (isPremium()) return
        val bannerAd = BannerAd(frame.context)
        bannerAd.setAdUnitId(BANNER_ID)
        // Clearing the frame first means repeated calls leave a single banner in it.
        frame.removeAllViews()
        frame.addView(bannerAd)
        bannerAd.loadAd()
    }
}
