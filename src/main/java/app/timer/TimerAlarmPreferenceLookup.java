/*
 * Lookup used by SettingsFragment.PreferenceHolder. It finds key_timerAlarmRing on its fragment
 * and returns it as a plain Preference with no cast. It must run after the preference XML is
 * loaded.
 */
package app.timer;

import androidx.preference.Preference;

import functions.NoArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class TimerAlarmPreferenceLookup extends BaseLambda implements NoArgFunction {
    public final SettingsFragment fragment;

    @Override
    public Object invoke() {
        Preference preference = fragment.findPreference("key_timerAlarmRing");
        Helpers.checkNotNull(preference);
        return preference;
    }

    public TimerAlarmPreferenceLookup(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
