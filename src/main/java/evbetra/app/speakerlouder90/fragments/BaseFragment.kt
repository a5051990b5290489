/*
 * Base for fragments, giving each one shared helpers taken from the ApplicationGlobal singleton,
 * along with logging and analytics calls. On every resume it runs updateUI, which works out
 * whether premium access is active and passes the result to updatePremium, which subclasses
 * override.
 */
package evbetra.app.speakerlouder90.fragments

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.util.AdMobManager
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.util.SharedPrefManager
import evbetra.app.speakerlouder90.vol_util.SystemBoost
import evbetra.app.speakerlouder90.vol_util.SystemEq
import evbetra.app.speakerlouder90.vol_util.SystemVol

open class BaseFragment : Fragment() {
    /**
     * Logcat tag and Crashlytics prefix; subclasses override it so that lines name their fragment.
     */
    open var className = "BaseFragment"

    /**
     * These initializers run at construction, so ApplicationGlobal.instance must be set up before
     * any fragment is created.
     */
    val sharedPrefManager: SharedPrefManager = ApplicationGlobal.instance.sharedPrefManager
    val adMobManager: AdMobManager = ApplicationGlobal.instance.adMobManager
    val permissionManager: PermissionManager = ApplicationGlobal.instance.permissionManager
    val systemVol: SystemVol = ApplicationGlobal.instance.systemVolume
    val systemBoost: SystemBoost = ApplicationGlobal.instance.systemBoost
    val systemEq: SystemEq = ApplicationGlobal.instance.systemEq

    fun log(msg: String?, throwable: Throwable? = null) {
        // Every message, including routine ones, goes out at error level; the throwable reaches
        // only Logcat, while Crashlytics gets the text as "E/className: msg".
        Log.e(className, msg, throwable)
        ApplicationGlobal.instance.firebaseCrashlytics.log("E/$className: $msg")
    }

    fun firebaseEvent(name: String, bundle: Bundle? = null) {
        ApplicationGlobal.instance.firebaseAnalytics.logEvent(name, bundle)
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
        updateUI()
    }

    fun updateUI() {
        log("updateUI")
        // If the lifetime key was never stored, updatePremium is not called at all, even while the
        // reward time is still running.
        if (sharedPrefManager.contain("com.smoothmobile.loudvolumeboost.lifetimepass_enabled")) {
            // Stored false with reward_end_time 10 minutes ahead gives true; stored false with
            // reward_end_time 0 gives false.
            updatePremium(
                sharedPrefManager.getBoolean(
                    "com.smoothmobile.loudvolumeboost.lifetimepass_enabled",
                    true
                ) || sharedPrefManager.getLong("reward_end_time", 0L) > System.currentTimeMillis()
            )
        }
    }

    /**
     * Default only logs; subclasses override it to switch their premium UI.
     */
    open fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")
    }
}
