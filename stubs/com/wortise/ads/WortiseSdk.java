// Stand-in for the Wortise ads SDK (com.wortise.ads): no ad server here.
package com.wortise.ads;

import android.content.Context;

public class WortiseSdk {
    public static void initialize(Context context, String appKey) {
    }
}
