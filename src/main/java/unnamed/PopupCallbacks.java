/*
 * An empty interface; MenuPopupBase takes one but does not keep it.
 */
package unnamed;

public interface PopupCallbacks {
}
