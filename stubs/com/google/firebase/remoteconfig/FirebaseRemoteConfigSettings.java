// Small working stand-in for Firebase Remote Config, which no registry here serves: defaults come
// from an XML resource, and fetch reads key=value lines from the file that the system property
// "remoteconfig.file" names (it fails without one); activate makes the fetched values current.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public static final class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
