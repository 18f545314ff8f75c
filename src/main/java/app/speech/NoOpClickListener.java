/*
 * Holds four shared listeners whose click does nothing, so they behave alike whichever one a
 * dialog uses; the remove-ads prompt passes dismissInstance as its Cancel listener.
 */
package app.speech;

import android.content.DialogInterface;

/** Dialog button listeners that do nothing. */
public final class NoOpClickListener
    implements DialogInterface.OnClickListener {

	public static final NoOpClickListener dismissInstance;
	public static final NoOpClickListener cancelInstance;
	public static final NoOpClickListener okInstance;
	public static final NoOpClickListener neutralInstance;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
		// Nothing to do; the dialog closes itself.
	}

	static {
		dismissInstance = new NoOpClickListener(0);
		cancelInstance = new NoOpClickListener(1);
		okInstance = new NoOpClickListener(2);
		neutralInstance = new NoOpClickListener(3);
	}

	public NoOpClickListener(int n) {
	}

}
