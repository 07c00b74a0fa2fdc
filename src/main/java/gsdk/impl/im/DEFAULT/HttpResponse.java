/*
 * Response assembled through ResponseBuilder, whose setters write straight into one HttpResponse
 * made with the builder. build returns that same instance, so a setter called after build still
 * changes the response already handed out.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The answer to an HttpRequest: status, reason and body.
 */
public class HttpResponse {
    private int status;
    private String reason;
    private byte[] body;

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public byte[] getBody() {
        return body;
    }

    public static class ResponseBuilder {
        /**
         * One response per builder; a field never set stays 0 or null.
         */
        private final HttpResponse response = new HttpResponse();

        public ResponseBuilder setStatus(int status) {
            response.status = status;
            return this;
        }

        public ResponseBuilder setReason(String reason) {
            response.reason = reason;
            return this;
        }

        public ResponseBuilder setBody(byte[] body) {
            response.body = body;
            return this;
        }

        public HttpResponse build() {
            return response;
        }
    }
}
