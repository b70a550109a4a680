/*
 * Shows a toast with the given length, then queues a notification wrapping that toast on the
 * request.
 */
package unnamed;

import android.widget.Toast;

/**
 * Shows a toast on the main thread and completes its request.
 */
public final class MainThreadToast implements Runnable {
	public final AppHelper helper;
	public final CharSequence text;
	public final int length;
	public final ToastRequest request;

	public MainThreadToast(AppHelper helper, CharSequence text, int length, ToastRequest request) {
		this.helper = helper;
		this.text = text;
		this.length = length;
		this.request = request;
	}

	@Override
	public final void run() {
		Toast toast = Toast.makeText(this.helper.context, this.text, this.length);
		toast.show();
		// The request's task runs only when offer accepts the wrapper; a rejected offer skips it.
		if (this.request.queue.offer(new ToastNotification(toast))) {
			this.request.task.run();
		}
	}
}
