package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registrations grouped by event name. A bag is live from its creation until close().
 */
public final class DisposableBag {
	public static final CopyOnWriteArrayList<DisposableBag> listeners = new CopyOnWriteArrayList<>();

	public final SimpleArrayMap<String, List<Registration>> groups = new SimpleArrayMap<>();

	public DisposableBag() {
		listeners.add(this);
	}

	public final synchronized void register(String event, Registration registration) {
		List<Registration> group = this.groups.get(event);
		if (group == null) {
			group = new ArrayList<>();
			this.groups.put(event, group);
		}
		group.add(registration);
	}

	public final synchronized void close() {
		listeners.remove(this);
		this.groups.clear();
	}

	/**
	 * Delivers the event to every live bag on the main thread.
	 */
	public static void dispatch(String event) {
		for (DisposableBag bag : listeners) {
			ContainerUtils.runOnMainThread(new DispatchRunnable(bag, 3, event));
		}
	}
}
