/*
 * Handles the timer's start/pause press. invoke first commits a complete hour, minute and second
 * entry, then starts a pre-count, cancels a running one, or hands off to start2. start2 switches
 * between running and paused through static MainService state that PreCountFinishedAction and
 * TimerFragment also read. On a fresh start it schedules a tick task on the service executor every
 * 100 ms.
 */
package app.timer;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.timer.support.AppPreferences;

import com.rallenix.tickingclock.service.MainService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tick.TickRunnable;

import util.Utils;
import util.ValueHolder;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class StartPauseAction extends Lambda<Object> implements Function1<Object, Object> {
  public final TimerFragment fragment;

  public static final void start2(TimerFragment startPause, MainService $this$start) {
    int FREQUENCY = 100;
    if (!MainService.isRunning) {
      MainService.isRunning = true;
      // An unchanged remaining time means a fresh start; otherwise this resumes after a pause.
      if (!startPause.isTimerChanged()) {
        MainService.baseTime = System.currentTimeMillis();
        // A stored length of 60,000 ms gives the tick task 60,999 ms.
        long length = AppPreferences.instance.getTimerLength() + 999L;
        ValueHolder holder = new ValueHolder();
        $this$start.timerRunnable = new TickRunnable(length, $this$start, holder);
        if (!$this$start.executor.isShutdown()) {
          Runnable runnable = $this$start.timerRunnable;
          if (runnable != null) {
            ScheduledFuture future = $this$start.executor.scheduleAtFixedRate(runnable, 0L, FREQUENCY, TimeUnit.MILLISECONDS);
            $this$start.timerSchedule = future;
          }
        }
      } else {
        // On pause, baseTime became the elapsed time, and subtracting it from now turns it back
        // into a start time. Started at 10,000 and paused at 13,000 gives 3,000; resumed at 20,000
        // gives 17,000, so 3,000 ms still count as elapsed.
        MainService.baseTime = System.currentTimeMillis() - MainService.baseTime;
      }

      startPause.setRunningState(true);
    } else {
      // With under 999 ms left, a press resets the timer on the UI thread instead of pausing it.
      if (MainService.remainingTime >= 999L) {
        MainService.isRunning = false;
        MainService.baseTime = System.currentTimeMillis() - MainService.baseTime;
      } else {
        Utils.runOnUiThread(new ResetTimerAction(startPause));
      }

      startPause.setRunningState(false);
    }
  }

  @Override
  public Object invoke(Object argument) {
    MainService mainService = (MainService) argument;

    TimerFragment startPause = fragment;

    CharSequence hourText = startPause.binding.editTextHour.getText();
    if (hourText != null && hourText.length() != 0) {
      CharSequence minuteText = startPause.binding.editTextMinute.getText();
      if (minuteText != null && minuteText.length() != 0) {
        CharSequence secondText = startPause.binding.editTextSecond.getText();
        if (secondText != null && secondText.length() != 0) {
          startPause.toggleEditMode();
        }
      }
    }

    // With a pre-count set and shown, the count-down runs before the timer starts.
    if (AppPreferences.instance.getPreCount() != 0) {
      // A second press during the pre-count cancels it by resetting.
      if (MainService.isPreCounting) {
        Utils.runOnUiThread(new ResetTimerAction(startPause));
      } else {
        if (!MainService.isRunning) {
          View preCountView = startPause.binding.textViewPreCount;
          // updatePreCount shows this view only while the timer is unchanged, so a resumed timer
          // skips the pre-count.
          if (preCountView.getVisibility() == View.VISIBLE) {
            MainService.isPreCounting = true;

            TextView textViewPreCount = startPause.binding.textViewPreCount;

            int PreCount = 1;
            MainService service = mainService;
            PreCountFinishedAction callback = new PreCountFinishedAction(startPause, mainService);
            CountDownTimer timer = service.createPreCountTimer(PreCount, textViewPreCount, callback).start();
            // Kept on the service so it can be reached after this action returns; setRunningState
            // then sees isPreCounting and tints the button orange.
            service.timerCountDownTimer = timer;
            startPause.setRunningState(true);
          } else {
            start2(startPause, mainService);
          }
        } else {
          start2(startPause, mainService);
        }
      }
    } else {
      start2(startPause, mainService);
    }

    return Unit.INSTANCE;
  }

  public StartPauseAction(TimerFragment startPause) {
    super(1);
    this.fragment = startPause;
  }
}
