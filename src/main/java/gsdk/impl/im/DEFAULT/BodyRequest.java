/*
 * An IM request whose result is pulled out of the response body by a function the caller gives.
 * Success needs an OK packet, a body and a non-null extraction, and requests of this kind report
 * themselves as retryable.
 */
package gsdk.impl.im.DEFAULT;

import java.util.function.Function;

import com.bytedance.im.core.proto.ResponseBody;

/**
 * A request whose result is one part of the response body, taken out by extract; an OK packet whose
 * part is missing is a failure.
 */
public class BodyRequest<T> extends ImRequest<T> {
    private final Function<ResponseBody, T> extract;

    public BodyRequest(int cmd, ResultCallback<T> callback, Function<ResponseBody, T> extract) {
        super(cmd, callback);
        this.extract = extract;
    }

    @Override
    public void handleResponse(ImPacket item, Runnable error) {
        if (isSuccess(item)) {
            // extract already ran once inside isSuccess and runs again here, so it must give the
            // same answer both times for the delivered value to match the check.
            deliver(extract.apply(item.response().body));
        } else {
            deliverFailure(item);
        }
    }

    @Override
    public boolean isSuccess(ImPacket item) {
        return super.isSuccess(item) && item.response().body != null && extract.apply(item.response().body) != null;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
