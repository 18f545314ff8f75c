/*
 * Base for main screens that set up Firebase Remote Config and handle leaving the app. onCreate
 * applies default settings and the XML defaults, fetches with a three-hour minimum interval and
 * gives the task to RemoteConfigActivator. It also builds the finish banner and posts a remove-ads
 * offer and an update check through UiHandlers. Back goes first to fragments implementing
 * BackPressHandler. Then it either needs a second press within two seconds (ad-free) or opens the
 * exit dialog fragment supplied by the subclass. onDestroy dismisses the shared alert dialog,
 * cancels posted tasks and releases the static ad references.
 */
package app.ads;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.speech.AdManager;
import app.speech.AppUpdateCheckAction;
import app.speech.RemoteConfigActivator;
import app.speech.RemoveAdsDialogAction;
import app.speech.UiHandlers;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.util.ToastHelper;

import kotlin.jvm.functions.Function0;

import runtime.Helpers;

public abstract class RemoteConfigActivity extends HostActivity {
    /**
     * Milliseconds of the last toast-showing back press in ad-free mode. It starts at 0, so the
     * first press always shows the toast.
     */
    public long lastBackPressTime;
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Supplies the exit dialog; showExitAdDialog and onRemoveAdsRewarded act on the fragment
     * returned here.
     */
    public abstract DialogFragment getDialogFragment();
    /**
     * Returned by isBackPressEnabled; starts true and is not changed in this class.
     */
    public boolean backPressEnabled = true;

    /**
     * After the base cleanup, closes the exit dialog only when the fragment is added, visible and
     * its Dialog is showing.
     */
    @Override
    public void onRemoveAdsRewarded(RewardItem rewardItem) {
        super.onRemoveAdsRewarded(rewardItem);
        DialogFragment dialogFragment = getDialogFragment();
        if (dialogFragment.isAdded()) {
            DialogFragment dialogFragment2 = dialogFragment;
            if (dialogFragment2.isVisible()) {
                Dialog dialog = dialogFragment2.getDialog();
                Boolean boolValueOf = dialog != null ? Boolean.valueOf(dialog.isShowing()) : null;
                boolean zBooleanValue = boolValueOf != null
                        ? boolValueOf.booleanValue()
                        : false;


                if (zBooleanValue) {
                    dialogFragment2.dismiss();
                }
            }
        }
    }

    /**
     * Acts only when the fragment is not added, its state is not saved and the activity is not
     * finishing. With no Dialog yet, showNow adds it synchronously. A hidden existing Dialog is
     * shown through a new transaction, and a showing one is left alone.
     */
    @Override
    public void showExitAdDialog() {
        DialogFragment dialogFragment = getDialogFragment();
        Helpers.checkNotNullParameter(dialogFragment, "dialogFragment");
        if (!dialogFragment.isAdded()
                && !dialogFragment.isStateSaved()
                && !isFinishing()) {
            if (dialogFragment.getDialog() == null) {
                dialogFragment.showNow(getSupportFragmentManager(), null);
            } else {
                Dialog dialog = dialogFragment.getDialog();
                boolean zIsShowing =
                        dialog != null && dialog.isShowing();
                if (!zIsShowing) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    dialogFragment.show(fragmentManager.beginTransaction(), null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean enable_back = true;

        // Each BackPressHandler fragment gets exitApp when ad-free, or showExitAdDialog otherwise.
        // Its isBackPressEnabled then decides whether this activity also handles the press. With
        // several such fragments, the last one's answer wins.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == null || fragment instanceof BackPressHandler) {
                if (adManager.isAdFree()) {
                    ((BackPressHandler) fragment).exitApp();
                } else {
                    ((BackPressHandler) fragment).showExitAdDialog();
                }
                enable_back = ((BackPressHandler) fragment).isBackPressEnabled();
            }
        }

        if (enable_back) {
            // Presses at t=10000 and t=11500 ms show the toast and then exit, since 11500 is not
            // greater than 12000. A second press at 12500 would instead show the toast again and
            // reset the time.
            if (adManager.isAdFree()) {
                long timeBackPressed = System.currentTimeMillis();
                if (timeBackPressed > lastBackPressTime + 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastHelper.show(this, R.string.appQuitNoAds, 0, 2);
                } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
                    exitApp();
                }
            } else {
                // With ads, each back press goes to the exit dialog instead of closing.
                showExitAdDialog();
            }
        }
    }

