package evbetra.app.speakerlouder90.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.util.SharedPrefManager

/** Applies the stored boost and equalizer to the output mix (audio session 0) while it runs. */
open class SoundService : Service() {
    private val app = ApplicationGlobal.instance
    private val handler = Handler(Looper.getMainLooper())
    private val prefs: SharedPreferences by lazy { getSharedPreferences(SharedPrefManager.PREFS_NAME, Context.MODE_PRIVATE) }
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> applyEffects() }

    internal var loudnessEnhancer: LoudnessEnhancer? = null
        private set
    internal var equalizer: Equalizer? = null
        private set

    private var foregroundApp: String? = null
    private var lastQuery = 0L

    private val check = object : Runnable {
        override fun run() {
            applyEffects()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val channelId = "sound_service"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        startForeground(
            1,
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.msg_service_start))
                .build()
        )
        loudnessEnhancer = LoudnessEnhancer(0).apply { enabled = true }
        equalizer = Equalizer(0, 0).apply { enabled = true }
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
        check.run()
    }

    override fun onDestroy() {
        handler.removeCallbacks(check)
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        loudnessEnhancer?.release()
        equalizer?.release()
        loudnessEnhancer = null
        equalizer = null
        super.onDestroy()
    }

    private fun applyEffects() {
        // With usage access the effects follow the foreground app; without it they always apply.
        val active = !app.permissionManager.checkUsageAccess(this) ||
            foregroundApp() in app.sharedPrefManager.getListString("selected_packages")
        // 1 % of boost is 10 mB (0.1 dB), so +100 % is +10 dB.
        loudnessEnhancer?.setTargetGain(if (active) app.systemBoost.getCurrentBoost() * 10 else 0)
        equalizer?.let { eq ->
            val (min, max) = eq.bandLevelRange.let { it[0] to it[1] }
            val flat = !active || app.systemEq.mute
            for (band in 0 until minOf(5, eq.numberOfBands.toInt())) {
                // 0..100 spans the band level range, so 50 is its middle (flat for a symmetric range).
                val level = if (flat) 0 else min + (max - min) * app.systemEq.getCurrentEq(band) / 100
                eq.setBandLevel(band.toShort(), level.toShort())
            }
        }
    }

    /** The package last moved to the foreground, remembered between checks. */
    private fun foregroundApp(): String? {
        val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val events = usageStatsManager.queryEvents(if (lastQuery == 0L) now - 3_600_000 else lastQuery, now)
        lastQuery = now
        val event = UsageEvents.Event()
        while (events.getNextEvent(event)) {
            @Suppress("DEPRECATION")
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) foregroundApp = event.packageName
        }
        return foregroundApp
    }
}
