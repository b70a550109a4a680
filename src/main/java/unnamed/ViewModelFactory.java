/*
 * Contract for building a ViewModel of a given class, either plainly or with CreationExtras.
 */
package unnamed;

public interface ViewModelFactory {
	ViewModel create(Class modelClass);

	ViewModel createWithExtras(Class modelClass, CreationExtras extras);
}
