/*
 * Runs the home screen: a three-page tab pager of booster, equalizer and music fragments, a
 * remove-ads bottom sheet, an exit dialog and a startup permission chain. After the splash
 * interstitial, the chain asks for overlay, usage access and notification listener access. Each
 * step starts either straight away, when the previous request returns true, or from
 * permissionCallback, once onActivityResult re-checks codes 101 to 103. Premium state comes in
 * through updatePremium, which hides the ad views and has every fragment refresh. Volume keys are
 * intercepted so that systemVol changes the level and the booster page redraws.
 */
package evbetra.app.speakerlouder90.activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator

import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.adapters.HomeViewPagerAdapter
import evbetra.app.speakerlouder90.databinding.ActivityHomeBinding
import evbetra.app.speakerlouder90.databinding.BottomSheetIapBinding
import com.lorlefen.flashalerts.databinding.LayoutExitBinding
import evbetra.app.speakerlouder90.fragments.BoostFragment
import evbetra.app.speakerlouder90.fragments.EqFragment
import evbetra.app.speakerlouder90.fragments.MusicFragment
import evbetra.app.speakerlouder90.services.NotificationListener
import evbetra.app.speakerlouder90.util.AppMethods
import evbetra.app.speakerlouder90.util.CommonMethods
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.util.SpanModel
import evbetra.app.speakerlouder90.util.setSpanText

/**
 * Uses adMobManager, sharedPrefManager, permissionManager and systemVol for ads, stored flags,
 * permission prompts and volume.
 */
class HomeActivity : BaseActivity<ActivityHomeBinding>() {

    override var className: String = "HomeActivity"

    override fun getViewBinding(): ActivityHomeBinding =
        ActivityHomeBinding.inflate(layoutInflater)

    /*Fragment*/
    private val boostFragment: BoostFragment by lazy { BoostFragment.getInstance() }
    /**
     * The activity holds the fragments itself, so onKeyDown, onActivityResult and updatePremium
     * reach the same instances the pager shows.
     */
    private val eqFragment: EqFragment by lazy { EqFragment.getInstance() }
    private val musicFragment: MusicFragment by lazy { MusicFragment.getInstance() }
    /**
     * Filled through setData in onCreate before it is attached to the pager.
     */
    private val viewPagerAdapter by lazy {
        HomeViewPagerAdapter(this@HomeActivity)
    }

    /*Native Ad*/
    private var nativeAdExit: NativeAd? = null

    /*Exit Dialog*/
    private val exitBinding: LayoutExitBinding by lazy {
        // Inflated without a parent so its root can be passed to the exit dialog with setView;
        // updatePremium toggles its flNativeAd container.
        LayoutExitBinding.inflate(layoutInflater, null, false)
    }
    /**
     * Stays null until setUpExitDialog runs at the end of onCreate, and onBackPressed does nothing
     * while it is null.
     */
    private var exitDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        log("onCreate")
        firebaseEvent("splash_screen")


        /*Setup Fragment*/
        val lstFragment = ArrayList<Fragment>()
        lstFragment.add(boostFragment)
        lstFragment.add(eqFragment)
        lstFragment.add(musicFragment)

        // Titles are looked up by tab position, so their order must match the order in which
        // fragments were added to lstFragment.
        val title = arrayOf(getString(R.string.booster), getString(R.string.equalizer), getString(R.string.music))

