/*
 * Abstract base activity that owns the adaptive banner, the ad manager and the routing of ad
 * lifecycle callbacks. onCreate replays the launch intent through onNewIntent, then posts
 * BannerLayoutTask one second later. That task finds the banner container, sizes an anchored
 * adaptive banner to the usable window width and loads it. It also starts rewarded-ad loads for
 * any remove-ads menu item or preference a subclass exposes. The banner view and its container are
 * created lazily on first access, so onPause, onResume, the task and onRemoveAdsRewarded all act
 * on the same two objects.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;

import app.speech.AdLifecycle;
import app.speech.AdManager;
import app.speech.BannerAdListener;
import app.speech.ProgressBarAdListener;
import app.speech.ThemePreferences;
import app.speech.UiHandlers;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import runtime.Helpers;

public abstract class HostActivity extends AppCompatActivity implements BackPressHandler, UiHandlers, AdLifecycle {
    /**
     * Set to 0 in the static block below; NoOpClickListener reads it in its click handler.
     */
    public static final int NO_ACTION;

    static {
        NO_ACTION = 0;
    }

    /**
     * Theme source read once in onCreate to decide the navigation bar colour on older devices.
     */
    public final ThemePreferences prefs = new ThemePreferences();
    /**
     * Per-activity ad manager; its isAdFree flag and request builder gate and build every banner
     * request made in this class.
     */
    public final AdManager adManager = new AdManager();
    /**
     * Holds the runnable given to setCallback and returned by getCallback; null until set.
     */
    public Runnable pendingRunnable = null;

    
    /**
     * The container is resolved by resource name on first access. It is null when the layout has
     * no view with that id, and the banner task then skips all banner setup.
     */
    public final kotlin.Lazy adContainerLazy = Helpers.lazy(new FrameLayoutFinder());
    /**
     * The banner is built on first access, so pause, resume and destroy reach the same instance
     * that BannerLayoutTask configured and loaded.
     */
    public final kotlin.Lazy adViewLazy = Helpers.lazy(new AdViewFactory());
    
    // Sizes and loads the adaptive banner, then prepares the rewarded "remove ads" entries.
    private final class BannerLayoutTask extends Lambda implements Function0 {
        
        BannerLayoutTask() {
            super(0);
        }
        
        /**
         * The banner branch runs only when a container exists. Rewarded loading for the remove-ads
         * entries below runs either way.
         */
        public final Object invoke() {
            AdSize adSize;
            FrameLayout frameLayout = getAdContainer();
            HostActivity hostActivity = HostActivity.this;
            if (frameLayout != null) {
                AdManager adsManager = hostActivity.adManager;
                AdView adView2 = hostActivity.getAdView();
                adView2.setAdUnitId(hostActivity.getString(R.string.adaptiveBbannerId));
                // A mutable holder shared with BannerAdListener. It starts true and is set false
                // here only when ads are off.
                Ref.BooleanRef adsAllowed = new Ref.BooleanRef();
                adsAllowed.element = true;
                // Ads load only when all three hold: the adsShow resource is true, the system
                // setting "firebase.test.lab" is not "true", and the manager is not ad-free.
                // Otherwise the banner is reported hidden.
                if (hostActivity.getResources().getBoolean(R.bool.adsShow)
                    && !Helpers.areEqual(
                        Settings.System.getString(
                            CommonApp.getInstance().getApplicationContext().getContentResolver(),
                            "firebase.test.lab"),
                        "true")
                    && !adsManager.isAdFree()) {
                    Context applicationContext = CommonApp.getInstance().getApplicationContext();
                    // From API 31 the width is the window bounds minus the left and right
                    // system-bar insets. For example, a 2400 px wide landscape window with 0 px
                    // left and 132 px right insets gives 2268 px.
                    if (Build.VERSION.SDK_INT >= 31) {
                        WindowMetrics windowMetricsM = hostActivity.getWindowManager().getCurrentWindowMetrics();
                        WindowInsets windowInsets = windowMetricsM.getWindowInsets();
                        Insets insetsIgnoringVisibility = windowInsets
                            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                        Helpers.checkNotNullExpressionValue(
                            insetsIgnoringVisibility,
                            "windowInsets.getInsetsIg…Insets.Type.systemBars())");
                        Rect bounds = windowMetricsM.getBounds();
                        int width =
                            bounds.width()
                                - insetsIgnoringVisibility.left
                                - insetsIgnoringVisibility.right;
                        adSize =
                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                applicationContext,
                                AdManager.calcWidthRatio(
                                    frameLayout,
                                    width,
                                    hostActivity.getResources().getDisplayMetrics().density));
                    } else {
                        // Below API 31 the width comes from display metrics. On API 30 the real
                        // metrics of the container's display are copied into the system resources'
                        // metrics. Below that, a fresh DisplayMetrics is filled from the default
                        // display. If no display is reachable, the metrics keep what they held.
                        DisplayMetrics displayMetrics;
                        if (Build.VERSION.SDK_INT >= 30) {
                            displayMetrics = Resources.getSystem().getDisplayMetrics();
                            Display display = frameLayout.getDisplay();
                            if (display != null) {
                                display.getRealMetrics(displayMetrics);
                            }
                        } else {
                            displayMetrics = new DisplayMetrics();
                            WindowManager windowManager = hostActivity.getWindowManager();
                            if (windowManager != null) {
                                Display display2 = windowManager.getDefaultDisplay();
                                if (display2 != null) {
                                    display2.getMetrics(displayMetrics);
                                }
                            }
                        }
                        adSize =
                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                applicationContext,
                                AdManager.calcWidthRatio(
                                    frameLayout,
                                    displayMetrics.widthPixels,
                                    displayMetrics.density));
                    }
                    // Unit 1 is dp, so the container height becomes the ad height in pixels. A 50
                    // dp banner at density 2.75 gives (int) 137.5 = 137 px. This reserves the slot
                    // before the ad arrives.
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.height =
                        (int)
                            TypedValue.applyDimension(
                                1,
                                adSize.getHeight(),
                                hostActivity.getResources().getDisplayMetrics());
                    // Size and listener are set before loadAd, so the request uses this size and
                    // load events reach the listener.
                    adView2.setAdSize(adSize);
                    adView2.setAdListener(new BannerAdListener(adView2, frameLayout, adsAllowed));
                    adView2.loadAd(adsManager.requestBuilder.build());
                    // Visibility is applied with the holder's value as it stands right after the
                    // load is requested.
                    adsManager.setBannerVisible(adView2, adsAllowed.element);
                } else {
                    adsAllowed.element = false;
                    adsManager.setBannerVisible(adView2, adsAllowed.element);
                }
            }
            // One rewarded load is started for each non-null remove-ads entry. With the base
            // class's null getters, nothing loads.
            AdManager adsManager2 = hostActivity.adManager;
            MenuItem menuItem = hostActivity.getRemoveAdsMenuItem();
            if (menuItem != null) {
                String string = hostActivity.getString(R.string.rewardedAdId);
                Helpers.checkNotNullExpressionValue(string, "getString(R.string.rewardedAdId)");
                adsManager2.loadRewarded(menuItem, string, hostActivity);
            }
            Preference preference2 = hostActivity.getRemoveAdsPreference();
            if (preference2 != null) {
                String string2 = hostActivity.getString(R.string.rewardedAdId);
                Helpers.checkNotNullExpressionValue(string2, "getString(R.string.rewardedAdId)");
                adsManager2.loadRewarded(preference2, string2, hostActivity);
            }
            return Unit.INSTANCE;
        }
    }
    public boolean adsEnabled = true;

    public final AdView getAdView() {
        return (AdView) this.adViewLazy.getValue();
    }

    private final class AdViewFactory extends Lambda implements Function0 {
        
        AdViewFactory() {
            super(0);
        }

        public final AdView invoke() {
            Context context = HostActivity.this.getApplicationContext();
            return new AdView(context);
        }
    }

    public final FrameLayout getAdContainer() {
        return (FrameLayout) this.adContainerLazy.getValue();
    }

    
    private final class FrameLayoutFinder extends Lambda implements Function0 {
        
        FrameLayoutFinder() {
            super(0);
        }

        /**
         * Looking the id up by name means a layout without it yields 0, so the lambda returns null
         * instead of failing in findViewById.
         */
        public final FrameLayout invoke() {
            String adContainerId = "frameLayout_mainAdaptiveBanner";

            int resId_adContainer =
                    HostActivity.this.getResources().getIdentifier(
                            adContainerId,
                            "id",
                            HostActivity.this.getPackageName()
                    );
            
            if (resId_adContainer == 0) {
                return null;
            }

            return (FrameLayout) HostActivity.this.findViewById(resId_adContainer);
        }
    }

    /**
     * Null in the base class, so no remove-ads menu item is hidden or given a rewarded load unless
     * a subclass overrides this.
     */
    public MenuItem getRemoveAdsMenuItem() {
        return null;
    }

    /**
     * PreferenceHostActivity overrides this to return the remove-ads preference from its settings
     * fragment.
     */
    public Preference getRemoveAdsPreference() {
        return null;
    }

    /**
     * Builds the medium-rectangle finish banner once and stores it in the static
     * AdManager.bannerView. Later calls do nothing while it is set. Clearing it in
     * onRemoveAdsRewarded or RemoteConfigActivity.onDestroy lets the next call rebuild it. The
     * view starts GONE and loads under the same three conditions as the adaptive banner.
     */
    public final void loadFinishBanner() {
        if (AdManager.bannerView == null) {
            AdView view = new AdView(this);
            view.setAdUnitId(getString(R.string.finishBannerAdId));
            view.setAdSize(AdSize.MEDIUM_RECTANGLE);
            view.setVisibility(View.GONE);
            AdManager adsManager = this.adManager;
            if (CommonApp.getInstance().getApplicationContext().getResources().getBoolean(R.bool.adsShow)
                    && !Helpers.areEqual(
                    Settings.System.getString(
                            CommonApp.getInstance().getApplicationContext().getContentResolver(),
                            "firebase.test.lab"),
                    "true")
                    && !adsManager.isAdFree()) {
                view.loadAd(adsManager.requestBuilder.build());
                view.setAdListener(new ProgressBarAdListener(null, adsManager, view));
            } else {
                // When ads are off, the view is still stored, so later calls skip it. It is simply
                // passed to setBannerVisible with false.
                adsManager.setBannerVisible(view, false);
            }
            AdManager.bannerView = view;
        }
    }

    /**
     * Drops the static interstitial, rewarded and finish-banner references and destroys the
     * adaptive banner. It then hides each remove-ads entry and the container, and shows a
     * confirmation dialog. That dialog is kept on CommonApp so RemoteConfigActivity.onDestroy can
     * dismiss it.
     */
    public void onRemoveAdsRewarded(RewardItem rewardItem) {
        AdManager.interstitialAd = null;
        AdManager.rewardedAd = null;
        AdManager.bannerView = null;
        getAdView().destroy();
        MenuItem menuItem = getRemoveAdsMenuItem();
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        Preference preference = getRemoveAdsPreference();
        if (preference != null) {
            preference.setVisible(false);
        }
        View adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = Helpers.createAlertDialogBuilder(this,
                getString(R.string.dialog_title_removeAdsSuccess), null, false, false, null,
                28);
        // The builder may come back null, in which case no confirmation appears.
        if (builder != null) {
            builder.setPositiveButton(android.R.string.ok, NoOpClickListener.INSTANCE);
            CommonApp.getInstance().alertDialog = builder.show();
        }
    }

    /**
     * Does nothing here; RemoteConfigActivity overrides this to show its exit dialog fragment.
     */
    @Override // app.ads.BackPressHandler
    public void showExitAdDialog() {
    }

    @Override // app.ads.BackPressHandler
    public void exitApp() {
    }

    /**
     * Pause and resume are forwarded to the banner. If the banner task has not run yet, this first
     * access creates the view.
     */
    @Override
    public void onPause() {
        super.onPause();
        getAdView().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAdView().resume();
    }

    /**
     * The static flag is set true while an interstitial or rewarded ad is shown and back to false
     * when it is dismissed.
     */
    @Override // app.speech.AdLifecycle
    public void onInterstitialShown() {
        AdManager.adsInitialized = true;
    }

    @Override // app.speech.AdLifecycle
    public void onInterstitialDismissed() {
        AdManager.adsInitialized = false;
    }

    @Override // app.speech.AdLifecycle
    public void onRewardedShown() {
        AdManager.adsInitialized = true;
    }

    @Override // app.speech.AdLifecycle
    public void onRewardedDismissed() {
        AdManager.adsInitialized = false;
    }

    /**
     * Load and show outcomes are ignored in this class.
     */
    @Override
    public void onAdsUnavailable() {
    }

    @Override
    public void onInterstitialLoaded() {
    }

    @Override
    public void onInterstitialLoadFailed() {
    }

    @Override
    public void onInterstitialShowFailed() {
    }

    @Override
    public void onRewardedLoaded() {
    }

    @Override
    public void onRewardedLoadFailed() {
    }

    @Override
    public void onRewardedShowFailed() {
    }

    /**
     * Only one runnable is kept; a later call replaces the earlier one.
     */
    @Override
    public void setCallback(Runnable runnable) {
        this.pendingRunnable = runnable;
    }

    @Override
    public Runnable getCallback() {
        return this.pendingRunnable;
    }

    /**
     * Returns adsEnabled, which starts true and is not changed in this class.
     */
    @Override // app.ads.BackPressHandler
    public boolean isBackPressEnabled() {
        return this.adsEnabled;
    }

    /** The quit hook that finishActivity runs; screens that end the app override it. */
    public void onQuit() {
    }

    public final void openUrl(String url) {
        Helpers.openUrl(this, url);
    }

    /**
     * Finishes through Helpers with false and 1 as given; onNewIntent calls this for the finish
     * action.
     */
    public void finishApp() {
        Helpers.finishActivity(this, false, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String str = "white";

        // The navigation bar is painted with the primary colour only on API 26 and below, and only
        // when the stored theme is "white".
        if (Build.VERSION.SDK_INT <= 26 && Helpers.areEqual(this.prefs.getTheme(), str)) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // Replaying the launch intent means an activity started with ACTION_FINISH_APP finishes at
        // once, just as it would for a later intent.
        onNewIntent(getIntent());
        // Banner setup is posted one second later with this activity as the key.
        // RemoteConfigActivity.onDestroy calls cancel with the same key.
        UiHandlers.PostDelayed.postDelayed(this, new BannerLayoutTask(), 1000L);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent != null ? intent.getAction() : null;
        // A null intent or any other action falls through; the hash test runs before the full
        // string comparison.
        if (action != null && action.hashCode() == -40259074 && action.equals("ACTION_FINISH_APP")) {
            finishApp();
        }
    }

    /**
     * Dismisses the app-wide CommonApp dialog only if it exists and is showing; otherwise it is
     * left as is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CommonApp.getInstance().dialog != null) {
            Dialog dialog = CommonApp.getInstance().dialog;
            Boolean boolValueOf = dialog != null ? Boolean.valueOf(dialog.isShowing()) : null;
            boolean zBooleanValue = boolValueOf != null
                ? boolValueOf.booleanValue()
                : false;

            if (zBooleanValue) {
                Dialog dialog2 = CommonApp.getInstance().dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        }
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Helpers.checkNotNullParameter(menuItem, "item");
        // 16908332 is android.R.id.home, the action bar Up button. It resets TimerSupport, asks
        // the manager to show an interstitial and consumes the event. Other items go to the
        // superclass.
        if (menuItem.getItemId() == 16908332) {
            TimerSupport.reset();
            adManager.showInterstitial(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
