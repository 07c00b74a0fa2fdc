/*
 * Receives message events; ImClient hands one out through getMessageReceiveListener.
 */
package gsdk.impl.im.DEFAULT;

public interface MessageReceiveListener {
    void onMessageReceived(MessageEvent event);
}
