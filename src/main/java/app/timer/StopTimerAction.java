package app.timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import util.Utils;

/** The stop button: the timer is reset on the main thread. */
public final class StopTimerAction implements Function1<Object, Unit> {
    public final TimerFragment fragment;

    public StopTimerAction(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object service) {
        // The reset touches views, so it goes to the UI thread whatever thread calls this.
        Utils.runOnUiThread(new ResetTimerAction(fragment));
        return Unit.INSTANCE;
    }
}
