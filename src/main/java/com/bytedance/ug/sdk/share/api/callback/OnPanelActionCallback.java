/*
 * Lets the app follow the share panel as it is shown, as an item is clicked and as it is
 * dismissed. Through interceptPanelClick the app can hold back a picked share, which then resumes
 * only via the IExecuteListener passed with it.
 */
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

import gsdk.library.wrapper_share.SharePanel;

/** The share panel's events, as the share library reports them. */
public interface OnPanelActionCallback {
    void onPanelShow();

    void onPanelClick(IPanelItem panelItem);

    /** The panel closed; shared tells whether an item was picked first. */
    void onPanelDismiss(boolean shared);

    /**
     * Called before a picked item shares. True holds the share until the listener calls
     * continueExecute with the content to share.
     */
    boolean interceptPanelClick(IPanelItem panelItem, SharePanel sharePanel, IExecuteListener executeListener);
}
