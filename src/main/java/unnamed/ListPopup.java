/*
 * Contract for a list popup: show, dismiss, report whether it is showing, and expose its list
 * content.
 */
package unnamed;

public interface ListPopup {
	void show();
	boolean isShowing();
	ListContent getListView();
	void dismiss();
}
