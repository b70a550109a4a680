/*
 * Sets whether the system may add contextual actions, and clears any bubble metadata on a
 * notification builder.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationFlags {
	public static Notification.Builder setBoolean(Notification.Builder builder, boolean allowed) {
		return builder.setAllowSystemGeneratedContextualActions(allowed);
	}

	public static Notification.Builder finish(Notification.Builder builder) {
		return builder.setBubbleMetadata(null);
	}
}
