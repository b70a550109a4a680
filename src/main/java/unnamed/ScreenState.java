/*
 * Asks PowerManager whether the device is interactive, using the AppHelper's context each time.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenState {
	public final AppHelper helper;

	public ScreenState(AppHelper helper) {
		this.helper = helper;
	}

	public boolean isScreenOn() {
		return ((PowerManager) this.helper.context.getSystemService(Context.POWER_SERVICE)).isInteractive();
	}
}
