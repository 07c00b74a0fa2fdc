/*
 * Collects one share in a mutable object, and the Builder writes straight into the model it
 * returns. A few setters stay open after build: strategy, callback, panel id and
 * disableGetShareInfo. Readers such as ShareAction take the channel, panel id, resource id and
 * callback from the model.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.graphics.Bitmap;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One share: the channel (shareType), what is shared (shareContentType and the texts, link, image
 * and video), how (shareStrategy: "sdk" through the channel's SDK, "sys" through the system share,
 * "token", "sys_opt", "image", "video"), and the callback that hears its events. The link is
 * targetUrl (Builder.setLinkUrl) and the thumbnail of a link is imageUrl (Builder.setThumbnailUrl).
 */
public class TTShareModel {
    private TTShareItemType shareType;
    private TTShareContentType shareContentType;
    private String shareStrategy;
    private String title;
    private String text;
    private String targetUrl;
    /**
     * One field lies behind both setImageUrl and setThumbnailUrl, so whichever Builder call runs
     * last wins. setImageUrl("a").setThumbnailUrl("b") leaves "b", and both getImageUrl and
     * getThumbnailUrl return it.
     */
    private String imageUrl;
    private String hiddenImageUrl;
    private String qrcodeImageUrl;
    private String videoUrl;
    /**
     * The bitmap, callback and requestData are transient, so Java serialization drops them and a
     * restored model has them null.
     */
    private transient Bitmap image;
    private transient TTShareEventCallback eventCallBack;
    private String panelId;
    private String resourceId;
    private transient JSONObject requestData;
    /**
     * Both flags start false; disableGetShareInfo changes only through setIsDisableGetShareInfo.
     */
    private boolean forceUpdate;
    private boolean disableGetShareInfo;
    /**
     * Stored by reference from Builder.setHashTag, so the caller's list and the model see the same
     * edits.
     */
    private ArrayList<String> hashTag;
    private String extraParams;
    private TTDYMicroAppInfo dyMicroAppInfo;
    private TTDYAnchorAppInfo dyAnchorAppInfo;

    public TTShareItemType getShareType() {
        return shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public String getShareStrategy() {
        return shareStrategy;
    }

    /**
     * Open after build, so the strategy can be changed on a model that is already built.
     */
    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The thumbnail of a link share, which is its image url. */
    public String getThumbnailUrl() {
        return imageUrl;
    }

    public String getHiddenImageUrl() {
        return hiddenImageUrl;
    }

    public String getQrcodeImageUrl() {
        return qrcodeImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getPanelId() {
        return panelId;
    }

    /**
     * ShareAction reads this into the request's panel id.
     */
    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    /**
     * ShareAction reads this into the request's resource id.
     */
    public String getResourceId() {
        return resourceId;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    /**
     * Only the model carries this flag. The request that ShareAction builds sets its own disable
     * flag to true whatever this value is.
     */
    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public ArrayList<String> getHashTag() {
        return hashTag;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public TTDYMicroAppInfo getDyMicroAppInfo() {
        return dyMicroAppInfo;
    }

    public TTDYAnchorAppInfo getDyAnchorAppInfo() {
        return dyAnchorAppInfo;
    }

    @Override
    public String toString() {
        // Prints a subset of fields, leaving out the text, bitmap, callback, hash tags and mini
        // app. Logging a model therefore does not print the bitmap or call the callback's
        // toString.
        return "TTShareModel{shareType=" + shareType + ", contentType=" + shareContentType
                + ", strategy='" + shareStrategy + "', title='" + title + "', targetUrl='" + targetUrl
                + "', imageUrl='" + imageUrl + "', videoUrl='" + videoUrl + "', panelId='" + panelId + "'}";
    }

    public static class Builder {
        /**
         * Final and created once with the Builder. build returns the same object every time, so
         * setters called after build change a model already handed out.
         */
        private final TTShareModel model = new TTShareModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            model.targetUrl = linkUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            model.imageUrl = thumbnailUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setHiddenImageUrl(String hiddenImageUrl) {
            model.hiddenImageUrl = hiddenImageUrl;
            return this;
        }

        public Builder setQrcodeImageUrl(String qrcodeImageUrl) {
            model.qrcodeImageUrl = qrcodeImageUrl;
            return this;
        }

        public Builder setImage(Bitmap image) {
            model.image = image;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setShareContentType(TTShareContentType contentType) {
            model.shareContentType = contentType;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            model.shareType = shareType;
            return this;
        }

        public Builder setShareStrategy(String shareStrategy) {
            model.shareStrategy = shareStrategy;
            return this;
        }

        /**
         * Stored as given. With a null callback, ShareAction's START and LAUNCHED events go
         * nowhere, because it calls through ?.
         */
        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            model.eventCallBack = eventCallBack;
            return this;
        }

        /** The setIsOnlyShare* flags make the model share only that kind of content. */
        public Builder setIsOnlyShareH5(boolean only) {
            // A true flag overwrites the content type and a false one leaves it alone.
            // setIsOnlyShareH5(true).setIsOnlyShareVideo(true) ends as VIDEO, and
            // setIsOnlyShareImage(false) keeps an earlier setShareContentType value.
            return only ? setShareContentType(TTShareContentType.H5) : this;
        }

        public Builder setIsOnlyShareText(boolean only) {
            return only ? setShareContentType(TTShareContentType.TEXT) : this;
        }

        public Builder setIsOnlyShareImage(boolean only) {
            return only ? setShareContentType(TTShareContentType.IMAGE) : this;
        }

        public Builder setIsOnlyShareVideo(boolean only) {
            return only ? setShareContentType(TTShareContentType.VIDEO) : this;
        }

        public Builder setHashTag(ArrayList<String> hashTag) {
            model.hashTag = hashTag;
            return this;
        }

        /**
         * A free string stored as given; nothing in this class parses it.
         */
        public Builder setExtraParams(String extraParams) {
            model.extraParams = extraParams;
            return this;
        }

        public Builder setTTDYMicroAppInfo(TTDYMicroAppInfo microAppInfo) {
            model.dyMicroAppInfo = microAppInfo;
            return this;
        }

        public Builder setTTDYAnchorAppInfo(TTDYAnchorAppInfo anchorAppInfo) {
            model.dyAnchorAppInfo = anchorAppInfo;
            return this;
        }

        /**
         * Returns the model without checks, so a model with no share type or content type comes
         * back with those fields null.
         */
        public TTShareModel build() {
            return model;
        }
    }
}
