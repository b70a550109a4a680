/*
 * Refresh listener that reaches its view only through a WeakReference, so it does not keep the
 * view alive. Kind 0 wraps a SwitchCompat and kind 1 an EditText. For a switch, both callbacks
 * re-assign its current on and off texts. refreshText hands an EditText to EditTextHelper.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakViewListener extends RefreshListener {
	public final int kind;
	public final WeakReference viewRef;

	public WeakViewListener(EditText editText) {
		this.kind = 1;
		this.viewRef = new WeakReference<>(editText);
	}

	public WeakViewListener(SwitchCompat switchCompat) {
		this.kind = 0;
		this.viewRef = new WeakReference<>(switchCompat);
	}

	@Override
	public final void refreshSwitch() {
		switch (this.kind) {
			case 0:
				SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
				// A cleared reference skips the work, and the same texts are set back on the
				// switch.
				if (switchCompat != null) {
					switchCompat.setTextOn(switchCompat.getTextOn());
					switchCompat.setTextOff(switchCompat.getTextOff());
				}
			// For kind 1 this callback does nothing.
			default:
		}
	}

	@Override
	public final void refreshText() {
		switch (this.kind) {
			case 0:
				SwitchCompat switchCompat = (SwitchCompat) viewRef.get();
				if (switchCompat != null) {
					switchCompat.setTextOn(switchCompat.getTextOn());
					switchCompat.setTextOff(switchCompat.getTextOff());
				}
				break;
			default:
				// The EditText is passed as fetched from the reference, together with the value 1.
				EditTextHelper.refresh((EditText) viewRef.get(), 1);
		}
	}
}
