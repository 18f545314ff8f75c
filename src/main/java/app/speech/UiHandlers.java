package app.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * Delayed work on the main thread that belongs to one owner; callback is the owner's last posted
 * task, and cancelling drops every task the owner still has pending.
 */
public interface UiHandlers {
    Runnable getCallback();

    void setCallback(Runnable runnable);

    final class PostDelayed {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static void postDelayed(UiHandlers owner, Function0 task, long delayMillis) {
            // Each call makes a new Runnable, so callback holds only the latest one, while earlier
            // ones stay queued.
            Runnable runnable = task::invoke;
            owner.setCallback(runnable);
            // The owner is the token, which is what lets cancel remove all of its pending tasks at
            // once.
            handler.postAtTime(runnable, owner, SystemClock.uptimeMillis() + delayMillis);
        }

        public static void post(UiHandlers owner, Function0 task, long delayMillis) {
            // Same as postDelayed: the delay is still applied.
            postDelayed(owner, task, delayMillis);
        }

        public static void cancel(UiHandlers owner) {
            handler.removeCallbacksAndMessages(owner);
            // Cleared after the removal, so callback is null once nothing is pending.
            owner.setCallback(null);
        }
    }

    final class DefaultImpls {
        public static void postDelayed(UiHandlers owner, Function0 task, long delayMillis) {
            PostDelayed.postDelayed(owner, task, delayMillis);
        }

        public static void cancelAll(UiHandlers owner) {
            PostDelayed.cancel(owner);
        }
    }
}
