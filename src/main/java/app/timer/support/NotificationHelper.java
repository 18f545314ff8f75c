/*
 * Offers one shared instance of the inherited notification helper to the timer code.
 */
package app.timer.support;

public final class NotificationHelper extends app.speech.NotificationHelper {
	public static final NotificationHelper instance = new NotificationHelper();
}
