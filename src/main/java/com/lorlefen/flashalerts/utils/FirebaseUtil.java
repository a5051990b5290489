/*
 * Logs a Firebase Analytics event named after event, with spaces turned to underscores, and
 * carries the unchanged screen and event strings as parameters.
 */
package com.lorlefen.flashalerts.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {

    public static void analytics(Context context, String screen, String event) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        bundle.putString("event", event);
        FirebaseAnalytics.getInstance(context).logEvent(event.replace(' ', '_'), bundle);
    }
}
