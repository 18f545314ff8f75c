/*
 * Keeps two shared listeners that do nothing on click: ignoreInstance serves No on the e-mail
 * feedback prompt, and cancelInstance serves Cancel on the update prompt.
 */
package app.speech;

import android.content.DialogInterface;

/** Dialog button listeners that do nothing. */
public final class IgnoreClickListener
    implements DialogInterface.OnClickListener {

	public static final IgnoreClickListener ignoreInstance;
	public static final IgnoreClickListener cancelInstance;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
	}

	static {
		ignoreInstance = new IgnoreClickListener(0);
		cancelInstance = new IgnoreClickListener(1);
	}

	public IgnoreClickListener(int n) {
	}

}
