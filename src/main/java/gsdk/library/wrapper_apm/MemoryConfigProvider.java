/*
 * Supplies a MemoryConfig instance to code that needs memory collection settings.
 */
package gsdk.library.wrapper_apm;

public interface MemoryConfigProvider {
    MemoryConfig getMemoryConfig();
}
