// Stand-in for the Google Mobile Ads SDK (play-services-ads): banner / native load events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
