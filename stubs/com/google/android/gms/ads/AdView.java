// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached; loads
// fail unless a test calls MobileAds.setFillForTests(true), so no reward is ever granted otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that shows nothing; a load is answered through its listener. */
public final class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads without a unit id or size, where the real view throws.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
