/*
 * Holds the title, content and tips texts of a token dialog. All three are set in the constructor
 * and only read afterwards.
 */
package gsdk.library.wrapper_share;

/** The texts of a token dialog. */
public class TokenDialogInfo {
    private final String title;
    private final String content;
    private final String tips;

    public TokenDialogInfo(String title, String content, String tips) {
        this.title = title;
        this.content = content;
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }
}
