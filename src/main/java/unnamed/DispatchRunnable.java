/*
 * One Runnable type where kind selects the action applied to target, using argument. Kind 0 passes
 * target to ExceptionHelper.fail. Kind 1 gives a loaded Typeface to a ContainerUtils. Kind 2
 * schedules a ProfileInstallRunnable on the main looper. Every other kind notifies the listeners
 * registered under an event name in a DisposableBag.
 */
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
				// If fail returns, throw null raises a NullPointerException, so this case never
				// falls through into the next.
				throw null;
			case 1:
				((ContainerUtils) this.target).onTypefaceLoaded((Typeface) this.argument);
				break;
			case 2:
				ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
				Context context = (Context) this.argument;
				// From API 28 the handler comes from HandlerFactory.createAsync. Earlier versions
				// use a plain Handler on the main looper.
				Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
						? HandlerFactory.createAsync(Looper.getMainLooper())
						: new Handler(Looper.getMainLooper());

				// nextInt(1000) gives 0 to 999, so the delay falls between 5000 and 5999 ms.
				int computedDelay = new Random().nextInt(1000) + 5000;

				handler.postDelayed(new ProfileInstallRunnable(context, 0), computedDelay);
				break;
			default:
				DisposableBag disposableBag = (DisposableBag) this.target;
				String event = (String) this.argument;

				// Holding the bag's lock keeps its groups stable while the event's list is walked.
				// An event with no list does nothing. Each registration is cast to
				// StateChangeListener, and both of its kinds refresh the activity's buttons.
				synchronized (disposableBag)
				{
					List<Registration> registrations = disposableBag.groups.get(event);
					if (registrations != null)
					{
						for (Registration registration : registrations)
						{
							StateChangeListener stateChangeListener = (StateChangeListener) registration;
							MainActivity mainActivity = stateChangeListener.activity;
							switch (stateChangeListener.kind) {
								case 0:
									mainActivity.refreshButtons();
									break;
								default:
									mainActivity.refreshButtons();
									break;
							}
						}
					}
				}
		}
	}
}