    /**
     * The Remote Config instance is taken at construction; the Helpers check throws if it is null.
     */
    public RemoteConfigActivity() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Helpers.checkNotNullExpressionValue(instance, "getInstance()");
        this.remoteConfig = instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        Helpers.checkNotNullParameter(remoteConfig, "<this>");
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Settings use builder defaults; the minimum fetch interval is passed straight to fetch
        // below.
        remoteConfig.setConfigSettingsAsync(builder.build());
        remoteConfig.setDefaultsAsync(R.xml.firebaseRemoteConfig);

        // 10800s == 3hrs
        long fetchIntervalSeconds = 10800L;
        // A cached config younger than 10800 s is reused instead of fetched. RemoteConfigActivator
        // receives the task when it completes.
        Task<Boolean> taskFetch = remoteConfig.fetch(fetchIntervalSeconds);

        RemoteConfigActivator listener = new RemoteConfigActivator(remoteConfig);
        taskFetch.addOnCompleteListener(listener);

        // Builds the finish banner unless AdManager.bannerView is already set.
        loadFinishBanner();

        AdManager adsManager = this.adManager;

        long TRIGGER_INTERVAL = 4;
        if (!isFinishing() && !adsManager.isAdFree()) {
            // A missing key reads as 0. The offer is posted 5 s later only when the count mod 4 is
            // 2, e.g. counts 2, 6 and 10. The count is only read here, not changed.
            int run_count = adsManager.prefs.preferences.getInt("key_notRewardedRunCount", 0);
            if (run_count % TRIGGER_INTERVAL == 2) {
                UiHandlers.PostDelayed.postDelayed(
                        this,
                        new RemoveAdsDialogAction(this, adsManager), 5000L
                );
            }
        }

        // The update check needs CommonApp.accentColor; when that is null, no check is scheduled.
        Number number = CommonApp.accentColor;
        if (number != null) {
            int accentColor = number.intValue();
            FirebaseRemoteConfig appRemoteConfig = this.remoteConfig;
            String key = getString(R.string.latestVerCodeRemoteConfigKey);
            String keyLatestVerCode = key;
            Helpers.checkNotNullExpressionValue(
                    keyLatestVerCode,
                    "getString(R.string.latestVerCodeRemoteConfigKey)"
            );
            Helpers.checkNotNullParameter(appRemoteConfig, "remoteConfig");
            if (!isFinishing()) {
                // The check is posted 7 s later only on a fresh start without saved state, so
                // recreation does not schedule it again.
                if (bundle == null) {

                   Function0 task = new AppUpdateCheckAction(
                           appRemoteConfig,
                           keyLatestVerCode,
                           accentColor,
                           this
                   );

                    long DELAY_BEFORE_APP_UPDATE_CHECK = 7000L;
                    UiHandlers.PostDelayed.postDelayed(
                            this,
                            task,
                            DELAY_BEFORE_APP_UPDATE_CHECK
                    );
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the reward confirmation dialog kept on CommonApp if it is still showing.
        if (CommonApp.getInstance().alertDialog != null) {
            AppCompatDialog alertDialog = CommonApp.getInstance().alertDialog;
            Boolean boolValueOf = alertDialog != null ? Boolean.valueOf(alertDialog.isShowing()) : null;
            boolean zBooleanValue = boolValueOf != null
                    ? boolValueOf.booleanValue()
                    : false;

            if (zBooleanValue) {
                AppCompatDialog alertDialog2 = CommonApp.getInstance().alertDialog;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
            }
        }
        // Cancels tasks posted with this activity as key, destroys the banner and clears the
        // static ad references. The next creation's loadFinishBanner then builds a new finish
        // banner.
        UiHandlers.PostDelayed.cancel(this);
        getAdView().destroy();
        AdManager.interstitialAd = null;
        AdManager.rewardedAd = null;
        AdManager.bannerView = null;
    }

    @Override // app.ads.BackPressHandler
    public boolean isBackPressEnabled() {
        return this.backPressEnabled;
    }

    /**
     * Finishes through Helpers with the same arguments as HostActivity.finishApp.
     */
    @Override // app.ads.BackPressHandler
    public void exitApp() {
        Helpers.finishActivity(this, false, 1);
    }
}
