/*
 * Lookup used by SettingsFragment.PreferenceHolder. It finds key_timeDisplayColor, the same key
 * BaseClockFragment reads for timeColor, and returns it as a ListPreference. A missing key fails
 * the null check, and another type fails the cast.
 */
package app.timer;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import functions.NoArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class TimeColorPreferenceLookup extends BaseLambda implements NoArgFunction {
    public final SettingsFragment fragment;

    @Override
    public Object invoke() {
        Preference preference = fragment.findPreference("key_timeDisplayColor");
        Helpers.checkNotNull(preference);
        return (ListPreference) preference;
    }

    public TimeColorPreferenceLookup(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
