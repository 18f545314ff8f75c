/*
 * Works as a dialog button listener that opens a second, yes/no prompt on the same activity: Yes
 * hands the activity to an OpenStoreListener and No uses the shared EmptyClickListener. The new
 * dialog replaces the one stored on the CommonApp instance, and a null builder means no prompt
 * appears.
 */
package app.speech;

import android.app.Activity;
import android.content.DialogInterface;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

/** Shows the store review prompt. */
public final class ReviewPromptDialogAction
    implements DialogInterface.OnClickListener {

	public final Activity activity;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		final androidx.appcompat.app.AlertDialog.Builder alertDialogEmailFeedback;
		alertDialogEmailFeedback = z4.c_2.a(activity, null, activity.getString(R.string.dialog_message_requestStoreReview), true, false, null, 24);
		if (alertDialogEmailFeedback != null) {
			alertDialogEmailFeedback.setPositiveButton(R.string.widget_yes, new OpenStoreListener(activity));
			alertDialogEmailFeedback.setNegativeButton(R.string.widget_no, EmptyClickListener.instance);
			CommonApp.getInstance().alertDialog = alertDialogEmailFeedback.show();
		}
	}

	public ReviewPromptDialogAction(Activity activity) {
		this.activity = activity;
	}

}
