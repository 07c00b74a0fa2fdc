/*
 * Shared constants for a WebSocket channel: connection state codes, status codes, close codes and
 * close reason texts, with no logic or state of their own.
 */
package gsdk.library.wrapper_net;

public class WsConstants {
    /**
     * Seven connection states as distinct ints from 0 to 6; idle is 0, the default value of an
     * uninitialised int field.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CLOSING = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_RETRYING = 6;

    public class HttpStatus {
        /**
         * Success is 0 here, not 200, so a check against STATUS_OK compares with 0.
         */
        public static final int STATUS_OK = 0;
        public static final int STATUS_404 = 404;
        public static final int STATUS_409 = 409;
        public static final int STATUS_410 = 410;
        public static final int STATUS_411 = 411;
        public static final int STATUS_412 = 412;
        public static final int STATUS_413 = 413;
        public static final int STATUS_414 = 414;
        public static final int STATUS_415 = 415;
        public static final int STATUS_416 = 416;
        public static final int STATUS_417 = 417;
        public static final int STATUS_510 = 510;
        public static final int STATUS_511 = 511;
        public static final int STATUS_512 = 512;
        public static final int STATUS_513 = 513;
        public static final int STATUS_514 = 514;
    }

    /**
     * CloseCode and CloseReason are package-private, so only code in this package can refer to
     * them.
     */
    class CloseCode {
        /**
         * 1000 and 1001 are the WebSocket codes for a normal closure and for an endpoint going
         * away.
         */
        public static final int CLOSE_NORMAL = 1000;
        public static final int CLOSE_GOING_AWAY = 1001;
    }

    class CloseReason {
        public static final String NORMAL_CLOSE_REASON = "normal close";
        public static final String ABNORMAL_CLOSE_REASON = "abnormal close";
    }
}
