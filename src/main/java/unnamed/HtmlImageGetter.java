/*
 * Resolves an img source by looking up a drawable resource of that name in the app's own package.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * An img source names a drawable resource.
 */
public final class HtmlImageGetter implements Html.ImageGetter {
	public final Context context;

	public HtmlImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = this.context.getResources().getIdentifier(source, "drawable", this.context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so no lookup follows.
		if (id == 0) {
			return null;
		}
		Drawable drawable = this.context.getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
