/*
 * Wraps a code and a message into a GSDKError unchanged; no code is mapped or checked, so callers
 * pass the local push codes themselves.
 */
package gsdk.impl.push.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns a failure of the push module into the error the game gets: the local push's own code (-1004 the
 * limit of scheduled local pushes, -1002 a bad argument) with its message.
 */
public final class PushInnerTools {
    private PushInnerTools() {
    }

    public static GSDKError convert(int code, String message) {
        return new GSDKError(code, message);
    }
}
