/*
 * Callback for Helpers.withService that restarts the clock. Given the MainService, it calls
 * scheduleClock and returns Unit; ClockFragment runs it on resume.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;

import kotlin.Unit;
import functions.OneArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class StartTicker extends BaseLambda implements OneArgFunction {
    public static final StartTicker INSTANCE = new StartTicker();

    public StartTicker() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MainService it = (MainService) o;
        Helpers.checkParameterIsNotNull(it, "it");
        it.scheduleClock();
        return Unit.INSTANCE;
    }
}
