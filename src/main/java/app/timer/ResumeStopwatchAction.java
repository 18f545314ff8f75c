/*
 * A no-argument callback given to the pre-count timer as its finish action. It clears the
 * countdown flag and then toggles the stopwatch; the stopwatch was inactive when the countdown
 * began, so the toggle starts it counting.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResumeStopwatchAction extends Lambda implements Function0
{
	public final StopwatchFragment fragment;

	public final MainService service;

	public ResumeStopwatchAction(StopwatchFragment fragment, MainService service)
	{
		super(0);

		this.fragment = fragment;
		this.service = service;
	}

	@Override
	public Object invoke()
	{
		// StopwatchToggleAction set this flag to true when the countdown started, so it is cleared
		// before the real start.
		MainService.isStopwatchRunning = false;
		StopwatchToggleAction.toggleStopwatch(fragment, service);

		return Unit.INSTANCE;
	}
}
