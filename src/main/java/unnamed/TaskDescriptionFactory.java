/*
 * Builds a task description with the default constructor, setting no label, icon or colour.
 */
package unnamed;

import android.app.ActivityManager;

public abstract class TaskDescriptionFactory {
	public static ActivityManager.TaskDescription createDefault() {
		return new ActivityManager.TaskDescription();
	}
}
