package gsdk.library.wrapper_net;

/**
 * Options of one request, passed to an API method as its ExtraInfo: the timeouts in milliseconds of
 * connecting (c), reading (d) and writing (e); 0 or less keeps the client's own.
 */
public class hr {
    public long c;
    public long d;
    public long e;
}
