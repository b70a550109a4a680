package unnamed;

/**
 * The menu item a popup belongs to.
 */
public final class MenuPopupAnchor {
	public final MenuItemData settings;

	public MenuPopupAnchor(MenuItemData settings) {
		this.settings = settings;
	}
}
