/*
 * Holds the parameters of a share request, filled by two nested builders because the constructor
 * is private. ExposedPanelBuilder sets panel fields such as title, description, callbacks, the
 * compact flag and the share info list, while Builder sets direct-share fields such as request
 * data, panel and resource ids, the panel list and flags. Each builder owns one instance, writes
 * into it, and on build() passes the request's event params to ShareEventTracker before returning
 * that instance. Fields a builder does not set stay null or false.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.ExposedPanelItemsCallback;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ShareRequestBuilder {
    private Activity activity;
    private ExposedPanelActionCallback actionCallback;
    private ExposedPanelItemsCallback itemsCallback;
    private SharePanel request;
    private String title;
    private String description;
    private JSONObject extraData;
    private boolean alwaysShow;
    private boolean compact;
    private List<ShareInfo> shareInfoList;
    private JSONObject requestData;
    /**
     * Written only by Builder.setPanelId and read through getPanelId.
     */
    private String panelId;
    private String resourceId;
    private boolean disableGetShareInfo;
    private List<?> panelList;
    private boolean forceUpdate;

    /**
     * Private, so instances come only from the nested builders.
     */
    private ShareRequestBuilder() {}

    public String getPanelId() {
        return panelId;
    }

    public Activity getActivity() {
        return activity;
    }

    public ExposedPanelItemsCallback getItemsCallback() {
        return itemsCallback;
    }

    public List<ShareInfo> getShareInfoList() {
        return shareInfoList;
    }

    /**
     * The only public setter on the built object, so the share info list can still be replaced
     * after build().
     */
    public void setShareInfoList(List<ShareInfo> shareInfoList) {
        this.shareInfoList = shareInfoList;
    }

    public SharePanel getRequest() {
        return request;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public ExposedPanelActionCallback getActionCallback() {
        return actionCallback;
    }

    /**
     * Same rule as SharePanelConfig.isAlwaysShow: a forced always-show on ShareSdkManager beats
     * the stored flag.
     */
    public boolean isAlwaysShow() {
        if (ShareSdkManager.getInstance().isAlwaysShowForced()) {
            return true;
        }
        return alwaysShow;
    }

    public boolean isCompact() {
        return compact;
    }

    @SuppressWarnings("unused")
    public static class ExposedPanelBuilder {

        /**
         * Each ExposedPanelBuilder owns one config, and build() returns that object itself, not a
         * copy.
         */
        private ShareRequestBuilder config = new ShareRequestBuilder();

        public ExposedPanelBuilder(Activity activity) {
            this.config.activity = activity;
        }

        public ExposedPanelBuilder setRequest(SharePanel request) {
            this.config.request = request;
            return this;
        }

        public ExposedPanelBuilder setTitle(String title) {
            this.config.title = title;
            return this;
        }

        public ExposedPanelBuilder setDescription(String description) {
            this.config.description = description;
            return this;
        }

        public ExposedPanelBuilder setExtraData(JSONObject extraData) {
            this.config.extraData = extraData;
            return this;
        }

        public ExposedPanelBuilder setAlwaysShow(boolean alwaysShow) {
            this.config.alwaysShow = alwaysShow;
            return this;
        }

        /**
         * Only this builder can set compact; objects made by Builder leave it false.
         */
        public ExposedPanelBuilder setCompact(boolean compact) {
            this.config.compact = compact;
            return this;
        }

        public ExposedPanelBuilder setActionCallback(ExposedPanelActionCallback actionCallback) {
            this.config.actionCallback = actionCallback;
            return this;
        }

        public ExposedPanelBuilder setItemsCallback(ExposedPanelItemsCallback itemsCallback) {
            this.config.itemsCallback = itemsCallback;
            return this;
        }

        /**
         * Stores the list reference as given; setShareInfoList on the built object can later
         * replace it.
         */
        public ExposedPanelBuilder setShareInfoList(List<ShareInfo> shareInfoList) {
            this.config.shareInfoList = shareInfoList;
            return this;
        }

        /**
         * Works like SharePanelBuilder.build: event params reach ShareEventTracker only when a
         * request was set.
         */
        public ShareRequestBuilder build() {
            if(this.config.getRequest()!=null){
                ShareEventTracker.getInstance().setEventParams(this.config.getRequest().getEventParams());
            }

            return this.config;
        }

    }


    /**
     * The builder of a direct share (ShareService.share): the content, its panel and resource ids, and
     * the callback that may hold the share. A null panel list means no panel: the content goes
     * straight to its channel.
     */
    public static class Builder {
        /**
         * Declared final, but the object it refers to stays mutable through every setter below.
         */
        private final ShareRequestBuilder config = new ShareRequestBuilder();

        /**
         * Builder has no setters for title, description, extra data, items callback, always-show
         * or compact, so those stay null or false on what it builds.
         */
        public Builder(Activity activity) {
            config.activity = activity;
        }

        public Builder setRequestData(JSONObject requestData) {
            config.requestData = requestData;
            return this;
        }

        public Builder setPanelId(String panelId) {
            config.panelId = panelId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            config.resourceId = resourceId;
            return this;
        }

        /**
         * Writes the same request field that ExposedPanelBuilder.setRequest uses, so getRequest
         * returns this content and build() reads its event params.
         */
        public Builder setShareContent(SharePanel content) {
            config.request = content;
            return this;
        }

        public Builder setDisableGetShareInfo(boolean disableGetShareInfo) {
            config.disableGetShareInfo = disableGetShareInfo;
            return this;
        }

        /**
         * Accepts a list of any element type and stores the reference as given, with no check or
         * copy.
         */
        public Builder setPanelList(List<?> panelList) {
            config.panelList = panelList;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            config.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * Fills the same actionCallback field as ExposedPanelBuilder.setActionCallback, which is
         * read back through getActionCallback.
         */
        public Builder setPanelActionCallback(ExposedPanelActionCallback actionCallback) {
            config.actionCallback = actionCallback;
            return this;
        }

        /** Like ExposedPanelBuilder.build, it hands the content's event params to ShareEventTracker. */
        public ShareRequestBuilder build() {
            if (config.getRequest() != null) {
                ShareEventTracker.getInstance().setEventParams(config.getRequest().getEventParams());
            }
            return config;
        }
    }

}
