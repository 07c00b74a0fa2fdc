/*
 * Pairs each saved media kind with the MIME string that callers read from value.
 */
package gsdk.impl.webview.DEFAULT

/**
 * The kinds of media saved to the shared collections, with their MIME type.
 */
enum class MediaType(val value: String) {
    MIME_TYPE_IMAGE("image/jpeg"),
    MIME_TYPE_VIDEO("video/mp4")
}
