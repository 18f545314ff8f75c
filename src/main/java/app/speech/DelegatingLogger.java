package app.speech;

import kotlin.jvm.functions.Function1;

/** Forwards activity results. */
public final class DelegatingLogger
    implements androidx.activity.result.ActivityResultCallback {

	/**
	 * A Function1. Otherwise ClassCastException is thrown.
	 */
	public final Object target;

	@Override
	public void onActivityResult(final Object o) {
		((Function1)target).invoke(o);
	}

	public DelegatingLogger(final Object target) {
		this.target = target;
	}

}
