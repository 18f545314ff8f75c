/*
 * Base for the preference screen. It remembers its host PreferenceActivity from onAttach and loads
 * its preferences from XML. The lookups in PreferenceHolder call findPreference on this fragment,
 * so they find their keys only after onCreatePreferences has loaded that resource.
 */
package app.timer;

import android.content.Context;
import android.os.Bundle;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.PreferenceActivity;

import app.tts.settings.TtsPrefsFragment;
import core.LazyValue;
import support.Helpers;

/**
 * Shows fragment_preference and holds lazy lookups for three preferences.
 */
public abstract class SettingsFragment extends TtsPrefsFragment {
    /**
     * Null until onAttach; getSettingsActivity fails while it is null.
     */
    public PreferenceActivity activity;
    /**
     * Created with the fragment, but it holds lookups rather than preferences; each lookup calls
     * findPreference only when its value is asked for.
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
        // A host that is not a PreferenceActivity fails here with ClassCastException.
        this.activity = (PreferenceActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.fragment_preference, rootKey);
    }

    @Override
    public PreferenceActivity getSettingsActivity() {
        PreferenceActivity preferenceActivity = this.activity;
        if (preferenceActivity != null) {
            return preferenceActivity;
        }
        Helpers.throwUninitializedProperty("activity");
        throw null;
    }
}
