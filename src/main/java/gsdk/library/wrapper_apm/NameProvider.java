/*
 * Contract for an object that reports a name as a string.
 */
package gsdk.library.wrapper_apm;

public interface NameProvider {
    String getName();
}
