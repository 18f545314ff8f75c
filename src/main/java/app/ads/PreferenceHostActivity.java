/*
 * Base for settings screens hosting the SettingsPreferenceFragment passed to the constructor.
 * onCreate schedules that fragment into fragment_preference and inflates
 * activity_commonpreference. It requires both the fragment container and the banner frame, sets
 * the layout, enables Up and starts an interstitial load. The remove-ads preference is looked up
 * lazily inside that fragment, so HostActivity's rewarded loading and reward handling can reach
 * it. Back, like Up in HostActivity, resets TimerSupport and requests an interstitial.
 */
package app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.speech.AdManager;
import app.tts.settings.SettingsPreferenceFragment;

import com.rallenix.commonmodule.widget.CustomPreference;
import com.rallenix.tickingclock.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import runtime.Helpers;

import androidx.viewbinding.ViewBindings;

public abstract class PreferenceHostActivity extends HostActivity {
    public final SettingsPreferenceFragment preferenceFragment;
    public final kotlin.Lazy removeAdsPreference =
            Helpers.lazy(new RemoveAdsPreferenceFinder());

    
    private final class RemoveAdsPreferenceFinder
            extends Lambda implements Function0 {

        RemoveAdsPreferenceFinder() {
            super(0);
        }

        /**
         * Null when the container holds no SettingsPreferenceFragment, or when that fragment has
         * no "key_removeAds" preference.
         */
        public final CustomPreference invoke() {
            Fragment fragmentFindFragmentById = PreferenceHostActivity.this.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_preference);
            SettingsPreferenceFragment settingsPreferenceFragment = null;

            if (fragmentFindFragmentById instanceof SettingsPreferenceFragment) {
                settingsPreferenceFragment = (SettingsPreferenceFragment) fragmentFindFragmentById;

            }

            CustomPreference findPreference = null;

            if (settingsPreferenceFragment != null) {
                findPreference = (CustomPreference) settingsPreferenceFragment.findPreference("key_removeAds");
            }


            return findPreference;
        }
    }

    @Override
    public Preference getRemoveAdsPreference() {
        return (CustomPreference) this.removeAdsPreference.getValue();
    }

    /**
     * The activity keeps this one fragment instance; onCreate adds exactly this object.
     */
    public PreferenceHostActivity(SettingsPreferenceFragment preferenceFragment) {
        this.preferenceFragment = preferenceFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Fragment fragment = this.preferenceFragment;
        Helpers.checkNotNullParameter(fragment, "fragment");
        // The add is skipped when the fragment is already added, its state is saved, or the
        // activity is finishing. This avoids a second add or a commit after state save.
        if (!fragment.isAdded()
                && !fragment.isStateSaved()
                && !isFinishing()) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_preference, fragment);
            // commit is asynchronous, so the replace runs after setContentView below has put the
            // container into the hierarchy.
            transaction.commit();
        }

        int resId_layout = R.layout.activity_commonpreference;
        // Inflated without a parent; the root is cast to ConstraintLayout below, so the layout's
        // root must be one.
        View rootInflated = getLayoutInflater().inflate(resId_layout, null, false);

        FragmentContainerView fragmentContainerView =
                ViewBindings.findChildViewById(rootInflated, R.id.fragment_preference);

        // A missing required view throws a NullPointerException whose message names the resource.
        if (fragmentContainerView == null) {
            String idStrName = rootInflated.getResources().getResourceName(
                    R.id.fragment_preference
            );

            throw new NullPointerException("Missing required view with ID: ".concat(idStrName));
        }

        FrameLayout frameLayout = ViewBindings.findChildViewById(
                rootInflated,
                R.id.frameLayout_mainAdaptiveBanner
        );

        if (frameLayout == null) {
            String idStrName = rootInflated.getResources().getResourceName(
                    R.id.frameLayout_mainAdaptiveBanner
            );

            throw new NullPointerException("Missing required view with ID: ".concat(idStrName));
        }

        ConstraintLayout c0l_rootLayout = (ConstraintLayout) rootInflated;
        setContentView(c0l_rootLayout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        AdManager adsManager = this.adManager;
        String adId = getString(R.string.interstitialAdId);
        Helpers.checkNotNullExpressionValue(
                adId,
                "getString(R.string.interstitialAdId)"
        );
        // The interstitial is requested at creation so back or Up can later show it.
        adsManager.loadInterstitial(adId, this);
    }

    /**
     * Back does not call super. It resets TimerSupport and hands the press to showInterstitial,
     * matching Up in HostActivity.
     */
    @Override
    public void onBackPressed() {

        TimerSupport.reset();
        adManager.showInterstitial(this);
    }
}
