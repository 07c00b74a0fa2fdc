package gsdk.library.wrapper_share;

/**
 * A token found in the clipboard or an image, for the recognize dialog (IShareUIConfig
 * getRecognizeTokenDialog). This build does not recognize tokens, so nothing makes one.
 */
public class TokenInfo {
}
