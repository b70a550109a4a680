/*
 * An abstract Activity subclass that adds no members of its own.
 */
package unnamed;

import android.app.Activity;

public abstract class ThemedActivityBase extends Activity {
}
