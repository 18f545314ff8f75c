// Small working stand-in for Firebase Remote Config, which no registry here serves: defaults come
// from an XML resource, and fetch reads key=value lines from the file that the system property
// "remoteconfig.file" names (it fails without one); activate makes the fetched values current.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.rallenix.commonmodule.base.CommonApp;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Properties fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads a defaultsMap of entry elements, each with a key and a value. */
    public Task<Void> setDefaultsAsync(int xmlResourceId) {
        try (XmlResourceParser parser = CommonApp.getInstance().getResources().getXml(xmlResourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The interval is ignored here, where the real fetch serves cached values within it.
     */
    public Task<Boolean> fetch(long minimumFetchIntervalInSeconds) {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return Tasks.forException(new IOException("no remote config source is set"));
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = properties;
        return Tasks.forResult(true);
    }

    /** Makes the last fetched values current; false when there was nothing to activate. */
    public Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        // Keys merge into those already active, where the real activate replaces the whole set,
        // dropping keys a fetch left out.
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, fetched.getProperty(key).trim());
        }
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The active value, else the default, else 0. */
    public long getLong(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
