/*
 * Bridges the ug share library's PanelItemsCallback to a TTPanelItemsCallback. For both reset
 * hooks it converts the SharePanel into a TTShareModel, lets the callback edit that model, then
 * writes the model back onto the same panel. This round trip is how the callback's changes reach
 * the panel.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.callback.TTPanelItemsCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.SharePanel;

import java.util.List;

public class PanelItemsCallbackWrapper implements PanelItemsCallback {

    private TTPanelItemsCallback callback;

    public PanelItemsCallbackWrapper(TTPanelItemsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void resetPanelItemOriginalData(SharePanel sharePanel) {
        if (callback != null) {
            TTShareModel shareModel = ShareModelConverter.fromShareContent(sharePanel);
            callback.resetPanelItemOriginalData(shareModel);
            // The write-back must come after the callback. Without it, the callback's edits to
            // shareModel would not be applied to sharePanel.
            ShareModelConverter.applyModel(shareModel, sharePanel);
        }
    }

    @Override
    public void resetPanelItemServerData(SharePanel sharePanel) {
        if (callback != null) {
            TTShareModel shareModel = ShareModelConverter.fromShareContent(sharePanel);
            callback.resetPanelItemServerData(shareModel);
            ShareModelConverter.applyModel(shareModel, sharePanel);
        }
    }

    /**
     * Item-list resets are not forwarded, so the list is left as passed in.
     */
    @Override
    public void resetPanelItem(ISharePanel iSharePanel, List<List<IPanelItem>> list) {

    }
}
