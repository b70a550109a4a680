/*
 * Builds an intent around the app's package name when a toolbar button is clicked and hands it to
 * the activity helper to start.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadedex.grayswitch.MainActivity;

/**
 * The toolbar buttons: kind 0 shares the store link, kind 1 opens the store page.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final int kind;

	public ActionClickListener(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		String packageName = this.activity.contextHelper.getPackageName();
		Intent intent;
		// Only 0 shares; every other kind, not just 1, opens the market: details URI.
		if (this.kind == 0) {
			// The text/plain type lets any text-sharing app receive the web link.
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		}
		this.activity.activityHelper.startActivity(intent);
	}
}
