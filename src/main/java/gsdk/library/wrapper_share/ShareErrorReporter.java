/*
 * Static pass-through: reportError forwards the code and the content unchanged to
 * ShareResult.reportFailure.
 */
package gsdk.library.wrapper_share;

/** ShareResult.reportFailure under the name the TikTok channel uses. */
public final class ShareErrorReporter {
    private ShareErrorReporter() {
    }

    public static void reportError(int errorCode, SharePanel sharePanel) {
        ShareResult.reportFailure(errorCode, sharePanel);
    }
}
