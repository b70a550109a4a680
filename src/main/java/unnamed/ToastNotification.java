/*
 * Wraps a Toast so that a ToastRequest's queue and task can hand it back.
 */
package unnamed;

import android.widget.Toast;

public final class ToastNotification {
	public final Toast toast;

	public ToastNotification(Toast toast) {
		this.toast = toast;
	}
}
