/*
 * An empty interface; DisposableBag groups values of this type.
 */
package unnamed;

public interface Registration {
}
