package app.timer.support;

import base.ChannelHelper;

/**
 * Singleton used to create channels and notifications.
 */
public final class NotificationHelper extends ChannelHelper {
	public static final NotificationHelper instance = new NotificationHelper();
}
