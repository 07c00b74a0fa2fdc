/*
 * A single static init gives one new-friend handler and one new-message handler to the
 * WsRequestSender singleton.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Registers the handlers of the commands the IM server pushes; runs once, when ImClient is made.
 */
public class ImInitializer {
    public static void init() {
        WsRequestSender.getInstance().registerHandler(new NewFriendNotifyHandler());
        WsRequestSender.getInstance().registerHandler(new NewMessageNotifyHandler());
    }
}
