/*
 * Gson fills these fields from the strategy's config object. A field absent from the JSON stays 0
 * or null, so callers see 0 intervals and counts for anything the server omits. The getters only
 * return the fields.
 */
package gsdk.impl.udp.DEFAULT;

import com.google.gson.annotations.SerializedName;

/** The timing of a probing strategy; times and intervals in milliseconds. */
public class StrategyConfig {
    /** How often CPU, Wi-Fi signal and packet counts are sampled. */
    @SerializedName("sys_info_interval")
    private int sysInfoInterval;

    /** How often the frame rate is sampled. */
    @SerializedName("fps_interval")
    private int fpsInterval;

    /** How often a round of probes starts. */
    @SerializedName("detect_interval")
    private long detectInterval;

    /** The strategy holds from startTime to endTime (epoch milliseconds). */
    @SerializedName("start_time")
    private long startTime;

    /**
     * Epoch milliseconds like startTime; nothing here checks that the end comes after the start.
     */
    @SerializedName("end_time")
    private long endTime;

    /** The time between two packets of a probe. */
    @SerializedName("send_interval")
    private long sendInterval;

    /** The packets of a probe. */
    @SerializedName("send_count")
    private int sendCount;

    /** How long a probe waits for late echoes after its last packet. */
    @SerializedName("wait_time")
    private long waitTime;

    /** The text each packet carries. */
    @SerializedName("payload")
    private String payload;

    public int sysInfoInterval() {
        return sysInfoInterval;
    }

    public int fpsInterval() {
        return fpsInterval;
    }

    public long detectInterval() {
        return detectInterval;
    }

    public long startTime() {
        return startTime;
    }

    public long endTime() {
        return endTime;
    }

    public long sendInterval() {
        return sendInterval;
    }

    public int sendCount() {
        return sendCount;
    }

    public long waitTime() {
        return waitTime;
    }

    public String payload() {
        return payload;
    }

    /**
     * Leaves the payload out; the send part reads as count x interval, e.g. "send 10 x 200" for
     * ten packets 200 ms apart.
     */
    @Override
    public String toString() {
        return "StrategyConfig{sysInfo=" + sysInfoInterval + ", fps=" + fpsInterval + ", detect=" + detectInterval
                + ", " + startTime + ".." + endTime + ", send " + sendCount + " x " + sendInterval + ", wait "
                + waitTime + "}";
    }
}
