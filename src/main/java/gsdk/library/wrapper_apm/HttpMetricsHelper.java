/*
 * Fills a NetworkMetric from an HttpURLConnection in three stages: request details before the
 * call, response details after it, and an error code when an exception ends it. fillRequestInfo
 * stamps the start time at the moment it is called, so it belongs just before the request is sent.
 */
package gsdk.library.wrapper_apm;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 功能：HttpURLConnection的一些metric数据拼装
 */
public class HttpMetricsHelper {
    private static final ApmMonitor monitor = ApmMonitorFactory.getMonitor();

    public static void fillRequestInfo(NetworkMetric metric, HttpURLConnection connection) {
        metric.setUrl(connection.getURL().toString());
        metric.setStartTime(System.currentTimeMillis());
        metric.setMessage("");
    }

    public static void fillResponseInfo(NetworkMetric metric, HttpURLConnection connection) {
        // getContentLength returns -1 when the length is unknown; the metric then keeps whatever
        // content length it already had.
        int size = connection.getContentLength();
        if (size >= 0) {
            metric.setContentLength(size);
        }
        // Stays 0 when reading the response code throws an IOException or NullPointerException, so
        // a status of 0 means no code could be read.
        int statusCode = 0;
        try {
            statusCode = connection.getResponseCode();
        } catch (IOException e) {
            // do nothing
        } catch (NullPointerException e) {
            // do nothing
        }
        metric.setStatusCode(statusCode);
    }

    /**
     * The first matching type wins; for example a SocketTimeoutException sets -11, and an
     * exception of any type not listed sets -1.
     */
    public static void fillErrorCode(NetworkMetric metric, Exception e) {
        if (e instanceof UnknownHostException) {
            metric.setErrorCode(-10);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            metric.setErrorCode(-11);
        } else if (e instanceof ConnectException) {
            metric.setErrorCode(-12);
        } else if (e instanceof MalformedURLException) {
            metric.setErrorCode(-13);
        } else if (e instanceof SSLException) {
            metric.setErrorCode(-14);
        } else {
            metric.setErrorCode(-1);
        }
    }
}
