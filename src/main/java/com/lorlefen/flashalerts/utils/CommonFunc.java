/*
 * Static helpers: one reports whether FlashOnCallForegroundService appears among the running
 * services, the other opens the app's Play Store page in a viewing activity.
 */
package com.lorlefen.flashalerts.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;

public class CommonFunc {

    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names against each entry that getRunningServices returns. On Android 8.0
        // and later that call lists only the caller's own services, which covers this app's
        // service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FlashOnCallForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Opens this app's store page, as MainActivity.rateDialog does.
    public static void rateUs(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.lorlefen.flashalerts")));
    }
}
