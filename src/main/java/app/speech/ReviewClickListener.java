/*
 * Chains the feedback dialogs by mode. Mode 0 shows a yes/no prompt whose Yes creates a new
 * listener in mode 1 on the same activity. Mode 1 passes the activity to z4.c_2.x, and any other
 * mode passes it to z4.c_2.O. AppUpdateCheckAction uses mode 2, which needs a HostActivity or the
 * cast throws.
 */
package app.speech;

import android.app.Activity;
import android.content.DialogInterface;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

import app.ads.HostActivity;

/** Handles the e-mail feedback prompt, the feedback e-mail and the app update button. */
public final class ReviewClickListener
    implements DialogInterface.OnClickListener {

	public final Object target;
	public final int mode;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		androidx.appcompat.app.AlertDialog.Builder alertDialogEmailFeedback;
		switch (mode) {
			case 0: {
				Activity activity = (Activity)target;
				alertDialogEmailFeedback = z4.c_2.a(activity, null, activity.getString(R.string.dialog_message_requestEmailFeedback), true, false, null, 24);
				// With a null builder, mode 0 shows nothing.
				if (alertDialogEmailFeedback != null) {
					alertDialogEmailFeedback.setPositiveButton(R.string.widget_yes, new ReviewClickListener(activity, 1));
					alertDialogEmailFeedback.setNegativeButton(R.string.widget_no, IgnoreClickListener.ignoreInstance);
					CommonApp.getInstance().alertDialog = alertDialogEmailFeedback.show();
				}
				return;
			}
			case 1: {
				z4.c_2.x((Activity)target);
				return;
			}
			default: {
				z4.c_2.O((HostActivity)target);
				return;
			}
		}
	}

	public ReviewClickListener(Activity activity, int n) {
		mode = n;
		target = activity;
	}

}
