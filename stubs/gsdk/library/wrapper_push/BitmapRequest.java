package gsdk.library.wrapper_push;

/**
 * Part of the replacement of the maker's push library (not served): a picture a push shows, by its URL.
 */
public class BitmapRequest {
    public final String url;

    public BitmapRequest(String url) {
        this.url = url;
    }
}
