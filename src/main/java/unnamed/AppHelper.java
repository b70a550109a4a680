/*
 * Wraps an Android Context to answer app-level questions (package name, label, display, whether
 * this app's accessibility service is on, raw resource text) and to show toasts. Toasts are always
 * created on the main thread. showToast builds one directly when it is already on that thread.
 * Otherwise it posts a MainThreadToast and returns the ToastRequest at once. initialize hands its
 * work to a one-thread pool whose worker ends when idle.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadedex.grayswitch.AccessibilityService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppHelper implements Initializer {
	public static final int defaultMode = 0;
	public final Context context;

	public AppHelper(Context context) {
		this.context = context;
	}

	/**
	 * Any mode other than 1, including defaultMode 0, keeps the given context unchanged.
	 */
	public AppHelper(Context context, int mode) {
		if (mode != 1) {
			this.context = context;
			return;
		}
		// mode 1 keeps the application context
		this.context = context.getApplicationContext();
	}

	/**
	 * Follows getBaseContext down the ContextWrapper chain until an Activity appears. It returns
	 * null for null input or on reaching a context that is not a wrapper.
	 */
	public static Activity getActivity(Context context) {
		if (context == null) {
			return null;
		}
		if (context instanceof ContextWrapper) {
			return context instanceof Activity
				? (Activity) context
				: getActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}

	@Override
	public void initialize(ContainerUtils containerUtils) {
		ThreadNameFactory threadNameFactory = new ThreadNameFactory("EmojiCompatInitializer");
		// With zero core threads, at most one worker and an unbounded queue, tasks run one at a
		// time. allowCoreThreadTimeOut lets the worker end after 15 idle seconds.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadNameFactory);
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		threadPoolExecutor.execute(new InitializerRunnable(this, containerUtils, threadPoolExecutor));
	}

	public String getPackageName() {
		return this.context.getApplicationInfo().packageName;
	}

	public String getAppLabel() {
		Context context = this.context;
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int appLabelId = applicationInfo.labelRes;
		// A labelRes of 0 means there is no label resource, so the plain nonLocalizedLabel is
		// used. Otherwise the label string is looked up through the context.
		return appLabelId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(appLabelId);
	}

	public Display getDisplay() {
		Display display;
		// From API 30 the display comes from the context itself. Older versions use the
		// WindowManager's default display. Either path throws rather than returning null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			display = context.getDisplay();
			if (display == null) {
				throw new IllegalStateException("Cannot get Display! 'Context.getDisplay();' returned null.");
			}
			return display;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null) {
			throw new IllegalStateException("Cannot get Display! 'Context.getSystemService(WINDOW_SERVICE);' returned null.");
		}
		return windowManager.getDefaultDisplay();
	}

	public boolean isAccessibilityServiceEnabled() {
		ComponentName expectedComponentName = new ComponentName(this.context, AccessibilityService.class);

		String enabledServicesSetting = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (enabledServicesSetting == null) {
			return false;
		}

		// The secure setting is a colon-separated list of flattened component names. Each entry is
		// parsed and compared with this app's service. A missing setting means no service is
		// enabled.
		TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
		colonSplitter.setString(enabledServicesSetting);

		while (colonSplitter.hasNext()) {
			if (expectedComponentName.equals(ComponentName.unflattenFromString(colonSplitter.next()))) {
				return true;
			}
		}

		return false;
	}

	public String readRawText(int resId) {
		try (InputStream is = this.context.getResources().openRawResource(resId);
			 ByteArrayOutputStream result = new ByteArrayOutputStream(is.available())
		) {
			int b;
			// Bytes are read one at a time, and toString decodes them with the platform default
			// charset.
			while ((b = is.read()) != -1) {
				result.write(b);
			}
			return result.toString();
		} catch (IOException e) {
			Log.e("GraySwitch", "Unexpected exception.", e);
			// After logging, the exception message is returned in place of the resource text.
			return e.getMessage();
		}
	}

	public ToastRequest showToast(int length, CharSequence text) {
		// Comparing the main looper with the current thread's looper tells whether the caller is
		// already on the main thread.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			final Toast toast = Toast.makeText(context, text, length);
			toast.show();

			ToastRequest toastRequest = new ToastRequest();
			// The shown toast is wrapped and offered to the request's queue. The request's task
			// runs only if the offer is accepted.
			if (toastRequest.queue.offer(new ToastNotification(toast))) {
				toastRequest.task.run();
			}
			return toastRequest;
		} else {
			ToastRequest toastRequest = new ToastRequest();
			ContainerUtils.runOnMainThread(new MainThreadToast(this, text, length, toastRequest));
			return toastRequest;
		}
	}

	public void showLongToast(int resId) {
		// Length 1 and 0 match Toast.LENGTH_LONG and LENGTH_SHORT. Long toasts are prefixed with
		// the app label in brackets, e.g. "[Label] text", and short toasts are not.
		this.showToast(1, "[" + this.getAppLabel() + "] " + this.context.getString(resId));
	}

	public void showLongFormattedToast(int resId, Object... formatArgs) {
		this.showToast(1, "[" + this.getAppLabel() + "] " + this.context.getString(resId, formatArgs));
	}

	public void showShortToast(int resId) {
		this.showToast(0, this.context.getString(resId));
	}
}
