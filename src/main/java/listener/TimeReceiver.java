/*
 * Reads the integer list under BROADCAST_MESSAGE_TIME and passes it to the listener; intents
 * without it are dropped.
 */
package listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Hands each time broadcast on to its tab. */
public final class TimeReceiver extends BroadcastReceiver {
    public final ClockListener listener;

    public TimeReceiver(ClockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<Integer> time = intent.getIntegerArrayListExtra("BROADCAST_MESSAGE_TIME");
        // A missing extra, or one that is not an integer list, reads as null, so that broadcast
        // reaches no listener.
        if (time != null) {
            listener.onTimeChanged(time);
        }
    }
}
