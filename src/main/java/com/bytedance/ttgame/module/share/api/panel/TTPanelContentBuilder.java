/*
 * Fills one TTPanelContent through chained setters, each returning this builder, and hands that
 * content over with build.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTPanelItemsCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import org.json.JSONObject;

public class TTPanelContentBuilder {
    /**
     * build returns this same instance rather than a copy, so two build calls give one object, and
     * setters called after build still change it.
     */
    private final TTPanelContent content = new TTPanelContent();

    /**
     * The activity is the only value set at construction; disableGetShareInfo has no setter here,
     * so it stays false.
     */
    public TTPanelContentBuilder(Activity activity) {
        content.activity = activity;
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareContent) {
        content.shareContent = shareContent;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        content.panelId = panelId;
        return this;
    }

    public TTPanelContentBuilder withPanelActionCallback(OnTTPanelActionCallback callback) {
        content.onPanelActionCallback = callback;
        return this;
    }

    public TTPanelContentBuilder withResourceId(String resourceId) {
        content.resourceId = resourceId;
        return this;
    }

    public TTPanelContentBuilder withData(JSONObject data) {
        content.data = data;
        return this;
    }

    public TTPanelContentBuilder withPanelItemsCallback(TTPanelItemsCallback callback) {
        content.panelItemsCallback = callback;
        return this;
    }

    public TTPanelContent build() {
        return content;
    }
}
