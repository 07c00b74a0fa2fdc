/*
 * Hook called when the WebSocket fails; WsHelper installs one that starts polling and schedules a
 * reconnect.
 */
package gsdk.impl.im.DEFAULT;

public interface WsFailureDetector {
    // ws失败时触发回调
    boolean onWsFailDetected();
}
