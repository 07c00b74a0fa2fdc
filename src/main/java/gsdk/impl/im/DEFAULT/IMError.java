/*
 * Error value of the IM core. The constructors fix the code, the protocol status and the text.
 * withCheck adds the content check's verdict and a log id afterwards and returns the same object,
 * so it can be chained right after construction, as ImPacket.toError does.
 */
package gsdk.impl.im.DEFAULT;

/**
 * An error of the IM core: an IMErrorCode value (code), the protocol status (statusCode, 0 for a
 * local error), a text (status), and the content check's verdict (checkCode, checkMsg).
 */
public class IMError {
    private final int code;
    private final int statusCode;
    private final String status;
    private long checkCode;
    private String checkMsg;
    private String logId;

    public IMError(int code, String status) {
        this(code, 0, status);
    }

    public IMError(int code, int statusCode, String status) {
        this.code = code;
        this.statusCode = statusCode;
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public long getCheckCode() {
        return checkCode;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public String getLogId() {
        return logId;
    }

    /**
     * Package-private and mutating: it overwrites checkCode, checkMsg and logId on this instance,
     * not on a copy. Until it is called, checkCode stays 0 and checkMsg and logId stay null.
     */
    IMError withCheck(long checkCode, String checkMsg, String logId) {
        this.checkCode = checkCode;
        this.checkMsg = checkMsg;
        this.logId = logId;
        return this;
    }

    @Override
    public String toString() {
        // logId is left out of this text.
        return "IMError{code=" + code + ", statusCode=" + statusCode + ", status=" + status
                + ", checkCode=" + checkCode + ", checkMsg=" + checkMsg + '}';
    }
}
