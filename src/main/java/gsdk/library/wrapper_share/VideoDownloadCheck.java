/*
 * Tells remote video urls apart from local paths by their scheme prefix.
 */
package gsdk.library.wrapper_share;

/** Whether a video must be fetched before it is shared: a remote (http or https) url. */
public final class VideoDownloadCheck {
    private VideoDownloadCheck() {
    }

    public static boolean needsDownload(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
