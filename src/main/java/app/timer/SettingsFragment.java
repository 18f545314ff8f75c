package app.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.PreferenceActivity;

import app.tts.settings.TtsPrefsFragment;
import core.LazyValue;
import support.Helpers;
import xml.PreferenceXmlInflater;

/**
 * Inflates fragment_preference into the preference manager and holds lazy lookups for three
 * preferences.
 */
public abstract class SettingsFragment extends TtsPrefsFragment {
    public PreferenceActivity activity;
    /**
     * The lookups run on first access, so they need the screen set by onCreatePreferences.
     */
    public final PreferenceHolder preferenceHolder = new PreferenceHolder();

    public final class PreferenceHolder {
        public final LazyValue tickSpeechPref = Helpers.lazy(new TickSpeechPreferenceLookup(SettingsFragment.this));
        public final LazyValue timerAlarmPref = Helpers.lazy(new TimerAlarmPreferenceLookup(SettingsFragment.this));
        public final LazyValue timeColorPref = Helpers.lazy(new TimeColorPreferenceLookup(SettingsFragment.this));
    }

    @Override
    public void onAttach(Context context) {
        Helpers.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Fails with ClassCastException unless the host is a PreferenceActivity.
        this.activity = (PreferenceActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        androidx.preference.e_2 manager = this.preferenceManager;
        if (manager == null) {
            // preferenceManager is set up by super.onCreate, so calling this earlier fails here.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = requireContext();
        // The flag stays set only while the XML is inflated and attached. It is cleared below.
        manager.e = true;
        PreferenceXmlInflater preferenceInflater = new PreferenceXmlInflater(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.fragment_preference);
        Preference inflated;
        try {
            inflated = preferenceInflater.inflate(xml, null);
        } finally {
            // The parser is closed even if inflation throws.
            xml.close();
        }
        PreferenceScreen rootScreen = (PreferenceScreen) inflated;
        Preference target = rootScreen;
        target.o(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            // Pending edits are written with apply, which returns without waiting for the write.
            editor.apply();
        }
        boolean changed = false;
        manager.e = false;
        if (rootKey != null) {
            // The screen under rootKey must be a PreferenceScreen. A key that is not found also
            // ends in IllegalArgumentException.
            target = rootScreen.G(rootKey);
            if (!(target instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(androidx.activity.b_2.c("Preference object with key ", rootKey,
                        " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) target;
        androidx.preference.e_2 currentManager = this.preferenceManager;
        PreferenceGroup currentScreen = currentManager.g;
        // If the screen is already current, changed stays false and no bind is queued.
        if (preferenceScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.r();
            }
            currentManager.g = preferenceScreen;
            changed = true;
        }
        if (changed && preferenceScreen != null) {
            this.havePrefs = true;
            // Ask the handler to bind the preferences once the view is ready
            if (initDone && !handler.hasMessages(1)) {
                // The hasMessages check keeps at most one bind request queued. Before initDone,
                // only havePrefs is set.
                handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    @Override
    public PreferenceActivity getPreferenceActivity() {
        PreferenceActivity preferenceActivity = this.activity;
        if (preferenceActivity != null) {
            return preferenceActivity;
        }
        // Throws if used before onAttach.
        Helpers.throwUninitializedProperty("activity");
        throw null;
    }
}
