/*
 * Declares the operations a session object exposes: identity and type getters, paging and size
 * setters, item and message handling, stat and data recording, and an HTTP path through getUrl,
 * getHeaders, getToken and sendRequest, whose HttpRequest and ResponseCallback types match
 * ImTokenClient.sendRequest.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;
import java.util.Map;

public interface ImSession {

    long getId();

    String getName();

    int getType();

    void reset();

    MessageBodyProcessor getSettings();

    void recordStat(int action, long requestId, long cost);

    void setBounds(int startTime, int endTime);

    void setRange(int start, int size);

    void setState(int size);

    MessageQuery getStatus();

    void setSize(int total, int waiting);

    boolean isActive();

    boolean isConnected();

    void setItems(List<ImItem> items);

    boolean handleMessage(final ConversationInfo info);

    void recordData(int action, long requestId, String channel, byte[] data);

    Map<String, String> getHeaders();

    String getToken();

    void sendRequest(HttpRequest request, ResponseCallback callback);

    String getUrl();
}
