// Stand-in for the Wortise ads SDK (com.wortise.ads): a banner view. No ad server here: it stays
// empty.
package com.wortise.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAd extends FrameLayout {
    public BannerAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }
}
