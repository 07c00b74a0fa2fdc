/*
 * Describes which attachment failed and why, in a short text such as "unreadable file", "no url"
 * or "status " followed by the HTTP status.
 */
package gsdk.impl.im.DEFAULT;

/**
 * A failed upload of the attachment at index of a message.
 */
public class UploadError {
    private final String msgUuid;
    private final int index;
    private final String reason;

    public UploadError(String msgUuid, int index, String reason) {
        this.msgUuid = msgUuid;
        this.index = index;
        this.reason = reason;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public int getIndex() {
        return index;
    }

    public String getReason() {
        return reason;
    }
}
