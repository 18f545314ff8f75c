/*
 * Shares one stateless listener for buttons that only close their dialog, such as No on the store
 * review prompt.
 */
package app.speech;

import android.content.DialogInterface;

/** Dialog button listener that does nothing. */
public final class EmptyClickListener
    implements DialogInterface.OnClickListener {

	public final static EmptyClickListener instance;

	@Override
	public final void onClick(DialogInterface dialogInterface, int n) {
	}

	static {
		instance = new EmptyClickListener();
	}

}
