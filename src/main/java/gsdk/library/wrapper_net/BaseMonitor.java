/*
 * Both fields are volatile, so readers on other threads see the latest write without locking.
 * Availability starts true and quality UNKNOWN, and a null quality is stored as UNKNOWN, so
 * getQuality never returns null.
 */
package gsdk.library.wrapper_net;

/**
 * What is known of the network the long connections run on: whether it is available and how well
 * the connections fare on it (pongs in time are GOOD, heartbeat timeouts and errors POOR).
 */
public class BaseMonitor {
    private volatile boolean available = true;
    private volatile SignalQuality quality = SignalQuality.UNKNOWN;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public SignalQuality getQuality() {
        return quality;
    }

    public void setQuality(SignalQuality quality) {
        this.quality = quality == null ? SignalQuality.UNKNOWN : quality;
    }
}
