package unnamed;

import android.view.View;

/**
 * Makes its page's view once and keeps it.
 */
public final class PagerPage {
	public final PageViewFactory factory;
	public View view;

	public PagerPage(PageViewFactory factory) {
		this.factory = factory;
	}

	public View getView() {
		if (this.view == null) {
			this.view = this.factory.create();
		}
		return this.view;
	}
}
