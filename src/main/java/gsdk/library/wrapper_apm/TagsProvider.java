package gsdk.library.wrapper_apm;

import java.util.Map;

/**
 * Provider for tags
 */
public interface TagsProvider {

    /**
     * Get the tags
     *
     * @return tags
     */
    Map<String, String> getTags();
}
