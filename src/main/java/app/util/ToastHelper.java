package app.util;

import app.ads.HostActivity;
import app.toast.CustomToast;

/**
 * Shows a string resource as a custom toast. type is 1 info, 2 success, 3 warning, 4 error; bit 2
 * of defaults leaves it at info.
 */
public final class ToastHelper {
    public static void show(HostActivity activity, int messageId, int type, int defaults) {
        // For example, type 4 with defaults 2 shows as info, and defaults 0 keeps type 4.
        new CustomToast(activity, activity.getString(messageId), (defaults & 2) != 0 ? 1 : type, 0, 8);
    }

    public static void show(HostActivity activity, int messageId, int type) {
        show(activity, messageId, type, 0);
    }
}
