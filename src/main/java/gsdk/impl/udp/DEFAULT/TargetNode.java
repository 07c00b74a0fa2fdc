/*
 * Holds a host and port from the strategy's targets; toString gives host:port, which UdpSession
 * uses in its labels and in the report's target field.
 */
package gsdk.impl.udp.DEFAULT;

import com.google.gson.annotations.SerializedName;

/** A node to probe: a UDP echo service. */
public class TargetNode {
    @SerializedName("host")
    private String host;

    @SerializedName("port")
    private int port;

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
