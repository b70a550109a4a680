package unnamed;

import android.widget.EditText;

public abstract class EditTextHelper {
	/**
	 * Sets the text again so it is processed anew; a collected view is skipped.
	 */
	public static void refresh(EditText editText, int reason) {
		if (editText != null) {
			editText.setText(editText.getText());
		}
	}
}
