/*
 * An empty interface; popups store values of this type.
 */
package unnamed;

public interface MenuState {
}
