/*
 * Holds what DialogBuilder copies into a platform dialog; every field but the context is mutable
 * and starts null.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogParams {
	public final Context context;
	public CharSequence message;
	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public CharSequence negativeButtonText;
	public DialogInterface.OnClickListener negativeButtonListener;

	public DialogParams(Context context) {
		this.context = context;
	}
}
