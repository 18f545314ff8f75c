package app.speech;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallenix.commonmodule.base.CommonApp;

/**
 * Reads the stored theme from the app's default preferences, falling back to "black".
 */
public class ThemePreferences {

	public final SharedPreferences preferences;

	public ThemePreferences() {
		Context applicationContext;
		applicationContext = CommonApp.getInstance().getApplicationContext();
		// Opens the package's default preference file.
		final SharedPreferences preferences;
		// Mode 0 is MODE_PRIVATE.
		preferences = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", 0);
		this.preferences = preferences;
	}

	public final String getTheme() {
		String string;
		String s;
		string = preferences.getString("key_theme", "black");
		// The null check keeps the result non-null for callers, even though the default already
		// covers a missing key.
		if (string != null) {
			s = string;
		} else {
			s = "black";
		}
		return s;
	}

}
