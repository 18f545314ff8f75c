/*
 * Callback for Helpers.withService that calls shutdown on the MainService it is given.
 * ServiceStopFragment runs it after closing the activity.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;

import functions.OneArgFunction;
import support.BaseLambda;
import support.Helpers;

public final class StopServiceAction extends BaseLambda implements OneArgFunction {
    public static final StopServiceAction INSTANCE = new StopServiceAction();

    public StopServiceAction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MainService it = (MainService) o;
        Helpers.checkParameterIsNotNull(it, "it");
        it.shutdown();
        throw null;
    }
}
