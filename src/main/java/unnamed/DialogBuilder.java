/*
 * Collects message and button settings in a DialogParams; create copies them onto a platform
 * AlertDialog.Builder.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogBuilder {
	public final DialogParams params;

	public DialogBuilder(Context context) {
		this.params = new DialogParams(context);
	}

	/**
	 * Each call builds a new dialog from the params as they are then.
	 */
	public AlertDialog create() {
		return new AlertDialog.Builder(this.params.context)
				.setMessage(this.params.message)
				.setPositiveButton(this.params.positiveButtonText, this.params.positiveButtonListener)
				.setNegativeButton(this.params.negativeButtonText, this.params.negativeButtonListener)
				.create();
	}
}
