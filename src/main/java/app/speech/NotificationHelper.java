/*
 * Builds the app's notifications from CommonApp's application context. createNotificationChannel
 * registers a silent channel, buildNotification assembles a builder for a channel id, and
 * pendingIntent makes the activity intents that the notification's tap and buttons fire. The
 * CommonApp instance must exist before construction, since the manager is fetched there.
 */
package app.speech;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

public class NotificationHelper {

	public final NotificationManagerCompat notificationManager;

	public final void createNotificationChannel(String channelId, int nameResId, int importance) {
		int sdkInt = Build.VERSION.SDK_INT;
		// Below API 26 channels do not exist, so the call does nothing there.
		if (sdkInt >= 26) {
			// Silent channel: no lights, vibration, badge or sound.
			NotificationChannel channel = new NotificationChannel(channelId,
			    CommonApp.getInstance().getApplicationContext().getString(nameResId), importance);
			channel.enableLights(false);
			channel.enableVibration(false);
			channel.setShowBadge(false);
			channel.setSound(null, null);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Builds a quiet notification that opens the given activity; a dismissible one is not ongoing.
	 */
	public final NotificationCompat.Builder buildNotification(Class<?> clazz, String channelId, boolean withOpenAction, boolean withQuitAction, boolean withContentIntent, boolean dismissible) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(CommonApp.getInstance().getApplicationContext(), channelId);
		if (withContentIntent) {
			builder.setContentIntent(pendingIntent(clazz, false));
		}
		if (withOpenAction) {
			builder.addAction(0, CommonApp.getInstance().getApplicationContext().getString(R.string.widget_open), pendingIntent(clazz, false));
		}
		if (withQuitAction) {
			builder.addAction(0, CommonApp.getInstance().getApplicationContext().getString(R.string.widget_quit), pendingIntent(clazz, true));
		}
		// Defaults 0 turns off default sound, vibration and lights; visibility 0 is
		// VISIBILITY_PRIVATE and priority 0 is PRIORITY_DEFAULT.
		builder.setDefaults(0);
		builder.setColor(0);
		builder.setVisibility(0);
		builder.setPriority(0);
		builder.setShowWhen(false);
		builder.setOngoing(!dismissible);
		builder.setOnlyAlertOnce(true);
		return builder;
	}

	public final PendingIntent pendingIntent(Class<?> clazz, boolean finishApp) {
		Context applicationContext = CommonApp.getInstance().getApplicationContext();
		Intent intent = CommonApp.getInstance().createLaunchIntent(clazz);
		// The quit button's intent differs from the open one only by the ACTION_FINISH_APP action.
		if (finishApp) {
			intent.setAction("ACTION_FINISH_APP");
		}
		final PendingIntent activity;
		// Both intents use request code 0, but because they differ by action they remain distinct
		// pending intents, and FLAG_UPDATE_CURRENT refreshes the extras of a match. API 31 and
		// above demand a mutability flag.
		activity = PendingIntent.getActivity(applicationContext, 0, intent,
		    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
		return activity;
	}

	public NotificationHelper() {
		Context applicationContext = CommonApp.getInstance().getApplicationContext();
		notificationManager = NotificationManagerCompat.from(applicationContext);
	}

}
