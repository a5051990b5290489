package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lorlefen.flashalerts.databinding.LayoutNativeAdMobBinding

import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R

class AdMobManager {

    companion object {
        private const val TAG = "AdMobManager"

        // Google's public test ad units.
        private const val BANNER_ID = "ca-app-pub-3940256099942544/6300978111"
        private const val INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
        private const val REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
        private const val NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"

        // An interstitial is offered on every 5th click and every 3rd screen opening.
        private const val CLICKS_PER_AD = 5
        private const val SCREENS_PER_AD = 3
    }

    private var interstitialAd: InterstitialAd? = null
    private var clickCount = 0
    private var screenCount = 0

    fun setUp(activity: Activity) {
        MobileAds.initialize(activity.applicationContext)
        loadInterstitial(activity.applicationContext)
    }

    /** Lifetime pass, remove-ads purchase or a running 12 h reward. */
    internal fun isPremium(): Boolean {
        val prefs = ApplicationGlobal.instance.sharedPrefManager
        return prefs.getBoolean("com.smoothmobile.loudvolumeboost.lifetimepass_enabled") ||
            prefs.getBoolean("remove_ads_enabled") ||
            prefs.getLong("reward_end_time") > System.currentTimeMillis()
    }

    private fun loadInterstitial(context: Context) {
        if (isPremium()) return
        InterstitialAd.load(context, INTERSTITIAL_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(TAG, "interstitial : onAdFailedToLoad : ${error.message}")
            }
        })
    }

    /** Shows the loaded interstitial and calls back when it closes; callback(false) at once when none. */
    private fun showInterstitial(activity: Activity, callback: (Boolean) -> Unit) {
        val ad = interstitialAd
        if (isPremium()) {
            callback(false)
            return
        }
        if (ad == null) {
            loadInterstitial(activity.applicationContext)
            callback(false)
            return
        }
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadInterstitial(activity.applicationContext)
                callback(true)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                loadInterstitial(activity.applicationContext)
                callback(false)
            }
        })
        ad.show(activity)
    }

    fun showInterstitialSplash(activity: Activity, callback: () -> Unit) {
        showInterstitial(activity) { callback() }
    }

    fun buttonClickCount(activity: Activity, callback: (Boolean) -> Unit = {}) {
        clickCount++
        if (clickCount % CLICKS_PER_AD == 0) showInterstitial(activity, callback) else callback(false)
    }

    fun screenOpenCount(activity: Activity, callback: (Boolean) -> Unit = {}) {
        screenCount++
        if (screenCount % SCREENS_PER_AD == 0) showInterstitial(activity, callback) else callback(false)
    }

    /** callback(true) once the user has earned the reward and closed the ad, else callback(false). */
    fun rewardedAd(activity: Activity, callback: (Boolean) -> Unit) {
        RewardedAd.load(activity, REWARDED_ID, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                var earned = false
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() = callback(earned)

                    override fun onAdFailedToShowFullScreenContent(error: AdError) = callback(false)
                })
                ad.show(activity) { earned = true }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(TAG, "rewarded : onAdFailedToLoad : ${error.message}")
                callback(false)
            }
        })
    }

    fun showBanner(frame: FrameLayout): AdView? {
        if (isPremium()) return null
        val adView = AdView(frame.context)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(BANNER_ID)
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(TAG, "banner : onAdFailedToLoad : ${error.message}")
            }
        })
        frame.removeAllViews()
        frame.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
        return adView
    }

    /** Fills the frame with the loaded native ad, then calls back; with no ad the frame stays empty. */
    fun showNativeAd(
        frame: FrameLayout,
        backgroundColor: Int = R.color.grey_5,
        textColor: Int = R.color.ad_text,
        buttonColor: Int = R.color.ad_button,
        callback: (NativeAd) -> Unit
    ) {
        if (isPremium()) return
        val context = frame.context
        AdLoader.Builder(context, NATIVE_ID)
            .forNativeAd { ad ->
                val binding = LayoutNativeAdMobBinding.inflate(LayoutInflater.from(context), frame, false)
                val text = ContextCompat.getColor(context, textColor)
                binding.clMain.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
                binding.btnAction.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, buttonColor))
                for (tv in listOf(binding.tvHeadline, binding.tvBody, binding.tvAdvertiser, binding.tvStore, binding.tvPrice)) {
                    tv.setTextColor(text)
                }
                binding.tvHeadline.text = ad.headline
                binding.tvBody.text = ad.body
                binding.btnAction.text = ad.callToAction
                binding.tvAdvertiser.text = ad.advertiser
                binding.tvStore.text = ad.store
                binding.tvPrice.text = ad.price
                binding.ivIcon.setImageDrawable(ad.icon?.drawable)
                binding.rbStars.rating = ad.starRating?.toFloat() ?: 0f
                binding.root.apply {
                    setHeadlineView(binding.tvHeadline)
                    setBodyView(binding.tvBody)
                    setCallToActionView(binding.btnAction)
                    setAdvertiserView(binding.tvAdvertiser)
                    setStoreView(binding.tvStore)
                    setPriceView(binding.tvPrice)
                    setIconView(binding.ivIcon)
                    setStarRatingView(binding.rbStars)
                    setMediaView(binding.mediaView)
                    setNativeAd(ad)
                }
                frame.removeAllViews()
                frame.addView(binding.root)
                callback(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e(TAG, "native : onAdFailedToLoad : ${error.message}")
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
