/*
 * Receives share events from the ug share library and forwards them to a TTShareEventCallback. On
 * the way it converts SharePanel to TTShareModel and legacy enums to the TT ones through
 * TTShareEventCallbackAdapter. Share results are also logged as a share_result event tagged with
 * the from string given at construction. Third-app launch and token dialog events are ignored.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.ShareService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

import gsdk.library.wrapper_share.DownloadStatus;
import gsdk.library.wrapper_share.PermissionType;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.TokenDialogAction;
import gsdk.library.wrapper_share.TokenDialogType;
import gsdk.library.wrapper_share.TokenShareInfo;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareEventCallbackWrapper implements ShareEventCallback {

    private TTShareEventCallback callback;
    /**
     * Source label copied into every share_result log entry.
     */
    private String from;

    public ShareEventCallbackWrapper(TTShareEventCallback callback, String from) {
        this.callback = callback;
        this.from = from;
    }

    @Override
    public void onWillLaunchThirdAppEvent(ShareChannelType channelType) {
    }

    @Override
    public void onPermissionEvent(PermissionType permissionType, SharePanel sharePanel, String s) {
        if (callback != null) {
            TTShareModel shareModel = ShareModelConverter.fromShareContent(sharePanel);
            callback.onPermissionGrantedEvent(TTShareEventCallbackAdapter.toPermissionType(permissionType), shareModel, s);
        }
    }

    @Override
    public void onDownloadEvent(DownloadStatus downloadStatus, String s, SharePanel sharePanel) {
        if (callback != null) {
            TTShareModel shareModel = ShareModelConverter.fromShareContent(sharePanel);
            callback.onDownloadEvent(TTShareEventCallbackAdapter.toDownloadStatus(downloadStatus), s, shareModel);
        }
    }

    @Override
    public void onTokenDialogEvent(TokenDialogType dialogType, TokenDialogAction dialogAction, TokenShareInfo tokenInfo, SharePanel sharePanel) {
    }

    @Override
    public void onShareResultEvent(ShareResult result) {
        if (callback != null && result != null) {
            // detailErrorCode is turned into a string by concatenation for convertCode, and its
            // numeric value is also copied onto the result below.
            GSDKError error = ShareInnerTools.convertCode(result.errorCode, result.errorMsg, result.detailErrorCode + "");
            // The legacy channel is mapped to a TTShareItemType with ShareChannelMapper, the same
            // mapping the log below uses.
            TTShareResult shareResult = new TTShareResult(error, ShareChannelMapper.toShareItemType(result.shareChannelType));
            shareResult.detailErrorCode = result.detailErrorCode;
            shareResult.extraBundle = result.extraBundle;
            callback.onShareResultEvent(shareResult);
            // Logged after delivery, so the callback sees the result first.
            ShareService.moduleLogger.i("onShareResultEvent", String.valueOf(shareResult));
        }

        // The log is sent even when callback is null. If result is null, reading result.errorCode
        // throws, and the catch turns that into an error log.
        try {
            JSONObject jsonObject = new JSONObject();
            // status is 1 only when errorCode is 10000; for example, an errorCode of 10001 logs
            // status 0.
            jsonObject.put("status", result.errorCode == 10000 ? 1 : 0);
            jsonObject.put("error_code", result.errorCode);
            jsonObject.put("channel", TTShareItemType.getChannel(ShareChannelMapper.toShareItemType(result.shareChannelType)));
            jsonObject.put("from", from);
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("share_result", jsonObject);
        } catch (Exception e) {
            Timber.e("onShareResultEvent: %s", e.getLocalizedMessage());
        }
    }
}
