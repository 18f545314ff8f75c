package app.speech;

import android.database.Cursor;
import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import kotlin.jvm.functions.Function1;

/** Forwards activity results, metrics loading, dropped-event counts and analytics events. */
public final class DelegatingLogger
    implements androidx.activity.result.ActivityResultCallback, c3.b_2.a_2, b3.v_2.b_2, AnalyticsEventLogger {

	/**
	 * Its type must match the method called: a Function1, b3.v_2, b3.c_2 or
	 * AnalyticsDeferredProxy. Otherwise ClassCastException is thrown.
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
		// Records each row as events dropped after too many retries.
		while (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			String name = cursor.getString(1);
			eventStore.g(count, y2.c_2.a_2.MAX_RETRIES_REACHED, name);
		}
		return null;
	}

	@Override
	public Object b() {
		return ((b3.c_2)target).e();
	}

	@Override
	public void logEvent(final String s, final Bundle bundle) {
		AnalyticsDeferredProxy.b((AnalyticsDeferredProxy)target, s, bundle);
	}

	public DelegatingLogger(final Object target) {
		this.target = target;
	}

}
