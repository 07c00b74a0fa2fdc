/*
 * Three blocking HTTP calls each take a timeout and extra headers and report failure by throwing.
 * checkResponseException then turns the thrown failure into the SDK's error code.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The host's network for the passport calls (blocking; called off the main thread). */
public interface AccountNetwork {
    HttpResponse executeGet(int timeout, String url, List<Header2> headers) throws Exception;

    HttpResponse executePost(int timeout, String url, Map<String, String> params, List<Header2> headers) throws Exception;

    /**
     * Sends a local file under the named form field together with params.
     */
    HttpResponse postFile(int timeout, String url, Map<String, String> params, String fileParameterName,
                          String fileLocalPath, List<Header2> headers) throws Exception;

    /** The account SDK's error code for a failed call (0 when the host has none for it). */
    int checkResponseException(Context context, Throwable e);
}
