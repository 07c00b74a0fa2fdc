/*
 * Plain holder for a request's URL, headers and optional body; the fields are public and mutable,
 * and the two-argument constructor leaves body null.
 */
package gsdk.library.wrapper_apm;

import java.util.Map;

public class NetworkRequest {
    public String url;
    public byte[] body;
    public Map<String, String> headers;

    public NetworkRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public NetworkRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}
