package unnamed;

import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.quadedex.android.commons.widget.HtmlView;

/**
 * Makes the list spans from the view's metrics: an indent of indentDp density units, in the
 * view's text colour.
 */
public final class QuoteStyler {
	public final int indentDp;
	public final HtmlView view;

	public QuoteStyler(int indentDp, HtmlView view) {
		this.indentDp = indentDp;
		this.view = view;
	}

	public Object createBulletSpan() {
		return new BulletSpan(this.indentDp * QuoteSpanConfig.gapPx, this.view.getCurrentTextColor());
	}

	public Object createNumberSpan() {
		return new LeadingMarginSpan.Standard(this.indentDp * QuoteSpanConfig.gapPx);
	}
}
