package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/** The share panel's events. */
public interface OnTTPanelActionCallback {
    void onPanelShow();

    /** An item was picked; its share follows. */
    void onPanelClick(ITTPanelItem item);

    /** The panel closed; shared tells whether an item was picked first. */
    void onPanelDismiss(boolean shared);

    /** The panel closed without a share: the result is a cancel (10001). */
    void onPanelDismissByShareCanel(TTShareResult result);
}
