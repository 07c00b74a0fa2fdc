/*
 * A request carries a fixed command and an optional callback. send hands the request, its body and
 * the inbox id to the WsRequestSender singleton, and the answer comes back through handleResponse.
 * Subclasses decide success with isSuccess and report through deliver, deliverFailure or
 * deliverError. Each of these posts to the main thread and does nothing when there is no callback.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.RequestBody;

/**
 * One request of the IM protocol: a command and its body, sent through WsRequestSender, and the
 * handling of its response. Subclasses tell which responses count as success and take the result out
 * of them; the result reaches the callback on the main thread.
 */
public abstract class ImRequest<T> {
    protected final int cmd;
    private final ResultCallback<T> callback;
    private int retries;

    public ImRequest(int cmd, ResultCallback<T> callback) {
        this.cmd = cmd;
        this.callback = callback;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Sends body; requestId is the inbox the request is about.
     */
    public void send(RequestBody body, int requestId) {
        WsRequestSender.getInstance().send(this, body, requestId);
    }

    public abstract void handleResponse(ImPacket item, Runnable error);

    public boolean isSuccess(ImPacket item) {
        return item != null && item.isOk();
    }

    /**
     * Whether a request that got no answer may be sent once more.
     */
    public boolean isRetryable() {
        return false;
    }

    /**
     * True at most once per request, and never unless isRetryable. The first call sees 0 < 1 and
     * moves retries to 1, and the next sees 1 < 1. A non-retryable request leaves the counter at
     * 0, since && stops before the increment.
     */
    boolean takeRetry() {
        return isRetryable() && retries++ < 1;
    }

    protected void deliver(final T result) {
        if (callback != null) {
            TaskRunner.postToMain(() -> callback.onSuccess(result));
        }
    }

    protected void deliverFailure(ImPacket item) {
        // A missing packet still yields an error, taken from an empty ImPacket.
        deliverError(item == null ? new ImPacket(null).toError() : item.toError());
    }

    protected void deliverError(final IMError error) {
        if (callback != null) {
            TaskRunner.postToMain(() -> callback.onError(error));
        }
    }
}
