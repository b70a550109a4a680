/*
 * Holds a popup menu's state, menu, pending helpers, selected index and anchor views in mutable
 * fields.
 */
package unnamed;

import android.view.View;

public abstract class PopupMenuOwner {
	public MenuState menuState;
	public MenuBuilder menu;
	public OverflowPopupHelper pendingPopup;
	public OverflowPopupHelper pendingMenu;
	public int selectedIndex;
	public View anchorOverride;
	public View fallbackAnchor;
}
