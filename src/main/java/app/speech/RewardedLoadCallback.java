/*
 * Completes an asynchronous loadRewarded: it stores or clears the shared rewarded ad, shows or
 * hides the view passed as opt through updateVisibility, and reports the outcome to the
 * AdLifecycle callback.
 */
package app.speech;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final BooleanRef result;
    public final AdLifecycle callback;
    @Nullable
    public final Object opt;
    public final AdManager adManager;
    public final String adunit;

    /**
     * {@link AdManager#loadRewarded(Object, String, AdLifecycle)}
     */
    public RewardedLoadCallback(BooleanRef result, AdLifecycle callback, @Nullable Object opt, AdManager adManager, String adunit) {
        this.result = result;
        this.callback = callback;
        this.opt = opt;
        this.adManager = adManager;
        this.adunit = adunit;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        AdManager.rewardedAd = rewardedAd;
        // Marks the load as successful in the flag object that loadRewarded created.
        result.element = true;
        AdManager.updateVisibility(opt, adManager, true);
        callback.onRewardedLoaded();
        // Attached after onRewardedLoaded, and only if the field is still set; if that callback
        // cleared it, the ad gets no RewardedFullScreenCallback.
        RewardedAd rewardedAd2 = AdManager.rewardedAd;
        if (rewardedAd2 != null) {
            rewardedAd2.setFullScreenContentCallback(
                    new RewardedFullScreenCallback(callback, adManager, adunit));
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        callback.onRewardedLoadFailed();
        AdManager.rewardedAd = null;
        AdManager.updateVisibility(opt, adManager, false);
    }
}
