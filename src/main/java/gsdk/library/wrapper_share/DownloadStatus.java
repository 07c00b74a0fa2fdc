/*
 * Four download states, START, FAILED, SUCCESS and CANCELED, with no data attached.
 */
package gsdk.library.wrapper_share;

public enum DownloadStatus {
    START, FAILED, SUCCESS, CANCELED
}
