/*
 * Parses a string into a MemoryRecord; as written it returns null for every input and never
 * throws.
 */
package gsdk.impl.core.DEFAULT;

import androidx.annotation.Nullable;

import org.json.JSONException;

public class RecordParser {

    @Nullable
    public static MemoryRecord parse(String value) throws JSONException {
        return null;
    }
}
