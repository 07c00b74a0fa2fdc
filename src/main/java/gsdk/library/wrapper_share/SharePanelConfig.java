/*
 * Configures a share panel that callers can only read, since the constructor is private and the
 * class has getters but no setters. The nested SharePanelBuilder writes each value into one config
 * instance; build() passes the request's event params to ShareEventTracker and returns that same
 * instance. isAlwaysShow lets a global switch on ShareSdkManager override the stored flag.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SharePanelConfig {
    private Activity activity;
    private OnPanelActionCallback actionCallback;
    private PanelItemsCallback itemsCallback;
    private SharePanel request;
    private String title;
    private String description;
    private ISharePanel panel;
    private String channel;
    private JSONObject extraData;
    /**
     * Stays false unless setAlwaysShow is called on the builder.
     */
    private boolean alwaysShow;

    /**
     * Private, so instances come only from SharePanelBuilder.
     */
    private SharePanelConfig() {}

    public Activity getActivity() {
        return activity;
    }

    public OnPanelActionCallback getActionCallback() {
        return actionCallback;
    }

    public PanelItemsCallback getItemsCallback() {
        return itemsCallback;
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

    public ISharePanel getPanel() {
        return panel;
    }

    public String getChannel() {
        return channel;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    /**
     * A forced always-show on ShareSdkManager wins over the stored flag: with setAlwaysShow(false)
     * and the manager forcing it, this still returns true.
     */
    public boolean isAlwaysShow() {
        if (ShareSdkManager.getInstance().isAlwaysShowForced()) {
            return true;
        }
        return alwaysShow;
    }

    @SuppressWarnings("unused")
    public static class SharePanelBuilder {

        /**
         * One config per builder: setters write straight into it and build() returns it, so setter
         * calls made after build() still change the returned object.
         */
        private SharePanelConfig config = new SharePanelConfig();

        /**
         * The activity is fixed here; the builder has no setter to replace it.
         */
        public SharePanelBuilder(Activity activity) {
            config.activity = activity;
        }

        public SharePanelBuilder setPanel(ISharePanel panel) {
            config.panel = panel;
            return this;
        }

        public SharePanelBuilder setActionCallback(OnPanelActionCallback actionCallback) {
            config.actionCallback = actionCallback;
            return this;
        }

        public SharePanelBuilder setRequest(SharePanel request) {
            config.request = request;
            return this;
        }

        public SharePanelBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        public SharePanelBuilder setDescription(String description) {
            config.description = description;
            return this;
        }

        public SharePanelBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public SharePanelBuilder setExtraData(JSONObject extraData) {
            config.extraData = extraData;
            return this;
        }

        public SharePanelBuilder setAlwaysShow(boolean alwaysShow) {
            config.alwaysShow = alwaysShow;
            return this;
        }

        public SharePanelBuilder setItemsCallback(PanelItemsCallback itemsCallback) {
            config.itemsCallback = itemsCallback;
            return this;
        }

        /**
         * With no request set, the tracker is not called; otherwise the request's event params are
         * handed over again on every call to build().
         */
        public SharePanelConfig build() {
            if(config.getRequest()!=null){
                ShareEventTracker.getInstance().setEventParams(config.getRequest().getEventParams());
            }
            return config;
        }

    }

}
