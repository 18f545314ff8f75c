// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached; loads
// fail unless a test calls MobileAds.setFillForTests(true), so no reward is ever granted otherwise.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    static boolean fill;

    /** Only a test's own call makes loads succeed. */
    public static void setFillForTests(boolean fill) {
        MobileAds.fill = fill;
    }

    /**
     * Ignored here, where the real call sets the volume of ads.
     */
    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }

    /** Answers a load on the main thread, as the real service does. */
    public static void answer(Runnable loaded, Runnable failed) {
        handler.post(fill ? loaded : failed);
    }
}
