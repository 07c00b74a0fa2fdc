/*
 * An immutable pair built by HttpClient.read, whose body is never null there and is empty when the
 * answer had none.
 */
package gsdk.impl.main.DEFAULT;

/**
 * An HTTP answer: the status code and the body as text.
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
