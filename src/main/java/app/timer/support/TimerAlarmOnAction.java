/*
 * Opens the timer alarm screen when called with the running service, as a one-argument Kotlin
 * function. From Android 10 it posts a high-priority foreground notification whose full-screen
 * intent opens the main activity with the alarm action. On older versions it starts that activity
 * directly in a new task. The three time parts fill in the notification text.
 */
package app.timer.support;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;

import internal.IntentChecks;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TimerAlarmOnAction extends Lambda<Unit> implements Function1<MainService, Unit> {
	/**
	 * Indexes 0 to 2 are formatted into the text, so on Android 10 and later an array shorter than
	 * three throws.
	 */
	public final Integer[] timeParts;

	@Override
	public Unit invoke(MainService service) {
		// Notification channels exist only from Android 8, so the channel is created before
		// anything is posted to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			NotificationHelper.instance.createNotificationChannel("timerAlarmOn", R.string.notification_timerAlarmOn,
					NotificationManager.IMPORTANCE_HIGH);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// From Android 10 the alarm screen is opened through a full-screen notification.
			NotificationCompat.Builder builder = NotificationHelper.instance.buildNotification(MainActivity.class, "timerAlarmOn",
					false, true, true, false);
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setContentText(String.format(CommonApp.getInstance().getApplicationContext().getString(
					R.string.notification_timerAlarmOn), timeParts[0], timeParts[1], timeParts[2]));
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			Context applicationContext = CommonApp.getInstance().getApplicationContext();
			Intent intent = CommonApp.getInstance().createLaunchIntent(MainActivity.class);
			intent.setAction("ACTION_TIMER_ALARM_ON");
			// Android 12 and later require FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT refreshes an
			// existing pending intent that has request code 0.
			builder.setFullScreenIntent(PendingIntent.getActivity(applicationContext, 0, intent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
							? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
							: PendingIntent.FLAG_UPDATE_CURRENT), true);
			// Running in the foreground both shows the notification and keeps the service running.
			service.startForeground(2, builder.build());
		} else {
			Intent intent = new Intent(service, MainActivity.class);
			intent.setAction("ACTION_TIMER_ALARM_ON");
			if (IntentChecks.isResolvable(intent)) {
				try {
					// Starting an activity from the application context needs a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CommonApp.getInstance().getApplicationContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("startActivityNewTask", Log.getStackTraceString(e));
				}
			}
		}
		return Unit.INSTANCE;
	}

	public TimerAlarmOnAction(Integer[] timeParts) {
		// The arity 1 matches Function1.
		super(1);
		this.timeParts = timeParts;
	}
}
