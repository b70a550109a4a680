/*
 * Returns the view's layout direction straight from the View call.
 */
package unnamed;

import android.view.View;

public abstract class ViewDirectionHelper {
	public static int getLayoutDirection(View view) {
		return view.getLayoutDirection();
	}
}
