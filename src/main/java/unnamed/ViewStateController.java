/*
 * Keeps the last integer state set; setting it does nothing more than store it.
 */
package unnamed;

public abstract class ViewStateController {
	public int currentState;

	public void setViewState(int state) {
		this.currentState = state;
	}
}
