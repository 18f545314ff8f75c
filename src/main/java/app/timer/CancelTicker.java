/*
 * Callback for Helpers.withService that stops MainService's clock ticker. It cancels clockSchedule
 * and shuts down its executor, but only when a schedule exists and the selected tab is not 0.
 */
package app.timer;

import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;

import java.util.concurrent.ScheduledFuture;

import kotlin.Unit;
import functions.OneArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class CancelTicker extends BaseLambda implements OneArgFunction {
    public static final CancelTicker INSTANCE = new CancelTicker();

    public CancelTicker() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MainService it = (MainService) o;
        Helpers.checkParameterIsNotNull(it, "it");
        ScheduledFuture clockSchedule = it.clockSchedule;
        // On tab 0 the ticker keeps running; with no schedule there is nothing to cancel.
        if (clockSchedule != null && MainActivity.selectedTab != 0) {
            // cancel(true) interrupts a tick that is running, and shutdownNow drops the executor's
            // queued work.
            clockSchedule.cancel(true);
            it.clockExecutor.shutdownNow();
        }
        return Unit.INSTANCE;
    }
}
