/*
 * Typed getters for timer, speech and display settings, read from the inherited preferences object
 * under fixed keys. Each getter returns its own default when the key is absent. Callers share the
 * single static instance rather than creating their own.
 */
package app.timer.support;

import android.provider.Settings;

import app.speech.ThemePreferences;

/**
 * Shared singleton; reads go through the inherited preferences with per-key defaults.
 */
public final class AppPreferences extends ThemePreferences {
	public static final AppPreferences instance = new AppPreferences();

	public final long getTimerLength() {
		return preferences.getLong("key_timerLength", 600000L);
	}

	public final String getTimerAlarmRing() {
		// Falls back to the system default alarm sound URI, stored as a string, so a ring value
		// exists before the user chooses one.
		return preferences.getString("key_timerAlarmRing", Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
	}

	public final int getPreCount() {
		return preferences.getInt("key_preCount", 0);
	}

	public final boolean getKeepScreen() {
		return preferences.getBoolean("key_keepScreen", false);
	}

	public final boolean getTickSound() {
		return preferences.getBoolean("key_tickSound", true);
	}

	public final boolean getTickSpeech() {
		return preferences.getBoolean("key_tickSpeech", true);
	}

	public final String getSpeechLang() {
		// The default is null, so callers must handle the case where no language has been stored.
		return preferences.getString("key_speechLang", null);
	}

	public final int getSpeechLatency() {
		return preferences.getInt("key_speechLatency", 9);
	}

	public final int getTimeDisplaySize() {
		return preferences.getInt("key_timeDisplaySize", 120);
	}

	public final boolean getTouchMode() {
		return preferences.getBoolean("key_touchMode", false);
	}
}
