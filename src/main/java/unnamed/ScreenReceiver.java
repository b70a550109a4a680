package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadedex.grayswitch.JobService;

/**
 * Screen, power and battery events, and the notification's delete intent: each reschedules,
 * which applies the wanted grayscale state.
 */
public final class ScreenReceiver extends BroadcastReceiver {
	public final int kind;
	public final Object owner;

	public ScreenReceiver() {
		this(0, null);
	}

	public ScreenReceiver(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		JobService.scheduleJob(new AppHelper(context), false);
	}
}
