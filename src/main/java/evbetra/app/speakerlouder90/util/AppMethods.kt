/*
 * Helpers that turn a drawable into a square bitmap and start, stop, restart and detect the app's
 * sound service. The service class is chosen by API level: one class below Marshmallow, the other
 * from Marshmallow on. The start, stop and running check repeat the same choice, so all three act
 * on the same service. Start and stop both consult isSoundServiceRunning first; only a restart
 * starts without that check.
 */
package evbetra.app.speakerlouder90.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.content.ContextCompat

import evbetra.app.speakerlouder90.services.SoundService
import evbetra.app.speakerlouder90.services.SoundServiceLollipop
import evbetra.app.speakerlouder90.vol_util.SystemVol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppMethods {

    /**
     * Writes className on the shared CommonMethods object before logging, so later
     * CommonMethods.log calls from anywhere keep this tag until another caller changes it.
     */
    private fun log(msg: String, e: Throwable? = null) {
        CommonMethods.className = "AppMethods"
        CommonMethods.log(msg, e)
    }


    /**
     * Returns a pixel by pixel square bitmap whatever the drawable's aspect ratio, so non-square
     * images are stretched to fill it, not cropped.
     */
    fun drawableToBitmap(drawable: Drawable, pixel: Int): Bitmap {
        return when {
            // A bitmap-backed drawable is scaled directly with filtering; any other drawable, or
            // one whose bitmap is null, is rendered through a canvas below.
            drawable is BitmapDrawable && drawable.bitmap != null -> {
                Bitmap.createScaledBitmap(drawable.bitmap, pixel, pixel, true)
            }
            else -> {
                // Both branches create the same ARGB_8888 bitmap, so drawables with no intrinsic
                // size, such as plain colors reporting -1, still get a full square.
                val bitmap: Bitmap = when {
                    drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0 -> {
                        Bitmap.createBitmap(
                            pixel, pixel, Bitmap.Config.ARGB_8888
                        )
                    }
                    else -> {
                        Bitmap.createBitmap(
                            pixel, pixel, Bitmap.Config.ARGB_8888
                        )
                    }
                }
                val canvas = Canvas(bitmap)
                // Bounds must be set before draw, or the drawable paints into whatever bounds it
                // had before, which may be empty.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
        }
    }


    /**
     * When systemVol is given, its playPause flag is pulsed after the start; restart bypasses the
     * running check.
     */
    fun startSoundService(context: Context, systemVol: SystemVol? = null, restart: Boolean = false) {
        log("startSoundService")
        val intent: Intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent(context, SoundServiceLollipop::class.java)
            } else {
                Intent(context, SoundService::class.java)
            }

        // Skipped when already running, so a second call sends no new start intent. A restart
        // starts anyway, because the instance it has just stopped can still be listed.
        if (restart || !isSoundServiceRunning(context)) {
            ContextCompat.startForegroundService(context, intent)
            // The flag is pulsed only when it is already true, and the coroutine runs on Default
            // in a scope not tied to any lifecycle, so it completes even if the caller goes away.
            if (systemVol != null && systemVol.playPause) {
                // Briefly pause, then resume playback
                CoroutineScope(Dispatchers.Default).launch {
                    systemVol.playPause = false
                    delay(100)
                    systemVol.playPause = true
                }
            }
        }
    }

    fun restartService(context: Context, systemVol: SystemVol? = null) {
        log("restartService")
        // stopService only asks the service to stop, so the start skips the running check, which
        // can still see the old instance.
        stopSoundService(context)
        startSoundService(context, systemVol, true)
    }

    /**
     * Nothing is sent when the running check fails, so a service the check does not find is left
     * alone.
     */
    fun stopSoundService(context: Context) {
        log("stopSoundService")
        val intent: Intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent(context, SoundServiceLollipop::class.java)
        } else {
            Intent(context, SoundService::class.java)
        }
        if (isSoundServiceRunning(context)) {
            context.stopService(intent)
        }
    }


    /**
     * Scans running services for one whose class name contains the chosen simple name and whose
     * package is this app's; a missing ActivityManager yields false.
     */
    fun isSoundServiceRunning(context: Context): Boolean {
        log("isSoundServiceRunning")

        val serviceName =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                "SoundServiceLollipop"
            } else {
                "SoundService"
            }

        val manager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.let {
            for (service in it.getRunningServices(Integer.MAX_VALUE)) {
                // This is a substring match, so from Marshmallow on the name also matches a
                // running SoundServiceLollipop class.
                if (service.service.className.contains(serviceName)) {
                    if (service.service.packageName == context.packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }


}
