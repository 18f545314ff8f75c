/*
 * Dispatches a dialog button click by mode to one of three actions on the activity it holds. Mode
 * 0 passes the activity to z4.c_2.R. Mode 1 clears the activity's stored preferences and schedules
 * a ResetAppCallback. Any other mode opens the app's system details page.
 */
package app.speech;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.ComponentActivity;

import app.ads.HostActivity;

/** Runs the confirming actions of the Play services, reset and permission-settings dialogs. */
public final class MultiActionClickListener
    implements DialogInterface.OnClickListener {

	public final Object target;
	public final int mode;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		switch (mode) {
			case 0: {
				z4.c_2.R((Activity)target, false, 1);
				return;
			}
			case 1: {
				HostActivity activity = (HostActivity)target;
				try {
					// A null preference holder is only logged, not thrown, so the reset callback
					// is still scheduled.
					activity.prefs.preferences.edit().clear().apply();
				}
				catch (final NullPointerException ex) {
					Log.e("resetApp", Log.getStackTraceString(ex));
				}
				TaskScheduler.Companion.timer(activity, new ResetAppCallback(activity), 1500L);
				return;
			}
			default: {
				Activity activity = (ComponentActivity)target;
				// Opens this app's page in the system settings.
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
				    .setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
				z4.c_2.V(activity, intent);
				return;
			}
		}
	}

	public MultiActionClickListener(Activity activity, int n) {
		mode = n;
		target = activity;
	}

}
