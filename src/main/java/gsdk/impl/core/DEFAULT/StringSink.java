/*
 * Contract for sending string content, plus a check result.
 */
package gsdk.impl.core.DEFAULT;

public interface StringSink extends ResultProvider {
    void send(String content);
}
