package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

import gsdk.library.wrapper_share.DownloadStatus;
import gsdk.library.wrapper_share.PermissionType;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;

public class TTShareEventCallbackAdapter implements TTShareEventCallback {

    private ShareEventCallback callback;

    public TTShareEventCallbackAdapter(ShareEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShareResultEvent(TTShareResult shareResult) {
        if (callback != null) {
            // The channel passes through its string form: TTShareItemType.getChannel turns the
            // type into a channel, and ShareChannelFrom.fromChannel parses it back. shareResult
            // and its error must be non-null.
            ShareResult resultWrapper = new ShareResult(shareResult.error.getCode(), ShareChannelType.fromChannel(TTShareItemType.getChannel(shareResult.shareType)));
            // Message, transaction, detail code and extra bundle are copied field by field after
            // construction.
            resultWrapper.errorMsg = shareResult.error.getMessage();
            resultWrapper.transaction = shareResult.transaction;
            resultWrapper.detailErrorCode = shareResult.detailErrorCode;
            resultWrapper.extraBundle = shareResult.extraBundle;
            callback.onShareResultEvent(resultWrapper);
        }
    }

    @Override
    public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String msg) {
        if (callback != null) {
            // Converts the model with an empty string as the second argument of toShareContent, as
            // onDownloadEvent does too.
            SharePanel sharePanel = ShareModelConverter.toShareContent(shareModel, "");
            callback.onPermissionEvent(toLegacyPermissionType(permissionType), sharePanel, msg);
        }
    }

    @Override
    public void onDownloadEvent(TTShareDownloadStatus status, String token, TTShareModel shareModel) {
        if (callback != null) {
            SharePanel sharePanel = ShareModelConverter.toShareContent(shareModel, "");
            callback.onDownloadEvent(toLegacyDownloadStatus(status), token, sharePanel);
        }
    }

    /**
     * Maps by constant name; for example, DENIED maps to DENIED. An unlisted constant returns
     * null, and a null argument throws NullPointerException from the switch. toPermissionType
     * below follows the same rules.
     */
    public static PermissionType toLegacyPermissionType(TTSharePermissionType permissionType) {
        switch (permissionType) {
            case SHOW:
                return PermissionType.SHOW;
            case DENIED:
                return PermissionType.DENIED;
            case GRANTED:
                return PermissionType.GRANTED;
        }
        return null;
    }

    public static TTSharePermissionType toPermissionType(PermissionType permissionType) {
        switch (permissionType) {
            case SHOW:
                return TTSharePermissionType.SHOW;
            case DENIED:
                return TTSharePermissionType.DENIED;
            case GRANTED:
                return TTSharePermissionType.GRANTED;
        }
        return null;
    }

    /**
     * Covers START, FAILED, SUCCESS and CANCELED. Any other status yields null, and null input
     * throws from the switch.
     */
    public static TTShareDownloadStatus toDownloadStatus(DownloadStatus status) {
        switch (status) {
            case START:
                return TTShareDownloadStatus.START;
            case FAILED:
                return TTShareDownloadStatus.FAILED;
            case SUCCESS:
                return TTShareDownloadStatus.SUCCESS;
            case CANCELED:
                return TTShareDownloadStatus.CANCELED;
        }
        return null;
    }

    public static DownloadStatus toLegacyDownloadStatus(TTShareDownloadStatus status) {
        switch (status) {
            case START:
                return DownloadStatus.START;
            case FAILED:
                return DownloadStatus.FAILED;
            case SUCCESS:
                return DownloadStatus.SUCCESS;
            case CANCELED:
                return DownloadStatus.CANCELED;
        }
        return null;
    }

}
