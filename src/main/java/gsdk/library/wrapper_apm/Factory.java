/*
 * Produces an instance of T on demand; ServiceLocator calls it lazily.
 */
package gsdk.library.wrapper_apm;

public interface Factory<T> {
    T create();
}
