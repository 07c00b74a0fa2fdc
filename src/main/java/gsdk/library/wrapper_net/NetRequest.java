/*
 * Carries the method and URL of one request as two final values that are set once in the
 * constructor and never change; toString joins them with a single space between.
 */
package gsdk.library.wrapper_net;

/**
 * One request of the network layer, as the CommonParamsHandler hears of it: its method and URL.
 */
public class NetRequest {
    private final String method;
    private final String url;

    public NetRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
