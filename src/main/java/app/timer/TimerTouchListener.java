/*
 * Touch handler for the countdown timer screen, acting only on ACTION_DOWN after a click sound.
 * The start button and timer text pass a StartPauseAction to c_2.M. The stop button either stops a
 * displayed timer or, while editing, commits the entered length and toggles edit mode. Every event
 * is consumed by returning true.
 */
package app.timer;

import android.view.MotionEvent;
import android.view.View;

import com.rallenix.tickingclock.R;
import databinding.FragmentTimerBinding;
import z4.c_2;

public final class TimerTouchListener implements View.OnTouchListener
{
	public final TimerFragment fragment;

	public TimerTouchListener(TimerFragment fragment) { this.fragment = fragment; }

	@Override
	public final boolean onTouch(View v, MotionEvent motionEvent)
	{
		TimerFragment fragment = this.fragment;

		c_2.m(fragment, "this$0");

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.playSoundEffect(0);
			switch (v.getId())
			{
				case R.id.floatingActionButton_timerStart:
				case R.id.textView_timer:
					c_2.M(new StartPauseAction(fragment));
					break;
				case R.id.floatingActionButton_timerStop:
				{
					final FragmentTimerBinding timerFragmentBinding = fragment.binding;
					c_2.k(timerFragmentBinding);

					// A visible timer text means the countdown display is showing; otherwise the
					// hour, minute and second fields are being edited.
					final boolean isCounting = timerFragmentBinding.textViewTimer.getVisibility() == View.VISIBLE;

					if (isCounting) c_2.M(new StopTimerAction(fragment));
					else
					{
						final FragmentTimerBinding timerFragmentBinding1 = fragment.binding;
						c_2.k(timerFragmentBinding1);

						final CharSequence hourText = timerFragmentBinding1.editTextHour.getText();
						final CharSequence minuteText = timerFragmentBinding1.editTextMinute.getText();
						final CharSequence secondText = timerFragmentBinding1.editTextSecond.getText();

						// The length is set only when all three fields are non-empty; for example,
						// 1, 30 and 0 are passed to getMilliseconds. If any field is empty the old
						// length stays, but edit mode still toggles.
						if (hourText != null && hourText.length() != 0
								 && minuteText != null && minuteText.length() != 0
								 && secondText != null && secondText.length() != 0)
						{
							final int hour   = Integer.parseInt(timerFragmentBinding1.editTextHour.getText().toString());
							final int minute = Integer.parseInt(timerFragmentBinding1.editTextMinute.getText().toString());
							final int second = Integer.parseInt(timerFragmentBinding1.editTextSecond.getText().toString());

							fragment.setTimerLength(fragment.getMilliseconds(hour, minute, second));
						}

						fragment.toggleEditMode();
					}

					break;
				}
			}
		}

		return true;
	}
}
