/*
 * A dialog button listener that opens the system accessibility settings from the AppHelper's
 * context.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Kind 3: the OK of the accessibility dialog opens the accessibility settings.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final AppHelper helper;

	public DialogClickListener(int kind, AppHelper helper) {
		this.kind = kind;
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Neither kind nor the pressed button is checked, so every click opens the settings.
		this.helper.context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}
}
