package gsdk.impl.share.image_share;

import gsdk.library.wrapper_share.SharePanelConfig;

/**
 * Carrier put in the share data's extra. LongImageShareChannel recognises it with instanceof, and null content
 * aborts the panel.
 */
public class LongImageContentHolder {
    private SharePanelConfig content;

    public SharePanelConfig getContent() {
        return content;
    }

    public void setContent(SharePanelConfig content) {
        this.content = content;
    }
}
