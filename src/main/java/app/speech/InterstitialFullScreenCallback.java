/*
 * Reacts to an interstitial being shown, dismissed or failing to show. It forwards each event to
 * the AdLifecycle callback and releases the shared interstitial once it is done. While the ad
 * shows, ad audio is muted if the ringer is silent or on vibrate.
 */
package app.speech;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.rallenix.commonmodule.base.CommonApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final AdLifecycle callback;
    public final AdManager adManager;

    public InterstitialFullScreenCallback(AdLifecycle callback, AdManager adManager) {
        this.callback = callback;
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.onInterstitialDismissed();
        // Clearing the field lets the next loadInterstitial run, because it refuses to load while
        // an ad with an ad unit id is held.
        AdManager.interstitialAd = null;
        adManager.restoreAudio();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        callback.onInterstitialShown();
        Object systemService = CommonApp.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AudioManager audioManager = null;
        if (systemService instanceof AudioManager) {
            audioManager = (AudioManager) systemService;
        }
        // A missing AudioManager counts as not normal, so the ad is muted.
        boolean isRingerModeNormal = audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (!isRingerModeNormal) {
            MobileAds.setAppVolume(0.0f);
            MobileAds.setAppMuted(true);
        } else {
            adManager.restoreAudio();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        callback.onInterstitialShowFailed();
        AdManager.interstitialAd = null;
        adManager.restoreAudio();
    }
}
