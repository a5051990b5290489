// Stand-in for the Wortise ads SDK (com.wortise.ads): an interstitial. No ad server here: every
// load fails, so it is never available.
package com.wortise.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private Listener listener;

    public InterstitialAd(Context context, String adUnitId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialFailed(this, "No fill: no ad server");
            }
        });
    }

    public boolean isAvailable() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public interface Listener {
        void onInterstitialFailed(InterstitialAd ad, String error);

        void onInterstitialDismissed(InterstitialAd ad);
    }
}
