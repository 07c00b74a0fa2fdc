/*
 * Gives a fresh MemoryConfig on each call, built from MemoryConfig's default interval and
 * threshold and fixed flags.
 */
package gsdk.library.wrapper_apm;

/**
 * MemoryConfig's defaults: collect every 120 s, check the top at 0.8, stop in the background, no
 * real-time memory, no upload.
 */
public class DefaultMemoryConfigProvider implements MemoryConfigProvider {
    @Override
    public MemoryConfig getMemoryConfig() {
        return new MemoryConfig(MemoryConfig.DEFAULT_COLLECTION_INTERVAL, MemoryConfig.DEFAULT_TOP_CHECK_THRESHOLD,
                true, false, false, false);
    }
}
