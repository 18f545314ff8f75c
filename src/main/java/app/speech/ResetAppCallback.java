package app.speech;

import android.content.Intent;

import app.ads.HostActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.Utils;

/** Restarts the app after a reset: opens its launcher in a new task, then quits this process. */
public final class ResetAppCallback implements Function0<Unit> {
    public final HostActivity activity;

    public ResetAppCallback(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Without a launch intent the process still quits, just with no restart.
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK drops the old task's activities before the
            // launcher opens.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        Utils.finishActivity(activity, false, 1);
        return Unit.INSTANCE;
    }
}
