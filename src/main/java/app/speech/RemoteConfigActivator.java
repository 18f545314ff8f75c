/*
 * Listens for a remote config fetch to finish; a failed or cancelled fetch keeps the active values
 * unchanged, and only success activates the fetched ones.
 */
package app.speech;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Activates the fetched remote config once the fetch succeeds. */
public final class RemoteConfigActivator
    implements OnCompleteListener {

	public final FirebaseRemoteConfig config;

	@Override
	public void onComplete(final Task task) {
		if (task.isSuccessful()) {
			config.activate();
		}
	}

	public RemoteConfigActivator(final FirebaseRemoteConfig config) {
		this.config = config;
	}

}
