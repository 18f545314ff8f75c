/*
 * Receives the result of loadInterstitial: a loaded ad is stored in the shared static field and
 * given an InterstitialFullScreenCallback, while a failure clears the field and restores ad audio;
 * both outcomes are reported to the AdLifecycle callback.
 */
package app.speech;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdLifecycle callback;
    public final AdManager adManager;

    /**
     * {@link AdManager#loadInterstitial(String, AdLifecycle)}
     */
    public InterstitialLoadCallback(AdLifecycle callback, AdManager adManager) {
        this.callback = callback;
        this.adManager = adManager;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        AdManager.interstitialAd = interstitialAd;
        callback.onInterstitialLoaded();
        // Read back after onInterstitialLoaded runs, so if that callback cleared the field, no
        // full-screen callback is attached.
        InterstitialAd loadedAd = AdManager.interstitialAd;
        if (loadedAd != null) {
            loadedAd.setFullScreenContentCallback(
                    new InterstitialFullScreenCallback(callback, adManager));
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        callback.onInterstitialLoadFailed();
        AdManager.interstitialAd = null;
        adManager.restoreAudio();
    }
}
