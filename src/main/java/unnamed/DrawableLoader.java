/*
 * Loads a drawable resource with the given context's theme applied.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class DrawableLoader {
	public static Drawable load(Context context, int resId) {
		return context.getDrawable(resId);
	}
}
