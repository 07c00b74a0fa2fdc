package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTPanelItemsCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import org.json.JSONObject;

/**
 * What the share panel shows and shares: the content, the panel's id (the share config's panelId
 * when empty), the activity it shows on, and its callbacks.
 */
public class TTPanelContent {
    public TTShareModel shareContent;
    public String panelId;
    public Activity activity;
    public boolean disableGetShareInfo;
    public OnTTPanelActionCallback onPanelActionCallback;
    public String resourceId;
    public JSONObject data;
    public TTPanelItemsCallback panelItemsCallback;

    @Override
    public String toString() {
        return "TTPanelContent{shareContent=" + shareContent + ", panelId='" + panelId
                + "', disableGetShareInfo=" + disableGetShareInfo + ", resourceId='" + resourceId + "'}";
    }
}
