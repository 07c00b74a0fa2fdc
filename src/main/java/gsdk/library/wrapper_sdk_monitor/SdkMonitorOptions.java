/*
 * Holds only the Extras interface, which carries what a module adds to each event; the private
 * constructor prevents instances.
 */
package gsdk.library.wrapper_sdk_monitor;

import java.util.Map;

/** The SDK monitor's init options (SdkMonitor.init with a context). */
public final class SdkMonitorOptions {
    private SdkMonitorOptions() {
    }

    /** What a module adds to each of its monitor events: getHeader() a header of fixed fields, getChannel() a channel. */
    public interface Extras {
        Map<String, String> getHeader();

        String getChannel();
    }
}
