/*
 * A plain mutable holder whose three public fields start at 0, so a fresh instance keeps all of
 * the client's own timeouts.
 */
package gsdk.library.wrapper_net;

/**
 * Options of one request, passed to an API method as its ExtraInfo: the timeouts in milliseconds of
 * connecting (connectTimeout), reading (readTimeout) and writing (writeTimeout); 0 or less keeps the client's own.
 */
public class RequestTimeouts {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
}
