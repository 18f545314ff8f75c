package app.speech;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallenix.tickingclock.activity.MainActivity;

import kotlin.jvm.functions.Function1;

/** Forwards permission results, and names MainActivity's tabs. */
public final class DelegatingContinuation
    implements androidx.activity.result.ActivityResultCallback, TabLayoutMediator.TabConfigurationStrategy {

	/**
	 * Its type must match the method called: a Function1 or a MainActivity.
	 */
	public final Object target;

	@Override
	public void onActivityResult(final Object o) {
		((Function1)target).invoke(o);
	}

	@Override
	public void onConfigureTab(final TabLayout.Tab tab, final int position) {
		tab.setText(((MainActivity)target).tabTitles[position]);
	}

	public DelegatingContinuation(final Object target) {
		this.target = target;
	}

}
