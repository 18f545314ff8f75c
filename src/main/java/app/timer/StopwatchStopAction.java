/*
 * A shared one-argument callback that casts its argument to MainService and calls stopStopwatch on
 * it; reset passes INSTANCE to c_2.M.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import z4.c_2;

public final class StopwatchStopAction extends Lambda implements Function1
{
	public static final StopwatchStopAction INSTANCE = new StopwatchStopAction();

	public StopwatchStopAction()
	{
		super(1);
	}

	@Override
	public Object invoke(Object s)
	{
		final MainService it = (MainService) s;

		c_2.m(it, "it");

		it.stopStopwatch();

		return Unit.INSTANCE;
	}
}
