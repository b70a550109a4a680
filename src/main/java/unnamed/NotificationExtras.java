/*
 * Clears a builder's remote input history by passing a null array.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationExtras {
	public static Notification.Builder apply(Notification.Builder builder) {
		return builder.setRemoteInputHistory((CharSequence[]) null);
	}
}
