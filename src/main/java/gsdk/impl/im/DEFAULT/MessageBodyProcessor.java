/*
 * Contract for checking, typing, handling and transforming message bodies; the session bridge
 * exposes one through getSettings.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.MessageBody;

public interface MessageBodyProcessor {
    boolean isSupported(ImItem body);
    int resolveType(ImItem body);
    void handleBody(MessageBody body);

    MessageBody transformBody(MessageBody body, int bodyType);
}
