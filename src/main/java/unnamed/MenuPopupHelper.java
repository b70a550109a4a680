/*
 * Takes a menu state and can be dismissed; MenuPopupBase calls dismiss.
 */
package unnamed;

public interface MenuPopupHelper {
	void setMenuState(MenuState menuState);

	void dismiss();
}
