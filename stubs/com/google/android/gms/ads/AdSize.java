// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached; loads
// fail unless a test calls MobileAds.setFillForTests(true), so no reward is ever granted otherwise.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner of any width is 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The real call's height varies with the width and the screen.
        return new AdSize(50);
    }

    public int getHeight() {
        return height;
    }
}
