/*
 * Thin static pass-through to android.os.Trace; every beginSection must be matched by endSection
 * on the same thread.
 */
package gsdk.library.wrapper_apm;

import android.os.Trace;

/**
 * Marks sections of the library's work in the system trace.
 */
public final class ApmTrace {
    private ApmTrace() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
