package app.speech;

import android.database.Cursor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CountDownLatch;

/** Forwards permission results, dropped-event counts and task continuations. */
public final class DelegatingContinuation
    implements androidx.activity.result.ActivityResultCallback, com.google.android.material.tabs.c_2.b_2, b3.v_2.b_2,
    Continuation, SuccessContinuation {

	/**
	 * Its type must match the method called: a Function1, b3.v_2, FirebaseRemoteConfig or
	 * CountDownLatch.
	 */
	public final Object target;

	@Override
	public void onActivityResult(final Object o) {
		((Function1)target).invoke(o);
	}

	@Override
	public Object apply(final Object o) {
		b3.v_2 eventStore = (b3.v_2)target;
		Cursor cursor = (Cursor)o;
		// Records each row as events dropped for being too old.
		while (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			String name = cursor.getString(1);
			eventStore.g(count, y2.c_2.a_2.MESSAGE_TOO_OLD, name);
		}
		return null;
	}

	@Override
	public Task then(final Object o) {
		// The incoming value is cast to Void, so it is expected to be null.
		return FirebaseRemoteConfig.f((FirebaseRemoteConfig)target, (Void)o);
	}

	@Override
	public Object then(final Task task) {
		// Overload for Continuation. The other then overload serves SuccessContinuation.
		return Utils.c((CountDownLatch)target, task);
	}

	public DelegatingContinuation(final Object target) {
		this.target = target;
	}

}
