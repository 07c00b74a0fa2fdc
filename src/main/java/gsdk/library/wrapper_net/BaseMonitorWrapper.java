/*
 * Holds no state of its own: each getter and setter goes straight to the BaseMonitor given at
 * construction, so subclasses built on one monitor see each other's writes.
 */
package gsdk.library.wrapper_net;

/**
 * A view of a monitor that hands every call on to it, so that several views share one state.
 */
public class BaseMonitorWrapper {
    private final BaseMonitor monitor;

    protected BaseMonitorWrapper(BaseMonitor monitor) {
        this.monitor = monitor;
    }

    public boolean isAvailable() {
        return monitor.isAvailable();
    }

    public void setAvailable(boolean available) {
        monitor.setAvailable(available);
    }

    public SignalQuality getQuality() {
        return monitor.getQuality();
    }

    public void setQuality(SignalQuality quality) {
        monitor.setQuality(quality);
    }
}
