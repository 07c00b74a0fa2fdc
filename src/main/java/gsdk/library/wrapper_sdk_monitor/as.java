package gsdk.library.wrapper_sdk_monitor;

import java.util.Map;

/** The SDK monitor's init options (at.a with a context). */
public final class as {
    private as() {
    }

    /** What a module adds to each of its monitor events: b() a header of fixed fields, a() a channel. */
    public interface c {
        Map<String, String> b();

        String a();
    }
}
