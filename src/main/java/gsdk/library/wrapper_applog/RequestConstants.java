/*
 * Shared request constants: the request id key and two numeric result codes.
 */
package gsdk.library.wrapper_applog;

public interface RequestConstants {
    String REQ_ID_KEY = "req_id";
    int RESULT_OK = 0;
    int RESULT_TIMEOUT = 2;
}
