/*
 * Reports how one HttpRequest ended, with the server's log and trace ids and the HTTP status.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The outcome of an HttpRequest; status is the HTTP status (400 for a transport failure).
 */
public interface ResponseCallback {
    void onSuccess(HttpResponse response, String logId, String traceId, int status);

    void onFailure(Exception exception, String logId, String traceId, int status);
}
