/*
 * Holds a token share's code and its carrying text as public final fields, fixed at construction.
 */
package gsdk.library.wrapper_share;

/** The token of a token share: the code and the text that carries it to the other app. */
public class TokenShareInfo {
    public final String token;
    public final String text;

    public TokenShareInfo(String token, String text) {
        this.token = token;
        this.text = text;
    }
}
