/*
 * Starts activities from the context held by the shared AppHelper, adding no intent flags.
 */
package unnamed;

import android.content.Intent;

public final class ActivityHelper {
	public final AppHelper helper;

	public ActivityHelper(AppHelper helper) {
		this.helper = helper;
	}

	public void startActivity(Intent intent) {
		this.helper.context.startActivity(intent);
	}
}
