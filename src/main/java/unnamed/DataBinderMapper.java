/*
 * Reports no dependencies by default: collectDependencies returns an immutable empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}
