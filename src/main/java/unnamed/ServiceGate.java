/*
 * Reads the daltonizer settings to tell whether grayscale is on, checks the write permission,
 * stores the main switch through PreferenceStore and builds the dialog asking for the permission.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quadedex.grayswitch.R;

/**
 * Grayscale is the system colour correction in monochromacy mode; writing it needs the
 * secure-settings permission, which is granted once over adb.
 */
public final class ServiceGate {
	public static final String DALTONIZER_ENABLED = "accessibility_display_daltonizer_enabled";
	public static final String DALTONIZER = "accessibility_display_daltonizer";

	public final AppHelper appHelper;

	public ServiceGate(AppHelper appHelper) {
		this.appHelper = appHelper;
	}

	public static boolean isGrayscaleOn(Context context) {
		// Both must hold, enabled 1 and mode 0; a missing value reads as 0, so an unset flag means
		// off while an unset mode passes.
		return Settings.Secure.getInt(context.getContentResolver(), DALTONIZER_ENABLED, 0) == 1
				&& Settings.Secure.getInt(context.getContentResolver(), DALTONIZER, 0) == 0;
	}

	public boolean isEnabled() {
		// Says whether writing secure settings is possible, not whether grayscale is on.
		return this.appHelper.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean isChecked() {
		return isGrayscaleOn(this.appHelper.context);
	}

	/**
	 * Stores the main switch; the refresh reschedules, and that applies it.
	 */
	public void setEnabled(boolean enabled) {
		PreferenceStore preferenceStore = new PreferenceStore(this.appHelper);
		// apply writes to disk later, but the in-memory preferences hold the new value before
		// refresh runs.
		preferenceStore.getPreferences().edit().putBoolean("grayscale_enabled", enabled).apply();
		preferenceStore.refresh();
	}

	public android.app.AlertDialog getDialog() {
		Context context = this.appHelper.context;
		DialogBuilder builder = new DialogBuilder(context);
		builder.params.message = context.getString(R.string.ask_grant_permission, this.appHelper.getPackageName());
		builder.params.positiveButtonText = context.getText(R.string.button_ok);
		// No listener is set, so OK only dismisses the dialog.
		return builder.create();
	}

	public boolean isAccessibilityServiceEnabled() {
		return this.appHelper.isAccessibilityServiceEnabled();
	}
}
