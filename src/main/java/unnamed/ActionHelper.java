package unnamed;

/**
 * Notification actions and people; the service has none, so addItem is never reached.
 */
public abstract class ActionHelper {
	public static void prepare() {
		// nothing to prepare: the service adds no actions
	}

	public static void addItem(Object item) {
		throw new UnsupportedOperationException("notification items are not supported: " + item);
	}
}
