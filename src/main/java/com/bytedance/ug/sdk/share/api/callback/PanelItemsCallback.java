package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.SharePanel;

import java.util.List;

/** Lets the app change the panel's items and what a picked item shares. */
public interface PanelItemsCallback {
    /** The content about to be shared to the picked item; changes to it are shared. */
    void resetPanelItemOriginalData(SharePanel sharePanel);

    /** The same, once the server's share info is applied. */
    void resetPanelItemServerData(SharePanel sharePanel);

    /** The panel's rows of items before it shows; the list may be changed in place. */
    void resetPanelItem(ISharePanel sharePanel, List<List<IPanelItem>> items);
}
