/*
 * A mutable holder for one share request, passed as the same instance from the panel to the
 * channel. The Builder fills the fields the caller knows, and setters let later steps add the
 * picked channel, the token dialog info and the panel id, so a change made by one step is seen by
 * every later step. Only shareStrategy has a default; every other field starts null until
 * something sets it.
 */
package gsdk.library.wrapper_share;

import android.graphics.Bitmap;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;

import org.json.JSONObject;

/**
 * The share library's content of one share: what is shared (texts, link, image, video, their type),
 * where (the channel), how (the strategy), and the callback that hears its events. The panel and the
 * channels fill in more as the share goes on (the image once loaded, the token dialog's texts).
 */
public class SharePanel {
    /**
     * When set, ShareImageHelper.loadBitmap returns it directly and never reads imageUrl.
     */
    private Bitmap image;
    private String hiddenImageUrl;
    /**
     * Read only when image is null; a null or empty value makes the bitmap load fail.
     */
    private String imageUrl;
    private String qrcodeImageUrl;
    private String targetUrl;
    private String title;
    private String videoUrl;
    private String text;
    /**
     * Independent of systemShareType: setting one never sets the other.
     */
    private ShareContentType shareContentType;
    private ShareContentType systemShareType;
    /**
     * One object behind both getExtra and getShareData.
     */
    private ShareData extra;
    /**
     * Starts as the caller's channel; SharePanelController overwrites it with the picked item's
     * channel when that item's type is a ShareChannelType.
     */
    private ShareChannelType shareChannel;
    /**
     * NORMAL until the caller sets another strategy, so it is null only if null is set explicitly.
     */
    private ShareStrategy shareStrategy = ShareStrategy.NORMAL;
    /**
     * Only the Builder sets this; there is no setter after build.
     */
    private ShareEventCallback eventCallback;
    private TokenDialogInfo tokenDialogInfo;
    private IImageTokenDialog imageTokenDialog;
    /**
     * Also set only through the Builder.
     */
    private JSONObject eventParams;
    /**
     * Set only after build through setPanelId, since the Builder has no method for it.
     */
    private String panelId;

    public Bitmap getImage() {
        return image;
    }

    /**
     * Replaces the bitmap that loadBitmap would hand back; setting null sends loadBitmap back to
     * imageUrl.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getHiddenImageUrl() {
        return hiddenImageUrl;
    }

    public void setHiddenImageUrl(String hiddenImageUrl) {
        this.hiddenImageUrl = hiddenImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQrcodeImageUrl() {
        return qrcodeImageUrl;
    }

    public void setQrcodeImageUrl(String qrcodeImageUrl) {
        this.qrcodeImageUrl = qrcodeImageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    /** The content the system share sends: IMAGE sends the image, anything else the text. */
    public ShareContentType getSystemShareType() {
        return systemShareType;
    }

    public void setSystemShareType(ShareContentType systemShareType) {
        this.systemShareType = systemShareType;
    }

    public ShareData getExtra() {
        return extra;
    }

    /** The same extras as getExtra. */
    public ShareData getShareData() {
        return extra;
    }

    public ShareChannelType getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(ShareChannelType shareChannel) {
        // Changes getShareTarget too, since both read this same field.
        this.shareChannel = shareChannel;
    }

    /** The channel shared to, as the dialogs name it (ShareTextUtils.getTargetName). */
    public ShareChannelType getShareTarget() {
        return shareChannel;
    }

    public ShareStrategy getShareStrategy() {
        return shareStrategy;
    }

    /**
     * Passing null here replaces the NORMAL default with null.
     */
    public void setShareStrategy(ShareStrategy shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public ShareEventCallback getEventCallback() {
        return eventCallback;
    }

    public TokenDialogInfo getTokenDialogInfo() {
        return tokenDialogInfo;
    }

    public void setTokenDialogInfo(TokenDialogInfo tokenDialogInfo) {
        this.tokenDialogInfo = tokenDialogInfo;
    }

    /** The share's own image token dialog, which wins over the UI config's; null for none. */
    public IImageTokenDialog getImageTokenDialog() {
        return imageTokenDialog;
    }

    public JSONObject getEventParams() {
        return eventParams;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    /**
     * Writes straight into one SharePanel created with the Builder, and build returns that same
     * instance. Setting a value after build therefore changes the panel already built, and calling
     * build twice returns the same object.
     */
    public static class Builder {
        private final SharePanel panel = new SharePanel();

        public Builder setImage(Bitmap image) {
            panel.image = image;
            return this;
        }

        public Builder setHiddenImageUrl(String hiddenImageUrl) {
            panel.hiddenImageUrl = hiddenImageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            panel.imageUrl = imageUrl;
            return this;
        }

        public Builder setQrcodeImageUrl(String qrcodeImageUrl) {
            panel.qrcodeImageUrl = qrcodeImageUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            panel.targetUrl = targetUrl;
            return this;
        }

        public Builder setTitle(String title) {
            panel.title = title;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            panel.videoUrl = videoUrl;
            return this;
        }

        public Builder setText(String text) {
            panel.text = text;
            return this;
        }

        /**
         * Sets shareContentType only; systemShareType stays null unless setSystemShareType is
         * called too.
         */
        public Builder setShareContentType(ShareContentType type) {
            panel.shareContentType = type;
            return this;
        }

        public Builder setSystemShareType(ShareContentType type) {
            panel.systemShareType = type;
            return this;
        }

        /**
         * Stored as given; getExtra and getShareData both return this same object.
         */
        public Builder setExtra(ShareData extra) {
            panel.extra = extra;
            return this;
        }

        /**
         * A channel set here can still be replaced when a panel item is picked.
         */
        public Builder setShareChannel(ShareChannelType channel) {
            panel.shareChannel = channel;
            return this;
        }

        /**
         * Passing null replaces the NORMAL default with null.
         */
        public Builder setShareStrategy(ShareStrategy strategy) {
            panel.shareStrategy = strategy;
            return this;
        }

        public Builder setEventCallback(ShareEventCallback callback) {
            panel.eventCallback = callback;
            return this;
        }

        public Builder setEventParams(JSONObject eventParams) {
            panel.eventParams = eventParams;
            return this;
        }

        public SharePanel build() {
            return panel;
        }
    }
}
