/*
 * Callback for Helpers.withService, used when a clock fragment is destroyed. Given the
 * MainService, it stops the timer and then the stopwatch, and returns Unit as its function result.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;

import kotlin.Unit;
import functions.OneArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class ServiceShutdown extends BaseLambda implements OneArgFunction {
    public static final ServiceShutdown INSTANCE = new ServiceShutdown();

    public ServiceShutdown() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MainService it = (MainService) o;
        Helpers.checkParameterIsNotNull(it, "it");
        it.stopTimer();
        it.stopStopwatch();
        return Unit.INSTANCE;
    }
}
