/*
 * Implemented by SettingsPanel, whose refresh rereads settings into its switches.
 */
package unnamed;

public interface MainPagerController {
	void refresh();
}
