package gsdk.library.wrapper_apm;

import java.util.Map;

/**
 * Provider of extra info, label and timestamp.
 */
public interface ExtraInfoProvider {

    /**
     * Get the extra info
     *
     * @return extra info
     */
    Map<String, String> getExtras();

    /**
     * Get the custom label
     *
     * @return custom label
     */
    String getLabel();

    /**
     * Get the timestamp
     *
     * @return timestamp
     */
    long getTimestamp();
}
