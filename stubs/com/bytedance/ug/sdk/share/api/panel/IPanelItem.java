package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;
import android.view.View;

import gsdk.library.wrapper_share.SharePanel;

/**
 * Stand-in for the share library's panel item interface, which is not served: one item of the share
 * panel; its type is the ShareChannelType it shares to, and a click shares the content there.
 */
public interface IPanelItem {
    int getTextId();

    String getTextStr();

    int getIconId();

    String getIconUrl();

    Object getItemType();

    void onItemClick(Activity activity, View view, SharePanel sharePanel);
}
