/*
 * A single operation that applies some state to a given view.
 */
package unnamed;

import android.view.View;

public interface ViewState {
	void applyTo(View view);
}
