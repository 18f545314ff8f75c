/*
 * On a reward it stores the time when removed ads end, then tells the activity.
 */
package reward;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.ads.HostActivity;
import app.speech.AdManager;

/** A watched rewarded ad removes ads for as many days as its reward is worth. */
public final class RewardListener implements OnUserEarnedRewardListener {
    public final AdManager adManager;
    public final HostActivity activity;

    public RewardListener(AdManager adManager, HostActivity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The amount counts days from now: an amount of 3 stores now plus 259,200,000 ms. The new
        // end replaces any earlier end rather than adding to it.
        long endDay = System.currentTimeMillis() + rewardItem.getAmount() * 86400000L;
        adManager.prefs.preferences.edit().putLong("key_removeAdsEndDay", endDay).apply();
        // apply has only queued the disk write, but the in-memory preferences already hold the new
        // end when the activity is told.
        activity.onRemoveAdsRewarded(rewardItem);
    }
}
