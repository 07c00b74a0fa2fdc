/*
 * Static forwarders only: each method passes its arguments unchanged to a method of IlIlllIiI and
 * adds no logic. uploadBytes and requestUrl both name the library's request by the same long call
 * id and differ only in what they pass with it, status and body or an error text.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.gameprotect.IlIlllIiI;

/**
 * The Java side of the calls into the game-protect library: the answers of the HTTP requests that
 * the library asked for (HttpRequests), the native-crash notice and the library's state for crash
 * dumps.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    /** The answer (HTTP status and body) of the library's request callId. */
    public static void uploadBytes(long callId, String status, String body) {
        IlIlllIiI.a(callId, status, body);
    }

    /** The failure of the library's request callId. */
    public static void requestUrl(long callId, String error) {
        IlIlllIiI.a(callId, error);
    }

    /** Tells the library a native crash happened, so it prepares its report. */
    public static void initReporter() {
        IlIlllIiI.b();
    }

    /** The library's state, attached to native crash logs ("ByteVmDump"). */
    public static String getSdkInfo() {
        return IlIlllIiI.a();
    }
}
