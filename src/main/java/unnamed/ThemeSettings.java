/*
 * Reports dark mode by masking the night bits of the context's current UI mode and comparing them
 * with the night-yes value.
 */
package unnamed;

import android.content.res.Configuration;

public final class ThemeSettings {
	public final AppHelper helper;

	public ThemeSettings(AppHelper helper) {
		this.helper = helper;
	}

	public boolean isDarkMode() {
		return (this.helper.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}
}
