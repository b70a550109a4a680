/*
 * Always throws IllegalStateException, its message being the target's string form.
 */
package unnamed;

public abstract class ExceptionHelper {
	public static void fail(Object target) {
		throw new IllegalStateException(String.valueOf(target));
	}
}
