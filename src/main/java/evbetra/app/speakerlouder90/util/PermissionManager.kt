/*
 * Checks and requests runtime permissions and three special accesses: drawing over other apps,
 * usage stats and notification listening. Each requestX pairs with its checkX and returns true at
 * once when the access is already there. Otherwise it shows a dialog through ask and returns
 * false. The answer then comes later, either as the activity's result for requestCode after the
 * settings screen, or as callback(requestCode, false) on Cancel.
 */
package evbetra.app.speakerlouder90.util

import android.app.Activity
import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import evbetra.app.speakerlouder90.R

class PermissionManager {

    interface PermissionCallback {
        fun onRequestPermissionsResult(requestCode: Int, grantResult: Boolean)
    }

    /**
     * Asks only for the permissions not yet granted; when all are granted no request is made, so
     * no permission result arrives for this requestCode.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        val notGranted = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (notGranted.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, notGranted.toTypedArray(), requestCode)
        }
    }

    /**
     * Below API 23 overlay drawing needs no grant, so this reports true there.
     */
    fun checkOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun requestOverlayPermission(activity: Activity, msg: String, requestCode: Int, callback: PermissionCallback): Boolean {
        if (checkOverlayPermission(activity)) return true
        ask(activity, msg, requestCode, callback,
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        return false
    }

    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as no access.
     */
    fun checkUsageAccess(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    fun requestUsageAccess(activity: Activity, msg: String, requestCode: Int, callback: PermissionCallback): Boolean {
        if (checkUsageAccess(activity)) return true
        ask(activity, msg, requestCode, callback, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        return false
    }

    fun checkNotificationListen(context: Context, service: Class<*>): Boolean {
        // The setting is a colon-separated list of flattened components, e.g.
        // "pkg/pkg.Svc:pkg2/pkg2.Other" splits into two entries; a missing setting means no
        // listener is enabled.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners") ?: return false
        return enabled.split(":").any {
            // An entry that can't be parsed yields null and never matches.
            ComponentName.unflattenFromString(it) == ComponentName(context, service)
        }
    }

    fun requestNotificationListen(
        activity: Activity,
        msg: String,
        requestCode: Int,
        service: Class<*>,
        callback: PermissionCallback
    ): Boolean {
        if (checkNotificationListen(activity, service)) return true
        ask(activity, msg, requestCode, callback, Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        return false
    }

    /**
     * OK opens the settings screen for a result with requestCode (the activity re-checks it in
     * onActivityResult); Cancel reports a denial.
     */
    private fun ask(activity: Activity, msg: String, requestCode: Int, callback: PermissionCallback, settings: Intent) {
        // Not cancelable, so back or an outside tap can't close it; the user must press OK or
        // Cancel, and each leads on to a result.
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
                activity.startActivityForResult(settings, requestCode)
            }
            .setNegativeButton(activity.getString(R.string.cancel)) { _, _ ->
                callback.onRequestPermissionsResult(requestCode, false)
            }
            .create()
            .show()
    }
}
