/*
 * Computes the quote stripe and gap widths in pixels once at construction; subclasses render, and
 * renderHtmlResource feeds them a raw resource's text.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that renders HTML; the quote style is derived from the display density.
 */
public abstract class BaseHtmlView extends TextView {
	public final float density;
	public boolean trimNewlines = true;
	public int stripeWidth;
	public int gapWidth;
	public int quoteColor = 0xFF607D8B;
	public int backgroundColor = 0x20607D8B;

	public BaseHtmlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.density = getResources().getDisplayMetrics().density;
		// Density 2.0 gives an 8 px stripe and a 16 px gap; 0.75 gives 3 and 6.
		this.stripeWidth = Math.round(4 * this.density);
		this.gapWidth = Math.round(8 * this.density);
	}

	public abstract void renderHtml(String html, Html.ImageGetter imageGetter);

	public abstract void setHtml(String html);

	public abstract void setHtml(int resId);

	public void renderHtmlResource(int resId, Html.ImageGetter imageGetter) {
		// A fresh AppHelper wraps the view's context just to read the resource.
		renderHtml(new AppHelper(getContext()).readRawText(resId), imageGetter);
	}
}
