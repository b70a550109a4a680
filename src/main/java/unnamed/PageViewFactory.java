/*
 * Creates a page view on demand; the settings page also registers itself as the activity's
 * stateListener, and other pages render a raw HTML resource with density-scaled padding.
 */
package unnamed;

import android.view.View;

import com.quadedex.android.commons.widget.HtmlView;
import com.quadedex.grayswitch.MainActivity;
import com.quadedex.grayswitch.R;

/**
 * Builds the view of one pager page: 0 info, 1 settings, 2 legal.
 */
public final class PageViewFactory {
	public final MainActivity activity;
	public final int index;

	public PageViewFactory(MainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public View create() {
		if (this.index == 1) {
			SettingsPanel settingsPanel = new SettingsPanel(this.activity);
			this.activity.stateListener = settingsPanel;
			return settingsPanel;
		}
		HtmlView htmlView = new HtmlView(this.activity, null);
		// Sixteen density units, e.g. 48 px at density 3.0.
		int padding = Math.round(16 * htmlView.density);
		htmlView.setPadding(padding, padding, padding, padding);
		// Any index other than 0 or 1 shows the legal text.
		htmlView.setHtml(this.index == 0 ? R.raw.info : R.raw.legal);
		return htmlView;
	}
}
