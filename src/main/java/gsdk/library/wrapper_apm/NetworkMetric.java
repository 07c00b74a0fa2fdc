/*
 * A plain mutable holder with no checks, so each field keeps what its setter last stored. One
 * instance describes one request, filled field by field as the request's measures become known.
 */
package gsdk.library.wrapper_apm;

/**
 * The measures of one HTTP request: URL, start time, answer size and status, and the error code of
 * a failure (HttpMetricsHelper.fillErrorCode). Unset numbers read 0.
 */
public class NetworkMetric {
    private String url;
    private long startTime;
    private String message;
    /**
     * An int, so a body larger than Integer.MAX_VALUE bytes cannot be stored here.
     */
    private int contentLength;
    private int statusCode;
    private int errorCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
