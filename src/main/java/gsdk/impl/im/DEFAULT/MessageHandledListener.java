/*
 * Callback invoked with an item once that item has been handled.
 */
package gsdk.impl.im.DEFAULT;

public interface MessageHandledListener {
    void onMessageHandled(ImItem body);
}
