/*
 * Supplies shared behaviour for a settings screen whose host, a HostActivity, is given by the
 * subclass. A click on a row with a known key runs its action and returns true, which skips
 * default handling; any other key, or a null one, goes to the base class. onCreate hides the
 * remove-ads row for ad-free users and fills or hides the version row. The fragment listens for
 * preference changes from onResume until onStop and maps the theme setting to AppCompat's night
 * mode. onDestroy closes the app-wide dialog and reports the close to SettingsHelper.
 */
package app.tts.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.commonmodule.widget.CustomPreference;
import com.rallenix.tickingclock.R;

import app.ads.HostActivity;
import app.ads.NoOpClickListener;
import app.speech.MultiActionClickListener;
import common.SettingsHelper;
import androidx.appcompat.app.AppCompatDelegate;
import util.Utils;

public abstract class SettingsPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        if (key != null) {
            switch (key) {
                case "key_feedback":
                    Utils.sendFeedback(getSettingsActivity());
                    return true;
                case "key_otherApps":
                    Utils.openOtherApps(getSettingsActivity());
                    return true;
                case "key_privacyPolicy":
                    HostActivity settingsActivity = getSettingsActivity();
                    String string = getSettingsActivity().getApplicationContext().getString(R.string.privacyPolicy);
                    Utils.checkNotNullExpressionValue(string, "activity.applicationCont\u2026g(R.string.privacyPolicy)");
                    Utils.openUrl(settingsActivity, string);
                    return true;
                case "key_removeAds":
                    // Same rewarded flow as the finish dialog's remove-ads button, run through the
                    // settings host's AdManager.
                    getSettingsActivity().adManager.showRewarded(getSettingsActivity());
                    return true;
                case "key_resetApp":
                    Activity settingsActivity2 = getSettingsActivity();
                    Utils.checkNotNullParameter(settingsActivity2, "<this>");
                    // When buildDialog returns null nothing is shown, yet the click is still
                    // reported as handled.
                    AlertDialog.Builder builder = Utils.buildDialog(settingsActivity2, settingsActivity2.getString(R.string.dialog_title_resetApp), null, true, false, null, 24);
                    if (builder != null) {
                        // OK hands the reset to MultiActionClickListener in mode 1 on the settings
                        // activity; Cancel uses a listener that does nothing.
                        builder.setPositiveButton(android.R.string.ok, new MultiActionClickListener(settingsActivity2, 1));
                        builder.setNegativeButton(android.R.string.cancel, NoOpClickListener.INSTANCE);
                        // The shown dialog is stored in CommonApp.alertDialog, replacing any
                        // earlier reference.
                        CommonApp.getInstance().alertDialog = builder.show();
                    }
                    return true;
                case "key_review":
                    Utils.openReview(getSettingsActivity());
                    return true;
                case "key_share":
                    Utils.shareApp(getSettingsActivity());
                    return true;
                default:
                    break;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Preferences are looked up only after super.onCreate, where PreferenceFragmentCompat
        // builds the hierarchy through onCreatePreferences; before that findPreference finds
        // nothing.
        super.onCreate(bundle);
        if (getSettingsActivity().adManager.isAdFree()) {
            // The cast requires this row to be declared as a CustomPreference.
            Preference g = (CustomPreference) findPreference("key_removeAds");
            if (g != null) {
                g.setVisible(false);
            }
        }
        Preference g2 = findPreference("key_appVersion");
        if (g2 != null) {
            // A null versionName hides the row instead of showing an empty summary.
            String versionName = CommonApp.versionName;
            if (versionName != null) {
                g2.setSummary(versionName);
            } else {
                g2.setVisible(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = CommonApp.getInstance().dialog;
        // dismiss is called only when the app-wide dialog exists and is still showing.
        boolean z = dialog != null && dialog.isShowing();
        if (z) {
            Dialog shownDialog = CommonApp.getInstance().dialog;
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
        }
        SettingsHelper.Companion.onSettingsClosed(getSettingsActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences b = getPreferenceManager().getSharedPreferences();
        if (b != null) {
            // Registered on every resume and removed in onStop, so changes are heard from resume
            // until the screen stops.
            b.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Utils.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Utils.checkNotNullParameter(str, "changedKey");
        if (Utils.areEqual(str, "key_theme")) {
            // Only key_theme is acted on: a stored theme of "black" selects mode 2
            // (MODE_NIGHT_YES), and any other value selects 1 (MODE_NIGHT_NO).
            AppCompatDelegate.setDefaultNightMode(Utils.areEqual(getSettingsActivity().prefs.getTheme(), "black") ? 2 : 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences b = getPreferenceManager().getSharedPreferences();
        if (b != null) {
            b.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    public abstract HostActivity getSettingsActivity();
}
