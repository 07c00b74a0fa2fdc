/*
 * What happened to a token dialog: shown, clicked or dismissed.
 */
package gsdk.library.wrapper_share;

public enum TokenDialogAction {
    SHOW, CLICK, DISMISS
}
