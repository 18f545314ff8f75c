package app.timer.support;

import android.provider.Settings;

import base.PreferenceStore;

/**
 * Shared singleton; reads go through the inherited prefs with per-key defaults.
 */
public final class AppPreferences extends PreferenceStore {
	public static final AppPreferences instance = new AppPreferences();

	public final long getTimerLength() {
		// Default of 600000 ms is ten minutes; the stored value is read as milliseconds.
		return prefs.getLong("key_timerLength", 600000L);
	}

	public final String getTimerAlarmRing() {
		// With no stored choice, falls back to the system default alarm sound URI.
		return prefs.getString("key_timerAlarmRing", Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
	}

	public final int getPreCount() {
		return prefs.getInt("key_preCount", 0);
	}

	public final boolean getKeepScreen() {
		return prefs.getBoolean("key_keepScreen", false);
	}

	public final boolean getTickSound() {
		return prefs.getBoolean("key_tickSound", true);
	}

	public final boolean getTickSpeech() {
		return prefs.getBoolean("key_tickSpeech", true);
	}

	public final String getSpeechLang() {
		// Null when unset, so callers must handle a missing language.
		return prefs.getString("key_speechLang", null);
	}

	public final int getSpeechLatency() {
		return prefs.getInt("key_speechLatency", 9);
	}

	public final int getTimeDisplaySize() {
		return prefs.getInt("key_timeDisplaySize", 120);
	}

	public final boolean getTouchMode() {
		return prefs.getBoolean("key_touchMode", false);
	}
}
