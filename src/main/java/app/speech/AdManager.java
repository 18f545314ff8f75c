/*
 * Decides whether ads may run and drives Google Mobile Ads banners, interstitials and rewarded
 * ads. The loaded interstitial and rewarded ads live in static fields, so every AdManager and
 * every callback class shares one of each. Load methods start an asynchronous load whose callback
 * stores or clears that field, and show methods read it. Ads are blocked when the adsShow boolean
 * resource is false or the stored remove-ads end time is still ahead, and loads are also skipped
 * when the system setting firebase.test.lab reads "true".
 */
package app.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.commonmodule.widget.CustomPreference;
import com.rallenix.tickingclock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.HostActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import reward.RewardListener;
import app.util.ToastHelper;

@SuppressLint("MissingPermission")
public final class AdManager {
    public static boolean adsInitialized = false;
    /**
     * Source of the theme name and of the remove-ads end time read by isAdFree.
     */
    public final ThemePreferences prefs = new ThemePreferences();
    @Nullable
    public static AdView bannerView;

    // Interstitial and rewarded ad objects are loaded and shown internally.
    @Nullable
    public static InterstitialAd interstitialAd;
    @Nullable
    public static RewardedAd rewardedAd;

    /**
     * Reused for every load; each load calls build() on it to get a new request.
     */
    public AdRequest.Builder requestBuilder = new AdRequest.Builder();

    /**
     * Sets visibility on views or list items directly.
     */
    public static final void updateVisibility(Object opt, final AdManager manager, boolean isVisible) {
        // Null or any other type matches no branch and is left untouched; a Button is set GONE so
        // it also gives up its layout space.
        if (opt instanceof MenuItem) {
            ((MenuItem) opt).setVisible(isVisible);
        } else if (opt instanceof Button) {
            ((View) opt).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else if (opt instanceof CustomPreference) {
            // Ad-free users get the preference shown or hidden, while other users keep it visible
            // and only enabled or disabled. When it is enabled, its title turns yellow on the
            // "black" theme and orange otherwise.
            CustomPreference p = ((CustomPreference) opt);
            if (manager.isAdFree()) {
                p.setVisible(isVisible);
            } else {
                p.setEnabled(isVisible);
                if (isVisible) {
                    p.titleColor = Intrinsics.areEqual(manager.prefs.getTheme(), "black")
                            ? R.color.yellow : R.color.orange;
                }
            }
        }
    }

    public boolean isAdFree() {
        // Compared with System.currentTimeMillis, so the value is epoch milliseconds; the default
        // 0 means no ad-free period, and a value one day ahead keeps this true for that day.
        long removeAdsEndDay = prefs.preferences.getLong("key_removeAdsEndDay", 0);
        return removeAdsEndDay > System.currentTimeMillis();
    }

    public static final int calcWidthRatio(final FrameLayout layout, float def, float ratio) {
        // A width of 0 means the layout is not measured yet, so def is used instead; the float
        // quotient is truncated, e.g. width 0, def 360, ratio 6.4 gives 56.
        return (int) ((layout.getWidth() == 0 ? def : layout.getWidth()) / ratio);
    }

    public void loadInterstitial(String adUnit, AdLifecycle callback) {
        // Any one of these skips the load and calls onAdsUnavailable: ads off by resource, an
        // active ad-free period, an interstitial already held with a non-empty ad unit id, or the
        // firebase.test.lab setting equal to "true" (a missing setting is null and does not
        // match).
        if (!CommonApp.getInstance().getApplicationContext().getResources().getBoolean(R.bool.adsShow)
                || isAdFree()
                || interstitialAd != null && interstitialAd.getAdUnitId() != null && interstitialAd.getAdUnitId().length() != 0
                || Intrinsics.areEqual(Settings.System.getString(CommonApp.getInstance().getApplicationContext().getContentResolver(), "firebase.test.lab"), "true")
        ) {
            callback.onAdsUnavailable();
            return;
        }
        // Asynchronous; InterstitialLoadCallback stores the ad in the static field and reports to
        // callback later.
        InterstitialAd.load(CommonApp.getInstance().getApplicationContext(), adUnit,
                requestBuilder.build(), new InterstitialLoadCallback(callback, this)
        );
    }

    /**
     * Loads a rewarded ad.
     */
    public boolean loadRewarded(@Nullable final Object opt, String adunit, final AdLifecycle callback) {
        // Only RewardedLoadCallback sets this to true; the method returns whatever it holds when
        // it exits.
        BooleanRef result = new BooleanRef();
        boolean isVisible;
        if (CommonApp.getInstance().getApplicationContext().getResources().getBoolean(R.bool.adsShow)
                && !isAdFree()
                && !Intrinsics.areEqual(Settings.System.getString(CommonApp.getInstance().getApplicationContext().getContentResolver(), "firebase.test.lab"), "true")
        ) {
            // A held ad makes opt visible at once without loading; RewardedFullScreenCallback
            // clears the field before reloading so that this branch loads again.
            if (rewardedAd == null) {
                RewardedAd.load(CommonApp.getInstance().getApplicationContext(),
                        adunit, requestBuilder.build(),
                        new RewardedLoadCallback(result, callback, opt, this, adunit)
                );
            } else {
                isVisible = true;
                updateVisibility(opt, this, isVisible);
            }
        } else {
            isVisible = false;
            updateVisibility(opt, this, isVisible);
        }
        return result.element;
    }

    /**
     * Shows an interstitial ad.
     */
    public void showInterstitial(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.adsShow) && !isAdFree()) {
            InterstitialAd ad = interstitialAd;
            // With no loaded interstitial nothing is shown, but the activity below still finishes.
            if (ad != null) {
                ad.show(activity);
            }
        }
        // The screen that shows the interstitial leaves; the ad covers it while it closes.
        activity.finish();
    }

    /**
     * Shows a rewarded ad.
     */
    public void showRewarded(HostActivity commonBaseActivity) {
        if (CommonApp.getInstance().getApplicationContext().getResources().getBoolean(R.bool.adsShow)
                && !isAdFree()
        ) {
            // With ads off or an ad-free period active this method does nothing; otherwise a
            // missing ad shows the removeAdsFail toast.
            RewardedAd ad = rewardedAd;
            if (ad != null) {
                ad.show(commonBaseActivity, new RewardListener(this, commonBaseActivity));
            } else {
                ToastHelper.show(commonBaseActivity, R.string.toast_removeAdsFail, 3);
            }
        }
    }

    public void setBannerVisible(final AdView adView, boolean isVisible) {
        int visibility;
        if (isVisible) {
            adView.resume();
            adView.setAlpha(1.0f);
            // 0 and 8 are View.VISIBLE and View.GONE; pause and resume follow visibility, so a
            // hidden banner is paused as well as transparent.
            visibility = 0;
        } else {
            adView.pause();
            adView.setAlpha(0.0f);
            visibility = 8;
        }
        adView.setVisibility(visibility);
    }

    public void restoreAudio() {
        // Undoes the mute that InterstitialFullScreenCallback applies when the ringer is not
        // normal; it runs after an interstitial closes or fails, and when a rewarded ad shows.
        MobileAds.setAppVolume(1.0f);
        MobileAds.setAppMuted(false);
    }
}
