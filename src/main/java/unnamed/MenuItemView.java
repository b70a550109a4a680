/*
 * A view that can return the menu item data it shows.
 */
package unnamed;

public interface MenuItemView {
	MenuItemData getItemData();
}
