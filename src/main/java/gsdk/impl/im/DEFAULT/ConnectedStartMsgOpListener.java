/*
 * Wraps a message-operation callback so that, when the connection was down as the wrapper was
 * built, a successful operation makes the message's conversation session do an inner pull, but
 * only if that session exists and is active.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;

public class ConnectedStartMsgOpListener extends MsgOpCallback {
    /**
     * Read once, when the object is built, so a reconnect before the callback arrives still leads
     * to the pull.
     */
    private boolean connectedAtStart = WsConnectionManager.getInstance().isWsConnected();
    
    public ConnectedStartMsgOpListener(ImItem message, MsgOpListener listener) {
        super(message, listener);
    }

    @Override
    public void onSuccess(ImItem message) {
        super.onSuccess(message);

        if (!connectedAtStart && message != null) {
            ImLogger.logDebug("BroadcastMsgOpListenerProxy onSuccess, find mWsConnectedAtStart=false, try to performInnerPull");
            ConversationSession session = ConversationRegistry.getInstance().getSession(message.getConversationId());
            if (session != null && session.isActive()) {
                session.performInnerPull();
            }
        }
    }
}
