package app.speech;

import android.app.Activity;
import android.content.DialogInterface;

/** Continues the review prompt after the user agrees to rate the app. */
public final class OpenStoreListener
    implements DialogInterface.OnClickListener {

	public final Activity activity;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		// Runs only when yes is pressed on the store review prompt.
		z4.c_2.O(activity);
	}

	public OpenStoreListener(Activity activity) {
		this.activity = activity;
	}

}
