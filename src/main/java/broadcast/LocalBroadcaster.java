package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The process's one local broadcaster: the tabs register their receivers here and MainService
 * sends the time here. Receivers are called on the main thread with the intent as it was sent.
 */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;
    /** Also the lock for both maps. */
    public final HashMap<BroadcastReceiver, ArrayList<Registration>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<Registration>> actions = new HashMap<>();
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Registration {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        /** Set on unregistering, so a delivery already queued skips the receiver. */
        public boolean dead;

        public Registration(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private LocalBroadcaster(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * synchronized so that two first calls still create only one instance.
     */
    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity.
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        ArrayList<Registration> targets = new ArrayList<>();
        // Targets are picked under the lock, while delivery happens later on the main thread,
        // outside the lock.
        synchronized (receivers) {
            ArrayList<Registration> registered = actions.get(intent.getAction());
            // When no receiver has this action, nothing is posted.
            if (registered == null) {
                return;
            }
            for (Registration registration : registered) {
                // A negative result from match means the filter rejects the intent.
                if (registration.filter.match(appContext.getContentResolver(), intent, false, "LocalBroadcaster") >= 0) {
                    targets.add(registration);
                }
            }
        }
        // A copy is delivered, so later changes to the caller's intent do not reach the receivers.
        Intent sent = new Intent(intent);
        // Registrations made after this point miss this delivery, even if they match.
        handler.post(() -> {
            for (Registration registration : targets) {
                if (!registration.dead) {
                    registration.receiver.onReceive(appContext, sent);
                }
            }
        });
    }
}
