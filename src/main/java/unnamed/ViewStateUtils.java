/*
 * Applies a ViewState to a view by calling its applyTo.
 */
package unnamed;

import android.view.View;

public abstract class ViewStateUtils {
	public static void applyState(View view, ViewState state) {
		state.applyTo(view);
	}
}
