/*
 * Ties a SharePanelConfig to an ISharePanel. show builds the channel items for the config's
 * request, lets the items callback reshape them, and hands them to the panel with a callback that
 * routes a click to the picked item. The activity is held through a WeakReference so an open panel
 * does not keep it reachable. It is read again when the item runs.
 */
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
 * Runs a share panel: show() fills the panel with the channels for the config's content and shows it.
 * When an item is picked, the panel closes, the content takes the item's channel, the items
 * callback may change it, the action callback may hold it (interceptPanelClick), and then
 * shareThroughItem(item, view, content) shares it through the item. activityRef is the panel's activity.
 */
public class SharePanelController {
    protected WeakReference<Activity> activityRef;
    private final SharePanelConfig config;
    private final ISharePanel panel;
    private String cancelText;
    /**
     * Set on the first item click and never reset, so onPanelDismiss can tell a close after a pick
     * from a plain dismiss.
     */
    private boolean shared;

    public SharePanelController(SharePanelConfig config, ISharePanel panel) {
        this.config = config;
        this.panel = panel;
        this.activityRef = new WeakReference<>(config.getActivity());
    }

    /** The panel's cancel button text; null for the system's. */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /** Shows the panel; false when there is no activity or panel, or nothing to show. */
    public boolean show() {
        Activity activity = activityRef.get();
        // A missing or finishing activity can't host the panel, so show returns false before
        // building any items.
        if (activity == null || activity.isFinishing() || panel == null) {
            return false;
        }
        final SharePanel content = config.getRequest();
        List<List<IPanelItem>> items = ShareChannelManager.getPanelItems(content);
        PanelItemsCallback itemsCallback = config.getItemsCallback();
        if (itemsCallback != null) {
            // The callback gets the list before the empty check, so a callback that removes every
            // item can stop the panel from showing.
            itemsCallback.resetPanelItem(panel, items);
        }
        // An empty list returns false unless the config asks for the panel to show anyway.
        if (items.isEmpty() && !config.isAlwaysShow()) {
            return false;
        }
        final OnPanelActionCallback actionCallback = config.getActionCallback();
        panel.initSharePanel(config.getTitle(), cancelText, items, new ISharePanel.ISharePanelCallback() {
            @Override
            public void onItemClick(final IPanelItem item, final View view) {
                // Set before dismiss so that, if dismissing calls onDismiss, it already reports a
                // pick.
                shared = true;
                panel.dismiss();
                if (actionCallback != null) {
                    actionCallback.onPanelClick(item);
                }
                // With no request the click is still reported to the action callback, but nothing
                // is shared.
                if (content == null) {
                    return;
                }
                // Only items whose type is a ShareChannelType change the channel; other items
                // leave it as it was.
                if (item.getItemType() instanceof ShareChannelType) {
                    content.setShareChannel((ShareChannelType) item.getItemType());
                }
                // Runs after the channel is set, so the callback sees the picked channel.
                if (itemsCallback != null) {
                    itemsCallback.resetPanelItemOriginalData(content);
                }
                // Lets an intercepting callback resume the share later, possibly with a different
                // SharePanel than content.
                IExecuteListener next = new IExecuteListener() {
                    @Override
                    public void continueExecute(SharePanel sharePanel) {
                        shareThroughItem(item, view, sharePanel);
                    }
                };
                // When interceptPanelClick returns true, the share happens only if the callback
                // later calls next.continueExecute. Otherwise it goes ahead at once with content.
                if (actionCallback == null || !actionCallback.interceptPanelClick(item, content, next)) {
                    shareThroughItem(item, view, content);
                }
            }

            @Override
            public void onDismiss() {
                if (actionCallback != null) {
                    actionCallback.onPanelDismiss(shared);
                }
            }
        });
        // onPanelShow fires only after panel.show, on the path where the panel is actually shown.
        panel.show();
        if (actionCallback != null) {
            actionCallback.onPanelShow();
        }
        return true;
    }

    /** Shares the content through the picked item. */
    protected void shareThroughItem(IPanelItem panelItem, View view, SharePanel content) {
        Activity activity = activityRef.get();
        // The activity may be gone by the time an intercepted click resumes; then nothing is
        // shared and nothing reports it.
        if (activity != null) {
            panelItem.onItemClick(activity, view, content);
        }
    }
}
