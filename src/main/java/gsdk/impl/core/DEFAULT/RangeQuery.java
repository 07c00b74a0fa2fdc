package gsdk.impl.core.DEFAULT;

import java.util.List;

import org.json.JSONObject;

/**
 * Contract for listing strings within a time range, with JSON metadata, plus a check result.
 */
public interface RangeQuery extends ResultProvider {
    List<String> queryRange( long min_time, long max_time, JSONObject meta);
}
