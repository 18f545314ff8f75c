/*
 * Supplies a preference summary from a stored sound URI: a null or empty URI gives the silent
 * string, any other the title RingtoneManager finds for it.
 */
package app.preference;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/** Shows the chosen alarm sound's title; "" is silence. */
public final class RingtoneSummaryProvider implements Preference.SummaryProvider<Preference> {
    public final String uriString;
    public final Fragment fragment;

    public RingtoneSummaryProvider(String uriString, Fragment fragment) {
        this.uriString = uriString;
        this.fragment = fragment;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        if (uriString == null || uriString.isEmpty()) {
            return fragment.getString(com.rallenix.tickingclock.R.string.summary_silent);
        }
        // getRingtone gives null for a URI it cannot open, and the raw URI string is shown then;
        // requireContext throws if the fragment is detached.
        Ringtone ringtone = RingtoneManager.getRingtone(fragment.requireContext(), Uri.parse(uriString));
        return ringtone != null ? ringtone.getTitle(fragment.requireContext()) : uriString;
    }
}
