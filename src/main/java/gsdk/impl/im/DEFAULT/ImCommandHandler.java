/*
 * Base for handlers of commands the server pushes: a subclass fixes its command number in the
 * constructor and receives each pushed body through onResponse, and ImInitializer registers the
 * instances with WsRequestSender.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.ResponseBody;

/**
 * Handles the packets of one command that the server pushes (no request waits for them).
 */
public abstract class ImCommandHandler {
    protected final int cmd;

    public ImCommandHandler(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * requestId is the inbox of the push.
     */
    public abstract void onResponse(int requestId, ResponseBody body);
}
