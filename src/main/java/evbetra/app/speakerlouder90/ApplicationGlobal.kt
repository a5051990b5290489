/*
 * Sets up app-wide services when the process starts and exposes shared helpers through one static
 * instance. onCreate initializes Firebase first. It then records the instance and sets up the
 * crash screen, push messaging and WorkManager, in that order. Every helper property is lazy, so
 * each object is built on first access and reused afterwards. The sound boost and equalizer
 * helpers both receive the same SharedPrefManager object, so they share one preferences helper.
 */
package evbetra.app.speakerlouder90

import android.app.Application
import android.util.Log

import androidx.work.Configuration
import androidx.work.WorkManager

import cat.ereza.customactivityoncrash.config.CaocConfig

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.onesignal.OneSignal

import evbetra.app.speakerlouder90.util.AdMobManager
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.util.SharedPrefManager
import evbetra.app.speakerlouder90.util.WortiseManager
import evbetra.app.speakerlouder90.vol_util.SystemBoost
import evbetra.app.speakerlouder90.vol_util.SystemEq
import evbetra.app.speakerlouder90.vol_util.SystemVol

class ApplicationGlobal : Application() {

    companion object {
        /**
         * Assigned in onCreate, so reading it before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ApplicationGlobal
    }

    val firebaseCrashlytics: FirebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build()
            )
            setDefaultsAsync(R.xml.firebase_remote_config_defaults)
        }
    }


    val sharedPrefManager: SharedPrefManager by lazy {
        SharedPrefManager(this)
    }
    val adMobManager: AdMobManager by lazy {
        AdMobManager()
    }
    val wortiseManager: WortiseManager by lazy {
        WortiseManager()
    }
    val permissionManager: PermissionManager by lazy {
        PermissionManager()
    }
    val systemVolume: SystemVol by lazy {
        SystemVol(this)
    }

    val systemBoost: SystemBoost by lazy {
        SystemBoost(sharedPrefManager)
    }
    val systemEq: SystemEq by lazy {
        SystemEq(sharedPrefManager)
    }

    private fun log(msg: String, e: Throwable? = null) {
        Log.e("ApplicationGlobal", msg, e)
        // Goes through the Crashlytics instance, which needs FirebaseApp to be initialized.
        // onCreate therefore calls initializeApp before its first log call.
        FirebaseCrashlytics.getInstance().log("E/ApplicationGlobal: $msg")
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        log("onCreate")
        instance = this
        // Runs after instance is set, so anything these setup steps reach through
        // ApplicationGlobal.instance is already available.
        initCustomCrash()
        setUpOnesignal()
        setUpWorkManager()
    }

    private fun initCustomCrash() {
        log("initCustomCrash")
        // In silent background mode, a crash while the app is in the background does not bring up
        // the library's error screen. Activity tracking adds the visited screens to the error
        // details it shows.
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .showErrorDetails(true)
            .trackActivities(true)
            .apply()
    }


    private fun setUpOnesignal() {
        log("setUpOnesignal")
        // Verbose logging
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
    }


    private fun setUpWorkManager() {
        log("setUpWorkManager")
        try {
            val configuration = Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build()
            // Manual initialization throws if WorkManager has already been initialized. The catch
            // logs that case instead of letting it crash startup.
            WorkManager.initialize(this, configuration)
        } catch (e: Exception) {
            log("setUpWorkManager : catch", e)
        }
    }
}
