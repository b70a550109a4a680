/*
 * Pairs the main activity with an integer kind as a Registration; it only stores both values.
 */
package unnamed;

import com.quadedex.grayswitch.MainActivity;

public final class StateChangeListener implements Registration {
	public final MainActivity activity;
	public final int kind;

	public StateChangeListener(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}
}
