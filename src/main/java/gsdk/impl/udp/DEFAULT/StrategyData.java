/*
 * Pairs the config with the target list that Gson reads. config may be null when absent, while
 * targets() returns an empty list in place of null, so callers can loop without a check.
 */
package gsdk.impl.udp.DEFAULT;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** A probing strategy: its timing and the nodes to probe. */
public class StrategyData {
    @SerializedName("config")
    private StrategyConfig config;

    @SerializedName("targets")
    private List<TargetNode> targets;

    public StrategyConfig config() {
        return config;
    }

    public List<TargetNode> targets() {
        return targets == null ? Collections.<TargetNode>emptyList() : targets;
    }

    @Override
    public String toString() {
        return "StrategyData{config=" + config + ", targets=" + targets + "}";
    }
}
