/*
 * Holds a gap in pixels shared by every instance, which QuoteStyler multiplies.
 */
package unnamed;

public final class QuoteSpanConfig {
	public static int gapPx;
	public QuoteStyler spanFactory;
}
