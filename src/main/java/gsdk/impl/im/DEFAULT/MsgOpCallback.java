/*
 * Turns the internal ResultCallback outcome into a MsgOpResult plus the message as an IMMessage
 * for the listener. Before that, it reports to ImMonitor under "sendMsg" with the time since init.
 * Without init the start time stays 0 and nothing goes to the monitor, though the listener is
 * still told.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.IMConstants;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

/**
 * Tells a MsgOpListener the outcome of an operation on a message, as a MsgOpResult (code 0 on
 * success) with the message. init marks the message as sending and starts the "sendMsg" timing.
 */
public class MsgOpCallback implements ResultCallback<ImItem> {
    private final ImItem message;
    private final MsgOpListener listener;
    private long startTime;

    public MsgOpCallback(ImItem message, MsgOpListener listener) {
        this.message = message;
        this.listener = listener;
    }

    public void init() {
        startTime = System.currentTimeMillis();
        if (message != null) {
            message.setMsgStatus(IMConstants.MsgSendStatus.SENDING);
        }
    }

    @Override
    public void onSuccess(ImItem result) {
        // The operation's own result is preferred, and the message given at construction is used
        // when the result is null.
        ImItem item = result != null ? result : message;
        if (startTime > 0) {
            ImMonitor.monitorRateAndCost("sendMsg", true, System.currentTimeMillis() - startTime, null);
        }
        if (listener != null) {
            MsgOpResult opResult = new MsgOpResult();
            opResult.messageIdentifier = item == null ? null : item.getUuid();
            listener.onResult(opResult, ConversationConverter.toIMMessage(item));
        }
    }

    @Override
    public void onError(IMError error) {
        if (startTime > 0) {
            ImMonitor.monitorStatus("sendMsg", error, System.currentTimeMillis() - startTime);
        }
        if (listener != null) {
            // A null error still produces a failure result, with code -179999 and status code 0.
            MsgOpResult opResult = error == null ? new MsgOpResult(-179999, 0L, null)
                    : new MsgOpResult(error.getCode(), error.getStatusCode(), error.getCheckCode(), error.getCheckMsg(), error.getStatus());
            opResult.logId = error == null ? null : error.getLogId();
            // The block list status comes from the check code just set, so it follows the error's
            // checkCode.
            opResult.blockListStatus = IMConstants.checkCodeToBlockStatus(opResult.checkCode);
            // On failure the identifier and message come from the constructor's message, not from
            // any result.
            opResult.messageIdentifier = message == null ? null : message.getUuid();
            listener.onResult(opResult, ConversationConverter.toIMMessage(message));
        }
    }
}
