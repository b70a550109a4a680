package unnamed;

/**
 * Told to refresh a view's switch texts or text, for example once emoji support is ready.
 */
public abstract class RefreshListener {
	public abstract void refreshSwitch();

	public abstract void refreshText();
}
