/*
 * A no-op ExtraInfoProvider: every call returns an empty extras map, a null label and a zero
 * timestamp.
 */
package gsdk.library.wrapper_apm;

import java.util.Collections;
import java.util.Map;

public class EmptyExtraInfoProvider implements ExtraInfoProvider {
    @Override
    public Map<String, String> getExtras() {
        return Collections.emptyMap();
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }
}
