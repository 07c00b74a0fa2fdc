/*
 * Holds share settings read from JSON by Gson, with each annotation naming the field's JSON key.
 */
package gsdk.impl.share.DEFAULT;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TTShareConfig {

    @SerializedName("enable")
    public boolean enable;

    /**
     * With no annotation, Gson's default naming reads this from the key appId.
     */
    public String appId;

    @SerializedName("panelId")
    public String panelId;

    @SerializedName("dimAmount")
    public String dimAmount;

    @SerializedName("share_keys")
    public JsonObject shareKeys;

    @Override
    public String toString() {
        // Leaves out dimAmount and labels shareKeys as keys.
        return "TTShareConfig{" +
                "enable=" + enable +
                ", appId='" + appId + '\'' +
                ", panelId='" + panelId + '\'' +
                ", keys=" + shareKeys +
                '}';
    }
}
