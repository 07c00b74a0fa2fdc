/*
 * A static shortcut that reads the interval from ConfigManager's shared instance.
 */
package gsdk.library.wrapper_apm;

/** Values of the monitor's remote config for its native tools. */
public final class RemoteSettings {
    private RemoteSettings() {
    }

    /** Seconds between two native memory-map dumps; defaultSeconds when the config gives none. */
    public static long getDumpIntervalSeconds(long defaultSeconds) {
        return ConfigManager.getInstance().getNativeMapDumpInterval(defaultSeconds);
    }
}
