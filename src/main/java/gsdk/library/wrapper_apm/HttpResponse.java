/*
 * Holds a received HTTP response as status code, optional headers and raw body bytes.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import java.util.Map;

public class HttpResponse {

    private int statusCode;
    private Map<String, String> headers;
    private byte[] body;

    /**
     * Leaves headers null, which is why getHeaders is marked nullable.
     */
    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public HttpResponse(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the stored array itself, so a change to it is seen by every holder of this response.
     */
    public byte[] getBody() {
        return body;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }
}
