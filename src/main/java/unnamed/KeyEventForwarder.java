/*
 * Adapts a KeyDispatcher to KeyEventHandler, passing each key event through and returning the
 * dispatcher's result unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventHandler {
	public final KeyDispatcher target;

	public KeyEventForwarder(KeyDispatcher target) {
		this.target = target;
	}

	@Override
	public final boolean handleKeyEvent(KeyEvent keyEvent) {
		return this.target.dispatchKeyEvent(keyEvent);
	}
}
