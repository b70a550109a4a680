/*
 * Exposes a menu item's checked state setter and its overflow flag.
 */
package unnamed;

public interface MenuItemData {
	void setChecked(boolean checked);

	boolean isOverflowEnabled();
}
