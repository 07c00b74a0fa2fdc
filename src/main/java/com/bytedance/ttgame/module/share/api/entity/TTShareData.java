/*
 * Wraps a TTShareContentModel with its Activity, an optional strategy string and panel id, and the
 * two callbacks. The activity and content are fixed at construction. The rest are set through
 * setters that return this for chaining.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;

/**
 * A share as IShareService.shareContent takes it: the content (TTShareContentModel), the activity to
 * share from, and the callbacks of the share and of its panel.
 */
public class TTShareData {
    /**
     * The Activity and both callbacks are transient, so Java serialization leaves them out and a
     * restored object has them null.
     */
    private transient Activity activity;
    private TTShareContentModel shareContentModel;
    /**
     * A plain string stored without checks; it stays null until setShareStrategy is called.
     */
    private String shareStrategy;
    private String panelId;
    private transient TTShareEventCallback eventCallBack;
    private transient OnTTPanelActionCallback panelActionCallback;

    public TTShareData(Activity activity, TTShareContentModel shareContentModel) {
        this.activity = activity;
        this.shareContentModel = shareContentModel;
    }

    public Activity getActivity() {
        return activity;
    }

    public TTShareContentModel getShareContentModel() {
        return shareContentModel;
    }

    public String getShareStrategy() {
        return shareStrategy;
    }

    public TTShareData setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
        return this;
    }

    public String getPanelId() {
        return panelId;
    }

    public TTShareData setPanelId(String panelId) {
        this.panelId = panelId;
        return this;
    }

    public TTShareEventCallback getEventCallBack() {
        return eventCallBack;
    }

    public TTShareData setEventCallBack(TTShareEventCallback eventCallBack) {
        this.eventCallBack = eventCallBack;
        return this;
    }

    public OnTTPanelActionCallback getPanelActionCallback() {
        return panelActionCallback;
    }

    /**
     * Each setter replaces the earlier value, so only one panel callback is held at a time.
     */
    public TTShareData setPanelActionCallback(OnTTPanelActionCallback panelActionCallback) {
        this.panelActionCallback = panelActionCallback;
        return this;
    }
}
