package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.quadedex.android.commons.widget.HtmlView;

/**
 * Kind 2: a link click goes to the view's listener, or opens the URL without one.
 */
public final class SelectionListener implements LinkClickListener {
	public final int kind;
	public final HtmlView view;

	public SelectionListener(int kind, HtmlView view) {
		this.kind = kind;
		this.view = view;
	}

	@Override
	public void onLinkClick(String url) {
		if (this.view.linkClickListener != null) {
			this.view.linkClickListener.onLinkClick(url);
		} else {
			this.view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
