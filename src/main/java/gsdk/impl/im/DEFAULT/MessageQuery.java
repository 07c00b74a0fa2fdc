/*
 * Readiness flags plus a message-record query; the session bridge returns one from getStatus.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;

public interface MessageQuery {
    boolean isReady();
    boolean isEnabled();
    List<MessageRecord> queryMessages(Object query);
}
