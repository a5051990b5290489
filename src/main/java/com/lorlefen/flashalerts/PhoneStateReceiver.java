/*
 * Reacts to phone-state broadcasts. When a call rings, it reads three saved switches: app enabled,
 * flash on call, and the switch for the current ringer mode. If all three are on, it sends an
 * alert broadcast that only this app's own package can receive. When the call is answered or ends,
 * it sets a static flag on FlashOnCallForegroundService so that service stops blinking. The ringer
 * mode comes from AudioManager and is mapped to the app's mode constants before the matching
 * switch is read.
 */
package com.lorlefen.flashalerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;
import com.lorlefen.flashalerts.utils.SessionManager;

/**
 * Receives AppConstants.PHONE_STATE: a ringing call sends AppConstants.IS_ALERT to
 * FlashOnCallForegroundService, an answered or ended call stops its blinking.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            SessionManager sessionManager = SessionManager.Companion.getInstance(context);
            // The defaults differ: app_enable, flash_on_call and normal_mode default to true,
            // while silent_mode and vibrate_mode default to false. With nothing saved yet, only a
            // ring in normal mode sends the alert.
            if (sessionManager.getBoolean("app_enable", true) && sessionManager.getBoolean("flash_on_call", true)
                    && isModeEnabled(sessionManager, getPhoneMode(context))) {
                Intent alert = new Intent(AppConstants.IS_ALERT);
                // Setting the package limits delivery to receivers inside this app.
                alert.setPackage(context.getPackageName());
                context.sendBroadcast(alert);
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) || TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Both answering and hanging up end the flash; a null or unrecognised state changes
            // nothing.
            FlashOnCallForegroundService.stopBlinking = true;
        }
    }

    private boolean isModeEnabled(SessionManager sessionManager, int mode) {
        if (mode == AppConstants.SILENT_MODE) {
            return sessionManager.getBoolean("silent_mode", false);
        } else if (mode == AppConstants.VIBRATE_MODE) {
            return sessionManager.getBoolean("vibrate_mode", false);
        }
        // Any mode other than silent or vibrate falls through to the normal-mode switch.
        return sessionManager.getBoolean("normal_mode", true);
    }

    // Same mapping as MyAccessibilityService.getPhoneMode
    private int getPhoneMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return AppConstants.SILENT_MODE;
            case AudioManager.RINGER_MODE_VIBRATE:
                return AppConstants.VIBRATE_MODE;
            default:
                return AppConstants.NORMAL_MODE;
        }
    }
}
