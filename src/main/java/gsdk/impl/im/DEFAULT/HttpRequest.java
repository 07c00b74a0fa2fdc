/*
 * Immutable holder of one outgoing request: the constructor fixes url, content type and body, and
 * the getters hand back exactly those references for the sender to use.
 */
package gsdk.impl.im.DEFAULT;

/**
 * One HTTP request of the IM core: a POST of body, typed contentType, to url.
 */
public class HttpRequest {
    private final String url;
    private final String contentType;
    private final byte[] body;

    public HttpRequest(String url, String contentType, byte[] body) {
        this.url = url;
        this.contentType = contentType;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }
}
