/*
 * Each query fetches the current sticky battery intent anew by registering a null receiver, which
 * leaves nothing registered.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the sticky battery broadcast.
 */
public final class PowerState {
	public final AppHelper helper;

	public PowerState(AppHelper helper) {
		this.helper = helper;
	}

	public Intent getBatteryIntent() {
		return this.helper.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public boolean isPluggedIn() {
		Intent battery = getBatteryIntent();
		// No broadcast, or a plugged extra of 0, counts as unplugged.
		return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	/**
	 * The level in percent; 100 while no battery state is known.
	 */
	public int getBatteryLevel() {
		Intent battery = getBatteryIntent();
		// Integer division truncates: level 45 of scale 50 gives 90, level 1 of 3 gives 33.
		return battery == null ? 100
				: battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}
}
