/*
 * Holds what a share panel needs: the activity that shows it, the share content, cancel text,
 * panel and resource ids, extra JSON data and two callbacks. Fields are written only through the
 * nested Builder, which fills one instance in place, and the getters read them back. resourceId
 * and disableGetShareInfo have no getters and appear only in toString.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback;

import org.json.JSONObject;

/** A share panel to show (ShareSdk.showPanel): the content, its activity, texts and callbacks. */
public class PanelContent {
    private Activity activity;
    private String cancelText;
    private boolean disableGetShareInfo;
    private OnPanelActionCallback panelActionCallback;
    private SharePanel shareContent;
    private String panelId;
    private String resourceId;
    private JSONObject data;
    private PanelItemsCallback panelItemsCallback;

    public Activity getActivity() {
        return activity;
    }

    public String getCancelText() {
        return cancelText;
    }

    public OnPanelActionCallback getPanelActionCallback() {
        return panelActionCallback;
    }

    public SharePanel getShareContent() {
        return shareContent;
    }

    public String getPanelId() {
        return panelId;
    }

    public JSONObject getData() {
        return data;
    }

    public PanelItemsCallback getPanelItemsCallback() {
        return panelItemsCallback;
    }

    @Override
    public String toString() {
        // Logs the ids, the flag and the data, but leaves out the activity, the callbacks and the
        // share content.
        return "PanelContent{panelId='" + panelId + "', resourceId='" + resourceId + "', disableGetShareInfo="
                + disableGetShareInfo + ", data=" + data + "}";
    }

    /**
     * Every setter writes into the single instance made when the builder is created and returns
     * the builder, so calls can be chained.
     */
    public static class Builder {
        private final PanelContent content = new PanelContent();

        /**
         * The activity is the one value taken at construction rather than through a setter.
         */
        public Builder(Activity activity) {
            content.activity = activity;
        }

        public Builder setCancelText(String cancelText) {
            content.cancelText = cancelText;
            return this;
        }

        public Builder setDisableGetShareInfo(boolean disable) {
            content.disableGetShareInfo = disable;
            return this;
        }

        public Builder setPanelActionCallback(OnPanelActionCallback callback) {
            content.panelActionCallback = callback;
            return this;
        }

        public Builder setShareContent(SharePanel shareContent) {
            content.shareContent = shareContent;
            return this;
        }

        public Builder setPanelId(String panelId) {
            content.panelId = panelId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            content.resourceId = resourceId;
            return this;
        }

        public Builder setData(JSONObject data) {
            content.data = data;
            return this;
        }

        public Builder setPanelItemsCallback(PanelItemsCallback callback) {
            content.panelItemsCallback = callback;
            return this;
        }

        /**
         * Returns the same object each time, not a copy. A setter called after build changes
         * content that has already been handed out, and two builds share one instance.
         */
        public PanelContent build() {
            return content;
        }
    }
}
