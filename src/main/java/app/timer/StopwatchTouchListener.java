/*
 * Touch handler for the stopwatch buttons and, in touch mode, the time text. On ACTION_DOWN it
 * plays the click sound. The start button or time text then passes a new StopwatchToggleAction to
 * c_2.M, and any other view resets. Returning true consumes every event, so no click follows.
 */
package app.timer;

import android.view.MotionEvent;
import android.view.View;

import com.rallenix.tickingclock.R;
import z4.c_2;

public final class StopwatchTouchListener implements View.OnTouchListener
{
	public final StopwatchFragment fragment;

	public StopwatchTouchListener(StopwatchFragment fragment) { this.fragment = fragment; }

	@Override
	public final boolean onTouch(View v, MotionEvent motionEvent)
	{
		StopwatchFragment fragment = this.fragment;

		c_2.m(fragment, "this$0");
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.playSoundEffect(0);
			int i2 = v.getId();
			if (i2 == R.id.floatingActionButton_stopwatchStart
					|| i2 == R.id.textView_stopwatch)
				c_2.M(new StopwatchToggleAction(fragment));
			else fragment.reset();
		}
		return true;
	}
}
