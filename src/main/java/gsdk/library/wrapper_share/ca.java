package gsdk.library.wrapper_share;

import android.app.Activity;
import android.view.View;

import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs a share panel: b() fills the panel with the channels for the config's content and shows it.
 * When an item is picked, the panel closes, the content takes the item's channel, the items
 * callback may change it, the action callback may hold it (interceptPanelClick), and then
 * a(item, view, content) shares it through the item. c is the panel's activity.
 */
public class ca {
    protected WeakReference<Activity> c;
    private final SharePanelConfig config;
    private final ISharePanel panel;
    private String cancelText;
    private boolean shared;

    public ca(SharePanelConfig config, ISharePanel panel) {
        this.config = config;
        this.panel = panel;
        this.c = new WeakReference<>(config.getActivity());
    }

    /** The panel's cancel button text; null for the system's. */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /** Shows the panel; false when there is no activity or panel, or nothing to show. */
    public boolean b() {
        Activity activity = c.get();
        if (activity == null || activity.isFinishing() || panel == null) {
            return false;
        }
        final SharePanel content = config.getRequest();
        List<List<IPanelItem>> items = ShareChannelManager.getPanelItems(content);
        PanelItemsCallback itemsCallback = config.getItemsCallback();
        if (itemsCallback != null) {
            itemsCallback.resetPanelItem(panel, items);
        }
        if (items.isEmpty() && !config.isAlwaysShow()) {
            return false;
        }
        final OnPanelActionCallback actionCallback = config.getActionCallback();
        panel.initSharePanel(config.getTitle(), cancelText, items, new ISharePanel.ISharePanelCallback() {
            @Override
            public void onItemClick(final IPanelItem item, final View view) {
                shared = true;
                panel.dismiss();
                if (actionCallback != null) {
                    actionCallback.onPanelClick(item);
                }
                if (content == null) {
                    return;
                }
                if (item.getItemType() instanceof ShareChannelType) {
                    content.setShareChannel((ShareChannelType) item.getItemType());
                }
                if (itemsCallback != null) {
                    itemsCallback.resetPanelItemOriginalData(content);
                }
                IExecuteListener next = new IExecuteListener() {
                    @Override
                    public void continueExecute(SharePanel sharePanel) {
                        a(item, view, sharePanel);
                    }
                };
                if (actionCallback == null || !actionCallback.interceptPanelClick(item, content, next)) {
                    a(item, view, content);
                }
            }

            @Override
            public void onDismiss() {
                if (actionCallback != null) {
                    actionCallback.onPanelDismiss(shared);
                }
            }
        });
        panel.show();
        if (actionCallback != null) {
            actionCallback.onPanelShow();
        }
        return true;
    }

    /** Shares the content through the picked item. */
    protected void a(IPanelItem panelItem, View view, SharePanel content) {
        Activity activity = c.get();
        if (activity != null) {
            panelItem.onItemClick(activity, view, content);
        }
    }
}
