/*
 * Forwards the resolvability check to Utils.isResolvable and returns its answer unchanged.
 */
package internal;

import android.content.Intent;

import util.Utils;

public final class IntentChecks {
    public static boolean isResolvable(Intent intent) {
        return Utils.isResolvable(intent);
    }
}
