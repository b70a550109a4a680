/*
 * A single-method interface taking a ContainerUtils instance.
 */
package unnamed;

public interface Initializer {
	void initialize(ContainerUtils containerUtils);
}
