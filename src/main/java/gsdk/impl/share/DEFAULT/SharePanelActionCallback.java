/*
 * Forwards share panel events from the ug share library to an OnTTPanelActionCallback and sends
 * analytics logs. A click is wrapped in PanelItemWrapper, a DOUYIN click switches the held share
 * model to the sdk strategy, and each click logs click_share. Each dismissal logs
 * cancel_share_panel, and when the flag is false it also reports a TTShareResult built from code
 * 10001. Clicks are never intercepted.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.SharePanel;

import org.json.JSONObject;

public class SharePanelActionCallback implements OnPanelActionCallback {

    private OnTTPanelActionCallback panelCallback;
    /**
     * Shared reference, so the strategy set in onPanelClick is visible to every other holder of
     * the same model.
     */
    private TTShareModel shareModel = null;

    public SharePanelActionCallback(OnTTPanelActionCallback panelCallback, TTShareModel shareModel) {
        this.panelCallback = panelCallback;
        this.shareModel = shareModel;
    }

    @Override
    public void onPanelClick(IPanelItem iPanelItem) {
        if (panelCallback != null){
            panelCallback.onPanelClick(new PanelItemWrapper(iPanelItem));
        }
        // The strategy changes after the panel callback has run, so onPanelClick sees the model
        // before it is switched to sdk.
        if (iPanelItem.getItemType() == ShareChannelType.DOUYIN && shareModel != null) {
            shareModel.setShareStrategy("sdk");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The item type is cast to ShareChannelType for the channel name. Any failure here or
            // in sending is caught and only printed, so it never stops the click.
            jsonObject.put("channel", ShareChannelType.toChannel((ShareChannelType) iPanelItem.getItemType()));
            jsonObject.put("from", "panel");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("click_share", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPanelShow() {
        if (panelCallback != null){
            panelCallback.onPanelShow();
        }
    }

    @Override
    public void onPanelDismiss(boolean b) {
        if (panelCallback != null) {
            panelCallback.onPanelDismiss(b);
            // Only a false flag is reported as a cancel, and that report sits inside the null
            // check; the cancel_share_panel log below is sent on every dismissal.
            if (!b) {
                GSDKError error = ShareInnerTools.convertCode(10001, null, null);
                TTShareResult ttShareResult = new TTShareResult(error, null);
                panelCallback.onPanelDismissByShareCanel(ttShareResult);
            }
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("cancel_share_panel", new JSONObject());
    }

    @Override
    public boolean interceptPanelClick(IPanelItem iPanelItem, SharePanel sharePanel, IExecuteListener iExecuteListener) {
        // Returning false leaves every click to the library's own handling.
        return false;
    }
}
