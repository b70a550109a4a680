package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.quadedex.grayswitch.AccessibilityService;
import com.quadedex.grayswitch.R;

import java.util.Calendar;
import java.util.Collections;

/**
 * Decides and applies the grayscale state. The constructor only keeps the helper: the context
 * is read when a method runs.
 */
public final class SettingsStore {
	public final AppHelper helper;
	public final PreferenceStore preferences;
	public final ScreenState screenState;
	public final PowerState powerState;
	public final ThemeSettings themeSettings;

	public SettingsStore(AppHelper helper) {
		this.helper = helper;
		this.preferences = new PreferenceStore(helper);
		this.screenState = new ScreenState(helper);
		this.powerState = new PowerState(helper);
		this.themeSettings = new ThemeSettings(helper);
	}

	public boolean isServiceEnabled() {
		return new ServiceGate(this.helper).isEnabled();
	}

	/**
	 * Once set-up is done the app opens on the settings tab.
	 */
	public boolean shouldOpenSettings() {
		return isServiceEnabled();
	}

	/**
	 * True while time mode is on and now is inside [start, end); a window whose end is not after
	 * its start wraps midnight, so equal times cover the whole day.
	 */
	public boolean isScheduled() {
		if (!this.preferences.isAutoTimeMode()) {
			return false;
		}
		SharedPreferences prefs = this.preferences.getPreferences();
		int start = this.preferences.getStartHour() * 60 + prefs.getInt("autoTimeMode_startMinute", 0);
		int end = prefs.getInt("autoTimeMode_endHour", 6) * 60 + this.preferences.getEndMinute();
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return start < end ? current >= start && current < end : current >= start || current < end;
	}

	/**
	 * The one place where grayscale is applied: writes the wanted state when it differs from the
	 * system's, with the permission only.
	 */
	public void load() {
		SharedPreferences prefs = this.preferences.getPreferences();
		boolean wanted = this.preferences.isGrayscaleEnabled() || isScheduled()
				|| (this.preferences.isAutoBatteryMode() && this.powerState.getBatteryLevel() <= 15
				&& !(prefs.getBoolean("autoBatteryMode_turnOffWhileCharging_enabled", true) && this.powerState.isPluggedIn()));
		if (this.preferences.isGrayscaleOnConfig()
				&& prefs.getStringSet("excluded_apps", Collections.<String>emptySet()).contains(AccessibilityService.currentPackage)) {
			wanted = false;
		}
		Context context = this.helper.context;
		if (!isServiceEnabled() || wanted == ServiceGate.isGrayscaleOn(context)) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		Settings.Secure.putInt(resolver, ServiceGate.DALTONIZER_ENABLED, wanted ? 1 : 0);
		Settings.Secure.putInt(resolver, ServiceGate.DALTONIZER, 0);
		DisposableBag.dispatch("grayscale_mode_changed");
		if (prefs.getBoolean("showInfoToasts", true)) {
			this.helper.showLongToast(wanted ? R.string.toast_grayscale_on : R.string.toast_grayscale_off);
		}
	}
}
