// Stand-in for the Google Mobile Ads SDK (play-services-ads): the error of a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
