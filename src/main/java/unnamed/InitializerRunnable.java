package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the typeface on the worker and hands it to the callback on the main thread.
 */
public final class InitializerRunnable implements Runnable {
	public final AppHelper helper;
	public final ContainerUtils callback;
	public final ThreadPoolExecutor executor;

	public InitializerRunnable(AppHelper helper, ContainerUtils callback, ThreadPoolExecutor executor) {
		this.helper = helper;
		this.callback = callback;
		this.executor = executor;
	}

	@Override
	public final void run() {
		try {
			ContainerUtils.runOnMainThread(new DispatchRunnable(this.callback, 1, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)));
		} finally {
			this.executor.shutdown();
		}
	}
}
