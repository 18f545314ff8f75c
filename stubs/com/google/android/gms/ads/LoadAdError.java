// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached; loads
// fail unless a test calls MobileAds.setFillForTests(true), so no reward is ever granted otherwise.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** Code 3 is "no fill". */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No ad service");

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
