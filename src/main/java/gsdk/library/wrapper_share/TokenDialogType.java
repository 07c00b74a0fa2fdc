/*
 * Names which token dialog a strategy shows.
 */
package gsdk.library.wrapper_share;

/** The dialogs of the token strategies. */
public enum TokenDialogType {
    TOKEN, SYSTEM_OPT_TOKEN, IMAGE_TOKEN, VIDEO_GUIDE
}
