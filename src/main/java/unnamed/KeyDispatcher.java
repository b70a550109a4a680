/*
 * Passes a key event to an implementer, which returns a boolean result.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyDispatcher {
	boolean dispatchKeyEvent(KeyEvent keyEvent);
}
