package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * The notification channel of the foreground service and the builder settings from O on.
 */
public abstract class ChannelHelper {
	public static void startForegroundCompat(Context context, Intent intent) {
		context.startForegroundService(intent);
	}

	public static void prepare() {
		// nothing to prepare: createChannel makes the channel
	}

	public static NotificationChannel createChannel(CharSequence name) {
		return new NotificationChannel("foregroundservice", name, NotificationManager.IMPORTANCE_MIN);
	}

	/**
	 * From O on the channel, not the builder, decides what the lock screen shows.
	 */
	public static void registerChannel(NotificationChannel channel) {
		channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
	}

	public static Notification.Builder createBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}

	public static Notification.Builder applyBadge(Notification.Builder builder) {
		return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
	}

	public static Notification.Builder applyGroup(Notification.Builder builder) {
		return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
	}

	public static Notification.Builder applyTimeout(Notification.Builder builder) {
		return builder.setTimeoutAfter(0);
	}

	public static Notification.Builder applyStyle(Notification.Builder builder) {
		return builder.setStyle(null);
	}

	public static Notification.Builder applyDefaults(Notification.Builder builder) {
		return builder.setDefaults(0);
	}
}
