/*
 * An abstract class with no members, extending only Object.
 */
package unnamed;

public abstract class ThemedBaseView {
}
