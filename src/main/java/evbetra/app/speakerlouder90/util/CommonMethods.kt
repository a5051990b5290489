/*
 * Shared utilities for logging, analytics, store and share intents, unit conversions, text
 * formatting and a simple confirm dialog. Logging goes both to logcat at error level and to
 * Crashlytics as a breadcrumb, tagged with the mutable className that callers such as AppMethods
 * overwrite before calling. Firebase objects come from the ApplicationGlobal instance when it is
 * set, and analytics events are dropped when it is not. The intent helpers handle failure
 * differently: invite catches everything, moreApps falls back from the store scheme to a web URL,
 * support starts only when an activity resolves, and rateUs lets exceptions reach the caller.
 */
package evbetra.app.speakerlouder90.util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.pow

object CommonMethods {

    /**
     * Shared mutable tag read by log; whichever caller set it last names every line logged after
     * that.
     */
    var className = "CommonMethods"

    fun log(msg: String, e: Throwable? = null) {
        Log.e(className,msg, e)
        // Falls back to the library's default Crashlytics instance when the application object is
        // not set, so early log lines are still recorded.
        if (ApplicationGlobal.instance != null) {
            ApplicationGlobal.instance.firebaseCrashlytics.log("E/$className: $msg")
        } else {
            FirebaseCrashlytics.getInstance().log("E/$className: $msg")
        }
    }

    fun firebaseEvent(name: String, bundle: Bundle? = null) {
        // Events sent before the application instance exists are silently discarded.
        if (ApplicationGlobal.instance != null) {
            ApplicationGlobal.instance.firebaseAnalytics.logEvent(name, bundle)
        }
    }


    fun getVersionName(context: Context): String {
        log("getVersionName")
        // Fallback used when the package lookup fails or returns a null versionName; either way
        // the result gets the "V " prefix.
        var version = "6.7.6"

        try {
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: version
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
        }

        version = "V $version"
        log("getVersionName : version = $version")
        return version
    }

    fun invite(context: Context) {
        log("invite")
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // Add data to the intent, the receiving app will decide
            // what to do with it.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "${context.getString(R.string.invite_msg)}" +
                    "\n\nhttps://play.google.com/store/apps/details?id=evbetra.app.speakerlouder90")
            // Wrapped in a chooser so the user picks the target app; any failure, such as no app
            // to handle it, is only logged.
            context.startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
            log("invite", e)
        }
    }


    fun rateUs(context: Context) {
        log("rateUs")
        val uri = "https://play.google.com/store/apps/details?id=evbetra.app.speakerlouder90"
        // Not guarded, so an ActivityNotFoundException here reaches the caller.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri)
            )
        )
    }

    fun moreApps(context: Context) {
        log("moreApps")
        try {
            // The market scheme needs a store app; without one, the catch opens the developer page
            // over HTTPS in a browser.
            context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://dev?id=1000000000000000000")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000000")))
        }
    }

    fun support(context: Context) {
        log("support")
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@mail.example")
            putExtra(Intent.EXTRA_SUBJECT, "Loudly Support")
            putExtra(Intent.EXTRA_TEXT, "")
        }
        // Without an app that handles mailto, nothing is started and the user gets no feedback.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun dpToPx(context: Context, dp: Int): Int {
        // toInt truncates, so 10 dp at density 2.625 gives 26.25 and returns 26.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics).toInt()
        log("dpToPx : dp = $dp : pixel = $px")
        return px
    }


    fun spToPx(context: Context, sp: Float): Int {
        // Uses the scaled density, so the user's font scale changes the result; the fraction is
        // truncated the same way as in dpToPx.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            sp, context.resources.displayMetrics).toInt()
        log("spToPx : sp = $sp : pixel = $px")
        return px
    }


    fun timeStampToDate(millis :Long, format:String = "dd-MMM-yyyy") :String {
        // Formats in the device's default time zone and locale, so month abbreviations follow the
        // locale's language.
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        val formattedDate = simpleDateFormat.format(Date(millis))
        log("timeStampToDate : millis = $millis : formattedDate = $formattedDate")
        return formattedDate
    }

    fun millisToTime(durationInMillis: Long): String {
        var formattedTime = ""
        if (durationInMillis > 0) {
            // Minutes are not wrapped into hours: 125000 ms gives 2 min and 125 s, minus 120 s, so
            // "02:05", and 62 minutes prints as "62:05". Zero or negative durations return an
            // empty string.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMillis)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMillis)
            formattedTime = String.format("%02d:%02d",
                minutes,seconds - TimeUnit.MINUTES.toSeconds(minutes))
        }
        return formattedTime
    }

    fun bytesToSize(sizeInBytes: Long): String {
        // Sign prefix placed before the number: -1536 becomes "-1.50 KB".
        val suffix = if (sizeInBytes < 0) "-" else ""
        val bytes = abs(sizeInBytes)
        // Holds 1024 raised to the powers 1 through 4 as divisors for KB through TB, matched by
        // index with unitsLabel.
        val units = DoubleArray(4) {i -> 1024.toDouble().pow(i + 1) }
        val unitsLabel = mutableListOf<String>("KB","MB","GB","TB")
        return bytes.run {
            when {
                // Each range ends just below the next power of 1024, so 1536 falls in the KB
                // branch and formats as 1.50 via %.2f, whose decimal separator follows the default
                // locale.
                this < 1024 -> "$suffix$this Bytes"
                this in 1024 until 1048576 ->
                    "$suffix${String.format("%.2f",toDouble()/units[0])} ${unitsLabel[0]}"
                this in 1048576 until 1073741824 ->
                    "$suffix${String.format("%.2f",toDouble()/units[1])} ${unitsLabel[1]}"
                this in 1073741824 until 1099511627776 ->
                    "$suffix${String.format("%.2f",toDouble()/units[2])} ${unitsLabel[2]}"
                this >= 1099511627776 ->
                    "$suffix${String.format("%.2f",toDouble()/units[3])} ${unitsLabel[3]}"
                else -> "$suffix$this Bytes"
            }
        }
    }

    fun alert(context: Context, title :String = "",
        msg :String = "",
        cancelable :Boolean = false,
        positive: (() -> Unit)? = null,
        negative: (() -> Unit)? = null
    ) {
        // The dialog is built and shown at once; with cancelable false, back presses and outside
        // taps do not close it, so the user must use one of the buttons.
        AlertDialog.Builder(context)
            .setIcon(ContextCompat.getDrawable(context, R.drawable.app_icon))
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(cancelable)
            .setPositiveButton(context.getString(R.string.ok)){ di, which ->
                positive?.invoke()
                // The positive button dismisses explicitly after its callback; the negative one
                // relies on AlertDialog dismissing itself when a button is clicked.
                di.dismiss()
            }
            .setNegativeButton(context.getString(R.string.cancel)){ dialog, which ->
                negative?.invoke()
            }
            .create()
            .show()
    }


}
