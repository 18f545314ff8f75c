/*
 * Stateless click listener used as the OK action of the remove-ads success dialog, shared through
 * its single INSTANCE.
 */
package app.ads;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int noAction = HostActivity.NO_ACTION;
    }
}