        viewPagerAdapter.setData(lstFragment)
        binding.viewPager.adapter = viewPagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = title[position]
        }.attach()
        // A limit equal to the page count (3) keeps every page alive while swiping instead of
        // rebuilding it.
        binding.viewPager.offscreenPageLimit = lstFragment.size
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // The first selection happens on setup and does not count as a click
            var showAd = false
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                log("onPageSelected : position = $position : showAd = $showAd")

                if (showAd) {
                    // Every later page change, by tab tap or by swipe, is reported to adMobManager
                    // as a button click.
                    adMobManager.buttonClickCount(this@HomeActivity)
                }
                showAd = true
            }
        })

        binding.btnRemoveAds.setOnClickListener {
            premiumPopup()
        }

        binding.btnSetting.setOnClickListener {
            startActivity(Intent(this@HomeActivity, SettingActivity::class.java))
        }

        /*Show Splash Ad*/
        adMobManager.showInterstitialSplash(this) {
            // The chain runs only while fewer than two notification-listener denials are stored;
            // for example 0 becomes 1 after one denial, the next launch asks again, a second
            // denial makes it 2, and later launches skip the chain.
            if (sharedPrefManager.getInt("start_permission_count") < 2) {
                // Below Android 6.0 (M) only the notification-listener request is made, with no
                // overlay or usage access step.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val pmNotification = getString(R.string.pm_notification)
                    permissionManager.requestNotificationListen(
                        this@HomeActivity,
                        pmNotification,
                        103,
                        NotificationListener::class.java,
                        permissionCallback
                    )
                } else {
                    val pmOverlay = getString(R.string.pm_overlay)
                    // A true return moves straight on to usage access; otherwise the next step
                    // comes from permissionCallback with code 101.
                    if (permissionManager.requestOverlayPermission(
                            this@HomeActivity,
                            pmOverlay,
                            101,
                            permissionCallback
                        )
                    ) {
                        val pmUsageAccess = getString(R.string.pm_usage_access)
                        if (permissionManager.requestUsageAccess(
                                this@HomeActivity,
                                pmUsageAccess,
                                102,
                                permissionCallback
                            )
                        ) {
                            // Reached only when both requests returned true.
                            AppMethods.restartService(this@HomeActivity, systemVol)
                        }
                    }
                }
            }
        }

        /*Exit Dialog*/
        setUpExitDialog()
    }

    override fun onResume() {
        super.onResume()

        log("onResume")
    }

    override fun onDestroy() {
        nativeAdExit?.destroy()
        super.onDestroy()
    }

    /**
     * Returning true for the volume keys stops the default handler from also acting on them; the
     * booster page then reads the new level.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        log("onKeyDown : keyCode = $keyCode")
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                systemVol.decreaseVolume()
                boostFragment.updateVolume()
                return true
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                systemVol.increaseVolume()
                boostFragment.updateVolume()
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        log(
            "onActivityResult : requestCode = $requestCode : " +
                "resultCode = $resultCode : " +
                "data = $data"
        )
        // Results from the settings screens arrive here, so each code re-checks its permission and
        // forwards the result; 104 goes to the music fragment's own callback instead of the
        // startup chain.
        when (requestCode) {
            101 ->
                permissionCallback.onRequestPermissionsResult(requestCode, permissionManager.checkOverlayPermission(this@HomeActivity))
            102 ->
                permissionCallback.onRequestPermissionsResult(requestCode, permissionManager.checkUsageAccess(this@HomeActivity))
            103 ->
                permissionCallback.onRequestPermissionsResult(requestCode, permissionManager.checkNotificationListen(this@HomeActivity, NotificationListener::class.java))
            104 ->
                musicFragment.permissionCallback.onRequestPermissionsResult(requestCode, permissionManager.checkNotificationListen(this@HomeActivity, NotificationListener::class.java))
        }
    }

    /**
     * Back never leaves directly; the screen closes only through the dialog's yes button.
     */
    override fun onBackPressed() {
        log("onBackPressed")
        exitDialog?.show()
    }

    override fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")

        // Runs the view changes on the main thread, whichever thread calls it.
        runOnUiThread {
            if (isEnabled) {
                binding.btnRemoveAds.visibility = View.GONE
                exitBinding.flNativeAd.visibility = View.GONE
            } else {
                binding.btnRemoveAds.visibility = View.VISIBLE
                exitBinding.flNativeAd.visibility = View.VISIBLE
            }
            // All three fragments refresh in both cases so that they can reflect the new state.
            boostFragment.updateUI()
            eqFragment.updateUI()
            musicFragment.updateUI()
        }
    }

    /*Permission Callback*/
    private val permissionCallback = object : PermissionManager.PermissionCallback {
        // A granted overlay (101) leads to usage access and a denied one skips to the notification
        // listener. Usage access (102) restarts the service if granted and then always asks for
        // the notification listener. Only a denied notification listener (103) changes stored
        // state.
        override fun onRequestPermissionsResult(requestCode: Int, grantResult: Boolean) {

            log("onRequestPermissionsResult : requestCode = $requestCode : grantResult = $grantResult")

            when (requestCode) {

                101 -> {
                    if (grantResult) {
                        val pmUsageAccess = getString(R.string.pm_usage_access)
                        // Passing this keeps the same callback for the 102 result.
                        if (permissionManager.requestUsageAccess(
                                this@HomeActivity,
                                pmUsageAccess,
                                102,
                                this
                            )
                        ) {
                            AppMethods.restartService(this@HomeActivity, systemVol)
                        }
                    } else {
                        val pmNotification = getString(R.string.pm_notification)
                        permissionManager.requestNotificationListen(
                            this@HomeActivity,
                            pmNotification,
                            103,
                            NotificationListener::class.java,
                            this
                        )
                    }
                }
                102 -> {
                    if (grantResult) {
                        AppMethods.restartService(this@HomeActivity, systemVol)
                    }
                    val pmNotification = getString(R.string.pm_notification)
                    permissionManager.requestNotificationListen(
                        this@HomeActivity,
                        pmNotification,
                        103,
                        NotificationListener::class.java,
                        this
                    )
                }
                103 -> {
                    if (!grantResult) {
                        // The splash callback reads this counter before starting the chain.
                        sharedPrefManager.putInt("start_permission_count", sharedPrefManager.getInt("start_permission_count") + 1)
                    }
                }
            }
        }
    }

    /*Exit Dialog*/
    private fun setUpExitDialog() {
        log("setUpExitDialog")

        // The loaded ad is kept in nativeAdExit so that onDestroy can release it.
        adMobManager.showNativeAd(exitBinding.flNativeAd, backgroundColor = R.color.grey_5) { pNativeAd ->
            nativeAdExit = pNativeAd
        }
        exitDialog = AlertDialog.Builder(this@HomeActivity).apply {
            // Not cancelable, so a back press or an outside tap cannot dismiss it; one of the
            // three buttons must be pressed.
            setCancelable(false)
            setTitle(getString(R.string.exit_msg))
            // Yes calls the Activity's default back handling, which the overridden onBackPressed
            // otherwise replaces with showing this dialog.
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                super.onBackPressed()
            }
            // A null listener still lets the button close the dialog and return to the app.
            setNegativeButton(getString(R.string.no), null)
            setNeutralButton(getString(R.string.rate_us)) { _, _ ->
                CommonMethods.rateUs(this@HomeActivity)
            }
            setView(exitBinding.root)
        }.create()
    }

    /*IAP Popup*/
    private fun premiumPopup() {
        log("premiumPopup")

        // A fresh binding and dialog are built on every call, so nothing carries over between
        // openings.
        val binding = BottomSheetIapBinding.inflate(LayoutInflater.from(this@HomeActivity), null, false)
        val dialog = BottomSheetDialog(this@HomeActivity, R.style.PremiumSheetDialog).apply {
            setContentView(binding.root)
        }

        val font16 = CommonMethods.spToPx(this@HomeActivity, 16f)
        val font12 = CommonMethods.spToPx(this@HomeActivity, 12f)

        // The price text comes from shared preferences, and lifetimePrice joins the for_ string
        // and that price with one space.
        val price: String = sharedPrefManager.getString("com.smoothmobile.loudvolumeboost.lifetimepass_price")
        val lifetimePrice = String.format("%s %s", getString(R.string.for_), price)

        binding.btnWatchAd.setSpanText(
            SpanModel(text = getString(R.string.unlock_12h), textSize = font16, textStyle = Typeface.BOLD),
            SpanModel(text = System.lineSeparator()),
            SpanModel(text = getString(R.string.watch_an_ad), color = ContextCompat.getColor(this@HomeActivity, R.color.text_blue), textSize = font12)
        )

        binding.btnPurchase.setSpanText(
            SpanModel(text = getString(R.string.unlock_forever), textSize = font16, textStyle = Typeface.BOLD),
            SpanModel(text = System.lineSeparator()),
            SpanModel(text = lifetimePrice, textSize = font12)
        )

        binding.btnWatchAd.setOnClickListener {
            adMobManager.rewardedAd(this@HomeActivity) { isRewardDone ->
                if (isRewardDone) {
                    // On reward, the end time is set to now plus 43,200,000 ms (12 × 3,600,000),
                    // which the purchase check below compares with the current time.
                    dialog.dismiss()

                    // Reward unlocks premium for 12 hours
                    sharedPrefManager.putLong("reward_end_time", (System.currentTimeMillis() + 43200000))
                    updateUI()
                } else {
                    // Shown when rewardedAd reports false.
                    Toast.makeText(this@HomeActivity, getString(R.string.e_reward_ad), Toast.LENGTH_LONG).show()
                }
            }
        }

        binding.btnPurchase.setOnClickListener {
            // The sheet is closed before the purchase flow starts.
            dialog.dismiss()
            // Premium is recomputed after the purchase: true if the lifetime flag is stored or a
            // reward window is still open. For example, with no flag and reward_end_time one hour
            // in the past, the result is false and the ad views stay visible.
            purchase("com.smoothmobile.loudvolumeboost.lifetimepass") {
                updatePremium(
                    sharedPrefManager.getBoolean("com.smoothmobile.loudvolumeboost.lifetimepass_enabled", false) ||
                        sharedPrefManager.getLong("reward_end_time", 0) > System.currentTimeMillis()
                )
            }
        }
        dialog.apply {
            // Forces the sheet fully expanded so all of its content shows at once rather than at
            // the peek height.
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        dialog.show()
    }
}
