/*
 * Mixes static helpers, namely a bounded binary search, string list copying and joining, and
 * posting to the main looper, with an abstract font callback; onTypefaceLoaded reports a typeface
 * as not from a provider.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Array and list helpers shared by several callers, and the font callbacks.
 */
public abstract class ContainerUtils {
	public static final int[] EMPTY_INTS = new int[0];
	public static final Object[] EMPTY_OBJECTS = new Object[0];

	/**
	 * Index of value in the first size entries of the sorted array, or ~insertion point.
	 */
	public static int binarySearch(int size, int value, int[] array) {
		int low = 0;
		int high = size - 1;
		while (low <= high) {
			// The unsigned shift halves the sum correctly even if it overflows int.
			int middle = (low + high) >>> 1;
			if (array[middle] < value) {
				low = middle + 1;
			} else if (array[middle] > value) {
				high = middle - 1;
			} else {
				return middle;
			}
		}
		// A miss returns the complement of the insertion point, always negative: 5 in {1,3,7} ends
		// with low 2 and returns -3.
		return ~low;
	}

	public static List<String> copyOf(List<?> people) {
		List<String> names = new ArrayList<>(people.size());
		for (Object person : people) {
			names.add(String.valueOf(person));
		}
		return names;
	}

	public static List<String> addAll(List<String> first, List<String> second) {
		// Both inputs are left unchanged; the result is a new list.
		List<String> all = new ArrayList<>(first);
		all.addAll(second);
		return all;
	}

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public abstract void onFontRetrieved(Typeface typeface, boolean fromProvider);

	public abstract void onFontRetrievalFailed(int reason);

	public void onTypefaceLoaded(Typeface typeface) {
		onFontRetrieved(typeface, false);
	}
}
