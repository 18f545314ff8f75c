/*
 * Click handler used when touch mode is off. A click on the stopwatch text passes a new
 * StopwatchToggleAction to c_2.M; clicks on any other view are ignored.
 */
package app.timer;

import android.view.View;

import com.rallenix.tickingclock.R;
import z4.c_2;

public final class StopwatchClickListener implements View.OnClickListener
{
	public final StopwatchFragment fragment;

	public StopwatchClickListener(StopwatchFragment fragment) { this.fragment = fragment; }

	@Override
	public final void onClick(View view)
	{
		StopwatchFragment fragment = this.fragment;

		c_2.m(fragment, "this$0");
		if (view.getId() == R.id.textView_stopwatch)
			c_2.M(new StopwatchToggleAction(fragment));
	}
}
