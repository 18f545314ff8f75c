/*
 * A callback receiving the MainService that decides what a start/stop tap does. With no pre-count
 * it toggles directly. With a pre-count, a tap during the countdown resets. A tap while inactive
 * with the label visible starts the countdown, whose finish action starts counting. Any other tap
 * toggles. toggleStopwatch keeps time in stopwatchBaseTime, which holds a start instant while
 * counting and an elapsed duration while paused.
 */
package app.timer;

import android.view.View;

import com.rallenix.tickingclock.service.MainService;
import app.databinding.StopwatchBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import z4.c_2;
import app.timer.support.AppPreferences;
import clock.ClockRunnable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class StopwatchToggleAction extends Lambda implements Function1
{
	public final StopwatchFragment fragment;

	public StopwatchToggleAction(StopwatchFragment fragment)
	{
		super(1);

		this.fragment = fragment;
	}

	@Override
	public Object invoke(Object s)
	{
		final MainService service = (MainService) s;

		c_2.m(service, "mainService");

		final AppPreferences appPreferences = AppPreferences.instance;

		final int preCount = appPreferences.getPreCount();

		if (preCount == 0) toggleStopwatch(fragment, service);
		else
		{
			// isStopwatchRunning is set while the countdown runs, so a tap at that point resets
			// instead of toggling.
			if (MainService.isStopwatchRunning) fragment.reset();
			else if ( ! MainService.isStopwatchActive) {
				final StopwatchBinding currentBinding = fragment.binding;
				c_2.k(currentBinding);

				// updatePreCountVisibility shows this label only for a non-zero pre-count while
				// inactive, so visibility decides whether a countdown comes first.
				final boolean isPreCountVisible = currentBinding.textViewPreCount.getVisibility() == View.VISIBLE;

				if (isPreCountVisible)
				{
					MainService.isStopwatchRunning = true;

					final StopwatchBinding preCountBinding = fragment.binding;
					c_2.k(preCountBinding);

					// Builds the countdown on the pre-count label with ResumeStopwatchAction as
					// its finish action, starts it, and keeps the started timer on the service.
					service.stopwatchCountDownTimer = service.createPreCountTimer(2, preCountBinding.textViewPreCount, new ResumeStopwatchAction(fragment, service))
							.start();

					fragment.setRunning(true);
				} else StopwatchToggleAction.toggleStopwatch(fragment, service);
			}
			else StopwatchToggleAction.toggleStopwatch(fragment, service);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Example: a first start at t=1000 sets the base to 1000. A pause at t=4000 sets it to 3000,
	 * which is the elapsed time. A resume at t=10000 sets it to 7000, so the elapsed time carries
	 * on from 3000.
	 */
	public static final void toggleStopwatch(StopwatchFragment fragment, MainService service)
	{
		if (MainService.isStopwatchActive)
		{
			MainService.isStopwatchActive = false;

			MainService.stopwatchBaseTime = System.currentTimeMillis() - MainService.stopwatchBaseTime;

			fragment.setRunning(false);
		} else {
			MainService.isStopwatchActive = true;

			boolean hasElapsed = MainService.stopwatchTime > 0L;

			// Only a fresh start, with no accumulated stopwatchTime, creates the runnable and
			// schedules it every 10 ms; a resume schedules nothing new.
			if ( ! hasElapsed)
			{
				MainService.stopwatchBaseTime = System.currentTimeMillis();

				service.stopwatchRunnable = new ClockRunnable(service, 1);

				// A shut-down executor would reject the task, so scheduling is skipped, but the
				// flag and button are still set.
				if ( ! service.executor.isShutdown())
				{
					final Runnable runnable = service.stopwatchRunnable;

					if (runnable != null)
					{
						final ScheduledFuture future = service.executor.scheduleAtFixedRate(runnable, 0L, 10L, TimeUnit.MILLISECONDS);
						c_2.l(future, "executor.scheduleAtFixed\u20260, TimeUnit.MILLISECONDS)");
						service.stopwatchSchedule = future;
					}
				}
			}
			else MainService.stopwatchBaseTime = System.currentTimeMillis() - MainService.stopwatchBaseTime;

			fragment.setRunning(true);
		}
	}
}
