/*
 * Receives the URL of a clicked link; SelectionListener implements it.
 */
package unnamed;

public interface LinkClickListener {
	void onLinkClick(String url);
}
