/*
 * Each run calls ProfileInstaller.writeProfile with the stored context; every kind behaves the
 * same.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallRunnable implements Runnable {
	public final Context context;
	public final int kind;

	public ProfileInstallRunnable(Context context, int kind) {
		this.context = context;
		this.kind = kind;
	}

	@Override
	public final void run() {
		ProfileInstaller.writeProfile(this.context);
	}
}
