/*
 * Adapts the internal ResultCallback of a conversation request to the public
 * ConversationOpListener, converting a ConversationInfo or an IMError into the listener's types.
 * The start time is taken when the callback is built, so the cost reported to ImMonitor runs from
 * construction to the answer. A tag, when set, wins over the operation name as the metric key.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;

/**
 * Tells a ConversationOpListener the outcome of a conversation operation: code 0 and the
 * conversation on success. A tag or an operation name makes the outcome an ImMonitor metric.
 */
public class ConversationOpCallback implements ResultCallback<ConversationInfo> {
    private final ConversationOpListener listener;
    /**
     * Captured at construction, so build the callback just before sending; otherwise the reported
     * cost includes the delay.
     */
    private final long startTime = System.currentTimeMillis();
    private String tag;
    private String operationName;

    public ConversationOpCallback(ConversationOpListener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    private String metric() {
        // Null when neither was set, and then nothing is reported to ImMonitor.
        return tag != null ? tag : operationName;
    }

    @Override
    public void onSuccess(ConversationInfo result) {
        if (metric() != null) {
            ImMonitor.monitorRateAndCost(metric(), true, System.currentTimeMillis() - startTime, null);
        }
        if (listener != null) {
            listener.onResult(new ConversationOpResult(0), ConversationConverter.convert(result));
        }
    }

    @Override
    public void onError(IMError error) {
        if (metric() != null) {
            ImMonitor.monitorStatus(metric(), error, System.currentTimeMillis() - startTime);
        }
        if (listener != null) {
            // On error the listener gets no conversation, only the result converted from the
            // error.
            listener.onResult(ConversationConverter.toOpResult(error), null);
        }
    }
}
