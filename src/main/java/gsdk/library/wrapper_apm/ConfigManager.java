/*
 * Caches the latest remote config and derives the launch switch from it. getInstance creates the
 * single instance lazily and registers it with ApmConfigManager at that moment.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * The switches of the monitor's tools from its remote config: the launch trace runs while the config
 * holds "launch_trace_enable": true, the native memory-map dump while it holds "native_map_dump_enable":
 * true (both off until a config says so), every "native_map_dump_interval" seconds.
 */
public final class ConfigManager implements ConfigListener {
    private static volatile ConfigManager instance;

    private volatile LaunchConfig launchConfig = new LaunchConfig(false);
    private volatile JSONObject config = new JSONObject();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        // Double-checked locking: the volatile field makes the built instance visible, and the
        // lock ensures only one is created and registered.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                    ApmConfigManager.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    boolean isNativeMapDumpEnabled() {
        return config.optBoolean("native_map_dump_enable", false);
    }

    long getNativeMapDumpInterval(long defaultSeconds) {
        long seconds = config.optLong("native_map_dump_interval", defaultSeconds);
        // A missing, zero or negative value gives the default, e.g. with a default of 60 a
        // configured -5 yields 60.
        return seconds > 0 ? seconds : defaultSeconds;
    }

    @Override
    public void onConfigChanged(JSONObject config, boolean current) {
        // A null config resets both the stored object and the launch switch, turning every switch
        // off; the current flag is not read.
        this.config = config != null ? config : new JSONObject();
        launchConfig = new LaunchConfig(config != null && config.optBoolean("launch_trace_enable", false));
    }

    /** Whether the launch trace runs. */
    public static final class LaunchConfig {
        private final boolean enabled;

        LaunchConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
