/*
 * Performs an action for a menu item and closes menus on request.
 */
package unnamed;

public interface MenuBuilder {
	boolean performItemAction(MenuItemData item, Object presenter, int flags);

	void close(boolean closeAllMenus);
}
