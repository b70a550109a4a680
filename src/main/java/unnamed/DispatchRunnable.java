package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.quadedex.grayswitch.MainActivity;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final Object argument;

	public DispatchRunnable(Object target, int kind, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				ExceptionHelper.fail(this.target);
				throw null;
			case 1:
				((ContainerUtils) this.target).onTypefaceLoaded((Typeface) this.argument);
				break;
			case 2:
				ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
				Context context = (Context) this.argument;
				profileInstallerInitializer.getClass();
				// From API 28 an async Handler is used, so its messages are not held back by
				// synchronization barriers.
				Handler handler = Build.VERSION.SDK_INT >= 28
						? HandlerFactory.createAsync(Looper.getMainLooper())
						: new Handler(Looper.getMainLooper());

				int cacheWriteDelayInSeconds = Math.max(1000, 1);
				// nextInt(1000) gives 0 to 999, so the delay falls between 5000 and 5999 ms.
				int computedDelay = new Random().nextInt(cacheWriteDelayInSeconds) + 5000;

				handler.postDelayed(new ProfileInstallRunnable(context, 0), computedDelay);
				break;
			default:
				DisposableBag disposableBag = (DisposableBag) this.target;
				String str = (String) this.argument;
				CopyOnWriteArrayList list = DisposableBag.listeners;

				// Holds the bag's lock while going through the registrations for this key. A key
				// with no group does nothing.
				synchronized (disposableBag)
				{
					List list2 = (List) disposableBag.groups.get(str);
					if (list2 != null)
					{
						for (Registration registration : (List<Registration>) list2)
						{
							StateChangeListener activityRegistration = (StateChangeListener) registration;
							int i = activityRegistration.kind;
							MainActivity mainActivity = activityRegistration.activity;
							// Both registration kinds refresh the activity's buttons.
							switch (i) {
								case 0:
									int i2 = MainActivity.NO_FLAGS;
									mainActivity.refreshButtons();
									break;
								default:
									int i3 = MainActivity.NO_FLAGS;
									mainActivity.refreshButtons();
									break;
							}
						}
					}
				}
		}
	}
}
