package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quadedex.grayswitch.JobService;

/**
 * The app's settings in the default shared preferences, read under the keys the callers use.
 */
public final class PreferenceStore {
	public final AppHelper helper;

	public PreferenceStore(AppHelper helper) {
		this.helper = helper;
	}

	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this.helper.context);
	}

	public boolean isGrayscaleEnabled() {
		return getPreferences().getBoolean("grayscale_enabled", false);
	}

	/**
	 * True while grayscale follows the foreground app (exclude apps mode).
	 */
	public boolean isGrayscaleOnConfig() {
		return getPreferences().getBoolean("exclude_apps_enabled", false);
	}

	public boolean isAutoBatteryMode() {
		return getPreferences().getBoolean("autoBatteryMode_enabled", false);
	}

	public boolean isAutoTimeMode() {
		return getPreferences().getBoolean("autoTimeMode_enabled", false);
	}

	public int getStartHour() {
		return getPreferences().getInt("autoTimeMode_startHour", 22);
	}

	public int getEndMinute() {
		return getPreferences().getInt("autoTimeMode_endMinute", 0);
	}

	/**
	 * Called after a settings write: reschedules, which applies the new state, and tells the
	 * screens.
	 */
	public void refresh() {
		JobService.scheduleJob(this.helper, false);
		DisposableBag.dispatch("config_changed");
	}
}
