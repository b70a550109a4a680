/*
 * A callback that applies a typeface to a text paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public interface FontApplier {
	void apply(Context context, TextPaint textPaint, Typeface typeface);
}
