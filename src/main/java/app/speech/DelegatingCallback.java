package app.speech;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;

import kotlin.jvm.functions.Function1;

/** One callback class for several roles; the mode selects the wrapped call. */
public final class DelegatingCallback
    implements androidx.activity.result.ActivityResultCallback, PopupMenu.OnMenuItemClickListener {

	/**
	 * Its type depends on the mode and on which interface method is called. A mismatch throws
	 * ClassCastException.
	 */
	public final Object target;
	public final int mode;

	@Override
	public void onActivityResult(Object o) {
		((Function1)target).invoke(o);
	}

	// Mode 1: the settings popup of MainActivity. Settings opens the settings screen; Remove ads
	// shows the rewarded ad.
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		MainActivity activity = (MainActivity)target;
		if (item.getItemId() == R.id.menu_preference) {
			if (activity.permissionLaunchers.preferenceLauncher != null) {
				activity.permissionLaunchers.preferenceLauncher.launch(activity.permissionLaunchers.preferenceIntent);
			}
			return true;
		}
		if (item.getItemId() == R.id.menu_removeAds) {
			activity.adManager.showRewarded(activity);
			return true;
		}
		return false;
	}

	/**
	 * The mode must match the role the target is registered for. Nothing checks this here.
	 */
	public DelegatingCallback(Object target, int n) {
		mode = n;
		this.target = target;
	}

}
