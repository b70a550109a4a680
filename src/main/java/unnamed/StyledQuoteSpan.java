/*
 * Draws a quote as a solid stripe in the quote colour inside the leading margin, plus a full-width
 * fill in the background colour behind every line of the paragraph. Both drawing callbacks go
 * through one fill helper that borrows the caller's Paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

/**
 * A quote with a stripe of its own width and gap, over a background colour.
 */
public final class StyledQuoteSpan implements LeadingMarginSpan, LineBackgroundSpan {
	public final int stripeWidth;
	public final int gapWidth;
	public final int quoteColor;
	public final int backgroundColor;

	public StyledQuoteSpan(int stripeWidth, int gapWidth, int quoteColor, int backgroundColor) {
		this.stripeWidth = stripeWidth;
		this.gapWidth = gapWidth;
		this.quoteColor = quoteColor;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		// Text starts after the stripe plus the gap, on first and later lines alike; for example,
		// a stripe of 4 and a gap of 8 give a margin of 12 pixels.
		return this.stripeWidth + this.gapWidth;
	}

	@Override
	public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
		// dir is +1 or -1 with the paragraph direction, so in right-to-left text the stripe's far
		// edge lies left of x; fill puts the edges in order.
		fill(canvas, paint, this.quoteColor, x, top, x + dir * this.stripeWidth, bottom);
	}

	@Override
	public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
			CharSequence text, int start, int end, int lineNumber) {
		fill(canvas, paint, this.backgroundColor, left, top, right, bottom);
	}

	/**
	 * Restores the paint's style and colour afterwards, because the layout goes on drawing text
	 * with the same Paint.
	 */
	private static void fill(Canvas canvas, Paint paint, int color, int left, int top, int right, int bottom) {
		Paint.Style style = paint.getStyle();
		int oldColor = paint.getColor();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(Math.min(left, right), top, Math.max(left, right), bottom, paint);
		paint.setStyle(style);
		paint.setColor(oldColor);
	}
}
