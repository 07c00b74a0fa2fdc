package gsdk.library.wrapper_net;

/**
 * 通道事件监听器
 */
public interface ChannelEventListener {

    /**
     * start event
     */
    void onStart();

    /**
     * stop event
     */
    void onStop();

    /**
     * error event
     *
     * @param exception 异常
     */
    void onError(Throwable exception);
}
