package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.view.View;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

import java.util.List;

/**
 * Stand-in for the share library's panel interface, which is not served: a view that shows rows of
 * items and tells its callback which item was picked and when it closed.
 */
public interface ISharePanel {
    /** Called before show. A null title shows none; a null cancel text shows the system's "Cancel". */
    void initSharePanel(String title, String cancelText, List<List<IPanelItem>> items, ISharePanelCallback callback);

    void show();

    void dismiss();

    boolean isShowing();

    interface ISharePanelCallback {
        void onItemClick(IPanelItem item, View view);

        /** Called once, however the panel closed. */
        void onDismiss();
    }
}
