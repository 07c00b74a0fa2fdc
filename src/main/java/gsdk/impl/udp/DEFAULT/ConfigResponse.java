/*
 * Gson fills the three fields from the response body. A missing field leaves code 0 and message
 * and data null, so a caller must check data for null before reading the strategy.
 */
package gsdk.impl.udp.DEFAULT;

import com.google.gson.annotations.SerializedName;

/** The answer of ConfigApi.getConfig: code 0 is success; data is null on failure. */
public class ConfigResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private StrategyData data;

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public StrategyData data() {
        return data;
    }
}
