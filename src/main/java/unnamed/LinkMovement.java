package unnamed;

import android.text.method.LinkMovementMethod;

/**
 * The movement method shared by every HtmlView.
 */
public final class LinkMovement extends LinkMovementMethod {
	public static LinkMovement instance;
}
