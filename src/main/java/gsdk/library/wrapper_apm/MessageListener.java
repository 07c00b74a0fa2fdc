/*
 * Callback that receives one event as a plain string.
 */
package gsdk.library.wrapper_apm;

public interface MessageListener {
    void onMessage(String event);
}
