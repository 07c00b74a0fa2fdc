package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Configuration provider interface
 */
public interface ConfigProvider {

    /**
     * Get configuration JSON object
     *
     * @return configuration JSON object, may be null
     */
    @Nullable
    JSONObject getConfig();

    /**
     * Apply configuration JSON object
     *
     * @param config configuration JSON object, may be null
     * @return result of applying the config
     */
    boolean applyConfig(@Nullable JSONObject config);

    /**
     * Unlike getConfig and applyConfig, this has no Javadoc or nullability annotation, so the
     * interface fixes neither the id's format nor its null handling.
     */
    String getSessionId();

    /**
     * Get the process name
     *
     * @return process name
     */
    String getProcessName();

    /**
     * Check if in foreground status
     *
     * @return true if in foreground
     */
    boolean isForeground();

    /**
     * Check if upload is enabled
     *
     * @return true if upload is enabled
     */
    boolean isUploadEnabled();

    /**
     * Check if the provider is running
     *
     * @return true if running
     */
    boolean isRunning();
}
