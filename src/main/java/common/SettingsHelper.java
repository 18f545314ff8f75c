package common;

import android.app.Activity;

import com.rallenix.tickingclock.service.MainService;

import app.timer.support.AppPreferences;
import service.ServiceHolder;
import util.Utils;

public final class SettingsHelper {
    public static final SettingsHelper Companion = new SettingsHelper();

    /**
     * The settings screen set up speech for its own lists; once it closes, the running service gets
     * speech back with the engine and language now chosen.
     */
    public void onSettingsClosed(Activity activity) {
        MainService service = ServiceHolder.mainService;
        AppPreferences preferences = AppPreferences.instance;
        // Nothing is done when no service runs or tick speech is off.
        if (service != null && preferences.getTickSpeech()) {
            // With no stored engine, null is passed as the engine name.
            Utils.speaker.init(preferences.preferences.getString("key_speechEngine", null), preferences.getSpeechLang(), service);
        }
    }
}
