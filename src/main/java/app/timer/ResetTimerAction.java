/*
 * Puts the timer back to idle. It clears the running flag first, so a tick already queued returns
 * without counting, then stops the service's timer work and alarm service and sets remainingTime
 * back to the stored length. The view is updated only while the fragment still has a binding.
 */
package app.timer;

import android.content.Intent;

import com.rallenix.tickingclock.service.MainService;
import com.rallenix.tickingclock.service.TimerAlarmService;

import app.timer.support.AppPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import service.ServiceHolder;

/** Stops the timer, its pre-count and its alarm, and shows the stored length again. */
public final class ResetTimerAction implements Function0<Unit> {
    public final TimerFragment fragment;

    public ResetTimerAction(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        MainService.isRunning = false;
        MainService service = ServiceHolder.mainService;
        if (service != null) {
            service.stopTimer();
            if (service.timerSchedule != null) {
                service.timerSchedule.cancel(false);
            }
            // With timerRunnable cleared, any TickRunnable still scheduled throws on its next run,
            // which ends its schedule.
            service.timerRunnable = null;
            service.stopService(new Intent(service, TimerAlarmService.class));
        }
        MainService.isPreCounting = false;
        MainService.remainingTime = AppPreferences.instance.getTimerLength();
        // A null binding means the view is gone; the state above is reset either way.
        if (fragment.binding != null) {
            fragment.showTime(MainService.remainingTime);
            fragment.setRunningState(false);
        }
        return Unit.INSTANCE;
    }
}
