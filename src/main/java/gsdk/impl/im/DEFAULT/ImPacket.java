/*
 * Wraps one server Response and reads it null-safely: isOk, getCmd and getSequenceId treat a
 * missing response or field as not OK or 0. toError turns a failed packet into an IMError whose
 * code is chosen from the status. IMSessionState.onPacketFailed reads response() directly.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.StatusCode;

/**
 * A response packet of the IM server, as a request or a command handler receives it.
 */
public class ImPacket {
    private final Response response;

    public ImPacket(Response response) {
        this.response = response;
    }

    public Response response() {
        return response;
    }

    public boolean isOk() {
        // OK only when a status is present and equals StatusCode.OK, so a missing status counts as
        // a failure.
        return response != null && response.status_code != null && response.status_code == StatusCode.OK.getValue();
    }

    public int getCmd() {
        return response == null || response.cmd == null ? 0 : response.cmd;
    }

    public long getSequenceId() {
        return response == null || response.sequence_id == null ? 0L : response.sequence_id;
    }

    /**
     * The IMError this packet stands for: the protocol status mapped to an IMErrorCode (a bad or
     * expired token to ACCESS_TOKEN_INVALID or ACCESS_TOKEN_EXPIRED, a missing conversation to
     * CONVERSATION_NOT_FOUND, else OTHER_ERROR); a packet that never came is a server error.
     */
    public IMError toError() {
        if (response == null) {
            return new IMError(-179999, ImConstants.StatusCodes.STATUS_SERVER_ERR, "no response");
        }
        // A missing status code is treated as a server error, like a missing response.
        int status = response.status_code == null ? ImConstants.StatusCodes.STATUS_SERVER_ERR : response.status_code;
        int code;
        if (status == ImConstants.StatusCodes.STATUS_INVALID_TOKEN) {
            code = -170004;
        } else if (status == ImConstants.StatusCodes.STATUS_EXPIRED_TOKEN) {
            code = -170005;
        } else if (status == ImConstants.StatusCodes.STATUS_TARGET_CONVERSATION_NOT_EXIST) {
            code = -170001;
        } else {
            code = -179999;
        }
        // The check verdict is set to 0 and null, and only the server's log id is kept. For
        // example, a packet with the expired-token status gives code -170005, that status and the
        // server's error_desc.
        return new IMError(code, status, response.error_desc).withCheck(0L, null, response.log_id);
    }
}
