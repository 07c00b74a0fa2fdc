package gsdk.library.wrapper_praise_dialog_sdk;

import java.util.Map;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served: the called members only.

/** The app's HTTP client, through which the library talks to its server. */
public interface PraiseDialogNetwork {
    /** The body of a GET to url; at most maxLength bytes. */
    String executeGet(int maxLength, String url) throws Exception;

    /** The body of a form POST to url. */
    String executePost(int maxLength, String url, Map<String, String> fields) throws Exception;

    /** The code reported for a failed request. */
    int getErrorCode(Throwable throwable);
}
