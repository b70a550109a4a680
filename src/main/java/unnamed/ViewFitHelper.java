/*
 * Static helpers for layout direction and system-window fitting. The static block records whether
 * the device runs API 27 or later. It also looks up View's non-public
 * computeFitSystemWindows(Rect, Rect) by reflection and makes it accessible for later calls.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public abstract class ViewFitHelper {
	public static final boolean IS_API_27_OR_LATER;
	public static Method computeFitSystemWindowsMethod;

	public static boolean isLayoutRtl(View view) {
		// A view counts as right-to-left only when its resolved layout direction equals
		// LAYOUT_DIRECTION_RTL.
		return ViewDirectionHelper.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
	}

	static {
		IS_API_27_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;

		try {
			computeFitSystemWindowsMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
			if (!computeFitSystemWindowsMethod.isAccessible()) {
				computeFitSystemWindowsMethod.setAccessible(true);
			}
		} catch (NoSuchMethodException noSuchMethodException) {
		}
	}

}
