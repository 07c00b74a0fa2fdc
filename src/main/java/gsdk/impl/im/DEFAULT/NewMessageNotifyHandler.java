/*
 * Converts a pushed new-message body into an ImItem and passes it to ConversationManager when its
 * id is new.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ResponseBody;

/**
 * A message the server pushes (NEW_MSG_NOTIFY): stored like a synced message.
 */
public class NewMessageNotifyHandler extends ImCommandHandler {
    public NewMessageNotifyHandler() {
        super(IMCMD.NEW_MSG_NOTIFY.getValue());
    }

    @Override
    public void onResponse(int requestId, ResponseBody body) {
        // A push without a notice body is dropped, and requestId is not used.
        if (body == null || body.new_message_notify == null) {
            return;
        }
        ImItem item = ConversationConverter.fromBody(body.new_message_notify);
        // A message whose id EventDedup does not accept as new is not passed on.
        if (EventDedup.isNew(item.getMsgId())) {
            ConversationManager.getInstance().onMessagesReceived(java.util.Collections.singletonList(item), cmd);
        }
    }
}
