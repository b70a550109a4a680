/*
 * Immutable holder for a PrimaryItem, a MenuBuilder and an int position, all set once in the
 * constructor.
 */
package unnamed;

public final class ComponentBundle {
	public final PrimaryItem primary;
	public final MenuBuilder secondary;
	public final int position;

	public ComponentBundle(PrimaryItem primary, MenuBuilder secondary, int position) {
		this.primary = primary;
		this.secondary = secondary;
		this.position = position;
	}
}
