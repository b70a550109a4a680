package unnamed;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A link whose click goes to the handler.
 */
public final class ClickableUrlSpan extends URLSpan {
	public final SelectionListener handler;

	public ClickableUrlSpan(String url, SelectionListener handler) {
		super(url);
		this.handler = handler;
	}

	@Override
	public void onClick(View widget) {
		this.handler.onLinkClick(getURL());
	}
}
