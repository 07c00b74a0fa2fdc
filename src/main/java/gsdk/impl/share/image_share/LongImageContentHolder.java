package gsdk.impl.share.image_share;

import gsdk.library.wrapper_share.ae;

/**
 * Carrier put in extra.g(). LongImageShareChannel recognises it with instanceof, and null content
 * aborts the panel.
 */
public class LongImageContentHolder {
    private ae content;

    public ae getContent() {
        return content;
    }

    public void setContent(ae content) {
        this.content = content;
    }
}
