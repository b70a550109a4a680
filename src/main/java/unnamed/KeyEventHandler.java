/*
 * A single-method interface that takes a key event and returns a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {
	boolean handleKeyEvent(KeyEvent keyEvent);
}
