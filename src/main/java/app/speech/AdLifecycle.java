package app.speech;

/** What an ad screen hears from AdManager's loads and full-screen ads. */
public interface AdLifecycle {
    /**
     * Each ad type reports loaded, load failed, shown, dismissed and show failed.
     */
    void onAdsUnavailable();

    void onInterstitialLoaded();

    void onInterstitialLoadFailed();

    void onInterstitialShown();

    void onInterstitialDismissed();

    void onInterstitialShowFailed();

    void onRewardedLoaded();

    void onRewardedLoadFailed();

    void onRewardedShown();

    void onRewardedDismissed();

    void onRewardedShowFailed();
}
