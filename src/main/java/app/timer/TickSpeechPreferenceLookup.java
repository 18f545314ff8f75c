/*
 * Lookup used by SettingsFragment.PreferenceHolder. It finds key_tickSpeech on its fragment and
 * returns it as a SwitchPreference. It must run after the XML is loaded; a missing key fails the
 * null check, and another preference type fails the cast.
 */
package app.timer;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import functions.NoArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class TickSpeechPreferenceLookup extends BaseLambda implements NoArgFunction {
    public final SettingsFragment fragment;

    @Override
    public Object invoke() {
        Preference preference = fragment.findPreference("key_tickSpeech");
        Helpers.checkNotNull(preference);
        return (SwitchPreference) preference;
    }

    public TickSpeechPreferenceLookup(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
