package app.speech;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;

import app.ads.RemoteConfigActivity;

/** Runs the confirming action of the remove-ads and permission dialogs. */
public final class ActionClickListener
    implements DialogInterface.OnClickListener {

	// Mode 0 shows the rewarded ad; any other mode launches the permission request.
	public final Object target;
	public final Object argument;
	public final int mode;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		// The target and argument types must match the mode. Mode 0 needs an AdManager and a
		// RemoteConfigActivity; any other mode needs an ActivityResultLauncher and a String. A
		// mismatch throws ClassCastException on click.
		switch (mode) {
			case 0: {
				((AdManager)target).showRewarded((RemoteConfigActivity)argument);
				return;
			}
			default: {
				((ActivityResultLauncher)target).launch((String)this.argument, null);
				return;
			}
		}
	}

	public ActionClickListener(Object target, Object argument, int n) {
		mode = n;
		this.target = target;
		this.argument = argument;
	}
}
