/*
 * Immutable HTTP response snapshot holding the URL, status, headers and body, plus one mutable
 * slot for extra information attached later.
 */
package gsdk.library.wrapper_account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {

    private final String url;
    private final int status;
    private final List<Header2> headers;
    private final String body;
    private Object extraInfo;

    public HttpResponse(String url, int status, List<Header2> headers, String body) {
        this.url = url;
        this.status = status;
        // The copy is wrapped as unmodifiable, so later edits to the caller's list never show
        // here; a null list throws from the ArrayList constructor.
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public List<Header2> getHeaders() {
        return headers;
    }

    public List<Header2> headers(String name) {
        // The result stays null, not empty, when name is null or nothing matches; names compare
        // ignoring case, so "content-type" finds "Content-Type".
        List<Header2> result = null;
        if (name != null && headers != null) {
            for (Header2 header : headers) {
                if (name.equalsIgnoreCase(header.getName())) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(header);
                }
            }
        }
        return result;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 200 and 299 succeed, while 199 and 304 do not.
        return status >= 200 && status < 300;
    }

    public void setExtraInfo(Object info) {
        this.extraInfo = info;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }
}
