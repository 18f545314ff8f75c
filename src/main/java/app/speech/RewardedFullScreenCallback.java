/*
 * Tracks a shown rewarded ad: each event goes to the AdLifecycle callback, a dismissed ad is
 * cleared and a new one is loaded for the same ad unit, and a failed show clears the ad without
 * reloading.
 */
package app.speech;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AdLifecycle callback;
    public final AdManager adManager;
    public final String adunit;

    public RewardedFullScreenCallback(AdLifecycle callback, AdManager adManager, String adunit) {
        this.callback = callback;
        this.adManager = adManager;
        this.adunit = adunit;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.onRewardedDismissed();
        AdManager.rewardedAd = null;
        // The field must be null first, because loadRewarded reuses a held ad instead of loading;
        // a null opt means no view is updated.
        adManager.loadRewarded(null, adunit, callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        callback.onRewardedShown();
        adManager.restoreAudio();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        callback.onRewardedShowFailed();
        AdManager.rewardedAd = null;
    }
}
