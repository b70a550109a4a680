/*
 * Named background thread that wraps the App in an AppHelper with the context unchanged. It then
 * schedules the job with a false flag, off the caller's thread.
 */
package unnamed;

import com.quadedex.grayswitch.App;
import com.quadedex.grayswitch.JobService;

public final class StarterThread extends Thread {
	public final App app;

	public StarterThread(App app) {
		super("GraySwitchStarter");
		this.app = app;
	}

	@Override
	public final void run() {
		AppHelper appHelper = new AppHelper(this.app);
		JobService.scheduleJob(appHelper, false);
	}
}
