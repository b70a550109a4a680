/*
 * A single listener class serves several toggles, with kind choosing the branch. Kinds 0 to 5
 * treat owner as a SettingsPanel, and any other kind treats it as a Chip. Each panel branch acts
 * only on presses by the user, so its own setChecked reverts do not come back in as user changes.
 * Most panel branches write one boolean to the panel's PreferenceStore and then call refresh,
 * skipping both when the stored value already matches.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.chip.Chip;
import com.quadedex.grayswitch.R;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final View owner;

	public CheckedChangeHandler(View owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (this.kind) {
			case 0: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;

				// isPressed is false for programmatic setChecked calls, so those changes are
				// ignored here.
				if (!compoundButton.isPressed()) {
					return;
				}

				// When the gate is enabled it takes the new state, and the switch is then synced
				// to what the gate reports. When the gate is off, the switch flips back and the
				// gate's dialog is shown instead.
				if (settingsPanel.serviceGate.isEnabled()) {
					settingsPanel.serviceGate.setEnabled(isChecked);
					settingsPanel.serviceSwitch.setChecked(settingsPanel.serviceGate.isChecked());
				} else {
					settingsPanel.serviceSwitch.setChecked(!isChecked);
					settingsPanel.serviceGate.getDialog().show();
				}

			} return;

			case 1: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;
				if (!compoundButton.isPressed()) {
					return;
				}

				PreferenceStore preferenceStore = settingsPanel.preferenceStore;
				// The default of true makes an unset key count as on, so the first switch-off
				// writes false.
				if (preferenceStore.getPreferences().getBoolean("showInfoToasts", true) == isChecked) {
					return;
				}

				preferenceStore.getPreferences().edit().putBoolean("showInfoToasts", isChecked).apply();
				preferenceStore.refresh();

			} return;

			case 2: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;
				if (!compoundButton.isPressed()) {
					return;
				}

				// Switching battery mode on while the gate is disabled opens the dialog and
				// unchecks the switch without saving. Switching it off always goes through.
				if (isChecked && !settingsPanel.serviceGate.isEnabled()) {
					settingsPanel.serviceGate.getDialog().show();
					settingsPanel.batteryModeSwitch.setChecked(false);
					return;
				}

				if (settingsPanel.preferenceStore.isAutoBatteryMode() == isChecked) {
					return;
				}

				settingsPanel.preferenceStore.getPreferences().edit().putBoolean("autoBatteryMode_enabled", isChecked).apply();
				settingsPanel.preferenceStore.refresh();

			} return;

			case 3: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;
				if (!compoundButton.isPressed()) {
					return;
				}

				PreferenceStore preferenceStore = settingsPanel.preferenceStore;
				// An unset key again reads as true here.
				if (preferenceStore.getPreferences().getBoolean("autoBatteryMode_turnOffWhileCharging_enabled", true) == isChecked) {
					return;
				}

				preferenceStore.getPreferences().edit().putBoolean("autoBatteryMode_turnOffWhileCharging_enabled", isChecked).apply();
				preferenceStore.refresh();

			} return;

			case 4: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;
				if (!compoundButton.isPressed()) {
					return;
				}

				// Time mode follows the same rule as battery mode: turning it on needs the gate
				// enabled.
				if (isChecked && !settingsPanel.serviceGate.isEnabled()) {
					settingsPanel.serviceGate.getDialog().show();
					settingsPanel.timeModeSwitch.setChecked(false);
					return;
				}

				if (settingsPanel.preferenceStore.isAutoTimeMode() == isChecked) {
					return;
				}

				settingsPanel.preferenceStore.getPreferences().edit().putBoolean("autoTimeMode_enabled", isChecked).apply();
				settingsPanel.preferenceStore.refresh();

			} return;

			case 5: {
				SettingsPanel settingsPanel = (SettingsPanel) owner;

				if (!compoundButton.isPressed()) {
					return;
				}

				// Turning this on needs both the enabled gate and the accessibility service. Turning
				// it off skips both checks.
				if (isChecked) {
					if (!settingsPanel.serviceGate.isEnabled()) {
						settingsPanel.serviceGate.getDialog().show();
						settingsPanel.excludeAppsSwitch.setChecked(false);
						return;
					}

					// When the gate's check fails, the AppHelper's own check decides whether to
					// prompt. Either way the switch is reset and nothing is saved. OK uses
					// DialogClickListener kind 3 with the helper, and Cancel has no listener.
					if (!settingsPanel.serviceGate.isAccessibilityServiceEnabled()) {
						AppHelper appHelper = settingsPanel.serviceGate.appHelper;
						// Ask the user to turn on the accessibility service
						if (!appHelper.isAccessibilityServiceEnabled()) {
							Object[] formatArgs = {appHelper.getAppLabel()};
							Context context = appHelper.context;
							String message = context.getString(R.string.ask_enable_accessibility_service, formatArgs);
							DialogClickListener clickListener = new DialogClickListener(3, appHelper);
							DialogBuilder builder = new DialogBuilder(context);
							DialogParams params = builder.params;
							params.message = message;
							Context paramsContext = params.context;
							params.positiveButtonText = paramsContext.getText(R.string.button_ok);
							params.positiveButtonListener = clickListener;
							params.negativeButtonText = paramsContext.getText(R.string.button_cancel);
							params.negativeButtonListener = null;
							builder.create().show();
						}
						settingsPanel.excludeAppsSwitch.setChecked(false);
						return;
					}
				}

				// Unlike the other keys, exclude_apps_enabled defaults to false.
				if (settingsPanel.preferenceStore.getPreferences().getBoolean("exclude_apps_enabled", false) == isChecked) {
					return;
				}

				settingsPanel.preferenceStore.getPreferences().edit().putBoolean("exclude_apps_enabled", isChecked).apply();
				settingsPanel.preferenceStore.refresh();

			} return;

			// Any kind outside 0 to 5 reads the Chip's private onCheckedChangeListenerInternal
			// field by reflection and forwards the event to it. A lookup failure becomes an
			// IllegalStateException, and a null listener is skipped.
			default: {
				Chip chip = (Chip) owner;
				CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
				try {
					java.lang.reflect.Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
					field.setAccessible(true);
					onCheckedChangeListener = (CompoundButton.OnCheckedChangeListener) field.get(chip);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
				}
			}
		}
	}
}
