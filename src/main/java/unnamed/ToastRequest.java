package unnamed;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A toast asked for: the task completes with the shown toast once it is up.
 */
public final class ToastRequest {
	public final LinkedBlockingQueue<ToastNotification> queue = new LinkedBlockingQueue<>(1);
	public final FutureTask<ToastNotification> task = new FutureTask<>(this.queue::poll);
}
