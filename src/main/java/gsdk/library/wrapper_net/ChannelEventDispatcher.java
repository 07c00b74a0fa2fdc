/*
 * A process-wide forwarder of start, stop and error events to one replaceable listener. The
 * instance is created lazily through the nested holder class, and events that arrive while no
 * listener is set are dropped.
 */
package gsdk.library.wrapper_net;

public class ChannelEventDispatcher implements ChannelEventListener {

    private ChannelEventListener listener;

    private ChannelEventDispatcher() {
    }

    public static ChannelEventDispatcher getInstance() {
        return ChannelEventDispatcher.Holder.INSTANCE;
    }

    public void setListener(ChannelEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Reading the field once into a local keeps the null check and the call on the same
        // listener, even if setListener clears it in between.
        ChannelEventListener current = listener;
        if (current != null) {
            current.onStart();
        }
    }

    @Override
    public void onStop() {
        ChannelEventListener current = listener;
        if (current != null) {
            current.onStop();
        }
    }

    @Override
    public void onError(Throwable exception) {
        ChannelEventListener current = listener;
        if (current != null) {
            current.onError(exception);
        }
    }

    static final class Holder {

        private static final ChannelEventDispatcher INSTANCE = new ChannelEventDispatcher();

        private Holder() {
        }
    }
}
