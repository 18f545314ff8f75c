/*
 * Runs as a Kotlin no-argument function: invoke reads the long stored under the given key in the
 * remote config, narrows it to int, and compares it with the version passed in. On the prompt, the
 * update button hands the activity to a ReviewClickListener in mode 2 and Cancel does nothing. The
 * dialog that is shown is kept on the CommonApp instance.
 */
package app.speech;

import android.util.Log;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.HostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Offers an app update when the remote config names a newer version code. */
public final class AppUpdateCheckAction
    extends Lambda<Object>
    implements Function0<Object> {

	public final FirebaseRemoteConfig remoteConfig;
	public final String key;
	public final int currentVersion;
	public final HostActivity activity;

	@Override
	public final Object invoke() {
		androidx.appcompat.app.AlertDialog.Builder alertBuilder$default;
		final int latestVersion;
		latestVersion = (int)this.remoteConfig.getLong(this.key);
		Log.e("checkAppUpdate", "LATEST_VER_CODE: " + latestVersion);
		// Only a strictly newer code prompts: current 12 with remote 13 shows the dialog, while 13
		// with 13 does not.
		if (currentVersion < latestVersion) {
			alertBuilder$default = z4.c_2.a(this.activity, null, this.activity.getString(R.string.dialog_message_appUpdate), false, false, null, 28);
			// A null builder shows nothing.
			if (alertBuilder$default != null) {
				alertBuilder$default.setPositiveButton(R.string.widget_appUpdate, new ReviewClickListener(this.activity, 2));
				alertBuilder$default.setNegativeButton(android.R.string.cancel, IgnoreClickListener.cancelInstance);
				CommonApp.getInstance().alertDialog = alertBuilder$default.show();
			}
		}
		return Unit.INSTANCE;
	}

	public AppUpdateCheckAction(final FirebaseRemoteConfig remoteConfig, final String key, final int currentVersion, final HostActivity activity) {
		super(0);
		this.remoteConfig = remoteConfig;
		this.key = key;
		this.currentVersion = currentVersion;
		this.activity = activity;
	}

}
