/*
 * A Runnable carrying two untyped arguments and a kind code, dispatching on the kind in run();
 * only kind 0 does anything.
 */
package app.timer;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import z4.c_2;

public final class DelayedTask implements Runnable
{
	public final Object first, second;

	// 0 focuses an input and shows the keyboard
	public final int kind;

	public DelayedTask(final Object first, final Object second, final int kind)
	{
		this.kind = kind;

		this.first = first;
		this.second = second;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
			{
				// Kind 0 expects first to be the EditText and second its TimerFragment, otherwise
				// the casts throw. It focuses the field, selects its text so typing replaces it,
				// and shows the soft keyboard when the fragment's input method manager is
				// available.
				final EditText editText = (EditText) first;
				final TimerFragment fragment = (TimerFragment) second;

				c_2.m(editText, "$this_apply");
				c_2.m(fragment, "this$0");

				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				editText.selectAll();

				final InputMethodManager inputMethodManager = (InputMethodManager) fragment.inputMethodManager$delegate.getValue();

				if (inputMethodManager != null) inputMethodManager.showSoftInput(editText, 0);

				break;
			}
		}
	}
}
