/*
 * Pairs a menu builder with an untyped target object; both are fixed at construction.
 */
package unnamed;

public final class MenuPresenterHolder {
	public final MenuBuilder menuBuilder;
	public final Object target;

	public MenuPresenterHolder(MenuBuilder menuBuilder, Object target) {
		this.menuBuilder = menuBuilder;
		this.target = target;
	}
}
