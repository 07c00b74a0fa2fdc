/*
 * Exposes the integer values of protocol enums as int constants, so callers can compare status and
 * conversation-type codes as plain ints. Each value is read once from getValue when its nested
 * class is initialised.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.ConversationType;
import com.bytedance.im.core.proto.StatusCode;

public class ImConstants {
    /**
     * Server status codes. Being abstract stops this constant holder from being instantiated.
     */
    public abstract static class StatusCodes {
        public static final int STATUS_OK = StatusCode.OK.getValue();
        public static final int STATUS_INVALID_TOKEN = StatusCode.INVALID_TOKEN.getValue();
        public static final int STATUS_EXPIRED_TOKEN = StatusCode.EXPIRED_TOKEN.getValue();
        public static final int STATUS_INVALID_TICKET = StatusCode.INVALID_TICKET.getValue();
        public static final int STATUS_INVALID_REQUEST = StatusCode.INVALID_REQUEST.getValue();
        public static final int STATUS_INVALID_CMD = StatusCode.INVALID_CMD.getValue();
        public static final int STATUS_SERVER_ERR = StatusCode.SERVER_ERR.getValue();
        public static final int STATUS_TARGET_CONVERSATION_NOT_EXIST = StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST.getValue();
    }

    /**
     * Conversation type codes that match the protocol ConversationType values.
     */
    public abstract static class ConversationTypes {
        public static final int ONE_TO_ONE = ConversationType.ONE_TO_ONE_CHAT.getValue();
        public static final int GROUP = ConversationType.GROUP_CHAT.getValue();
        public static final int LIVE = ConversationType.LIVE_CHAT.getValue();
        public static final int BROADCAST = ConversationType.BROADCAST_CHAT.getValue();
    }
}
