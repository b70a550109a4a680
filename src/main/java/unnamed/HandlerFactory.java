/*
 * Creates handlers whose messages are asynchronous, bypassing sync barriers on the looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {
	public static Handler createAsync(Looper looper) {
		return Handler.createAsync(looper);
	}
}
