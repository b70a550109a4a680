/*
 * Abstract subclass of ThemedBaseView that adds no members of its own.
 */
package unnamed;

public abstract class ThemedOverlayBase extends ThemedBaseView {
}
