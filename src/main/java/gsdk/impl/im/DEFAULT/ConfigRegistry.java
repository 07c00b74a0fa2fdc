/*
 * Keeps one shared provider of IM business settings, starting from a default instance. register
 * swaps it in and ignores null, so get never returns null.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Holds the provider of the business settings that the IM core reads (page sizes, list filters).
 */
public class ConfigRegistry {
    private static volatile ImServiceConfigProvider provider = new ImServiceConfigProvider();

    public static void register(ImServiceConfigProvider configProvider) {
        if (configProvider != null) {
            provider = configProvider;
        }
    }

    public static ImServiceConfigProvider get() {
        return provider;
    }
}
