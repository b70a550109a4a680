/*
 * Checked exception for a failure while setting up a StaticLayout. It appends the cause's message
 * to its own and keeps the cause.
 */
package unnamed;

public final class StaticLayoutException extends Exception {
	public StaticLayoutException(Exception exception) {
		super("Error thrown initializing StaticLayout " + exception.getMessage(), exception);
	}
}
