/*
 * Carries the HTTP status of a failed reply inside an IOException, so it passes along I/O error
 * paths and still keeps the number.
 */
package gsdk.library.wrapper_utility;

import java.io.IOException;

/**
 * A reply whose HTTP status is not a success; callers read the status to tell server errors (5xx)
 * from the rest.
 */
public class HttpResponseException extends IOException {

    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
