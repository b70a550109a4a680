/*
 * Returns the notification manager from a context, typed only as a plain Object.
 */
package unnamed;

import android.content.Context;

public abstract class SystemServices {
	public static Object notificationManager(Context context) {
		return context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
