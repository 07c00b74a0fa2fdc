/*
 * Two kinds of input lead to sharing. The TTShareModel methods take the Activity separately, while
 * the TTShareData ones carry it inside the data. Only shareBehindEnable, getDownloadConfig and
 * getDouyinKey return anything.
 */
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * The share module's service, as the game reaches it through Rocket or the service registry. The
 * results of a share reach the game through the model's TTShareEventCallback, and the panel's
 * events through the panel content's OnTTPanelActionCallback.
 */
public interface IShareService extends IModuleApi {
    /** Shows the share panel; picking a channel in it shares the panel's content there. */
    void showPanel(Activity activity, TTPanelContent panelContent);

    /** Shares the model to its share type (the channel) without a panel. */
    void share(Activity activity, TTShareModel shareModel);

    /** Whether this build can share silently (shareContentBehind). */
    boolean shareBehindEnable();

    /** Shares the data through the panel (showPanel true) or straight to its share type. */
    void shareContent(TTShareData ttShareData, boolean showPanel);

    /** Shares the data silently, with no panel or dialog. */
    void shareContentSilent(TTShareData ttShareData, boolean isAnchorShare);

    /**
     * The model-based silent share. ShareAction.shareContentBehind shows the steps it sends to the
     * model's callback: START before the request and LAUNCHED after it.
     */
    void shareContentBehind(Activity activity, TTShareModel shareModel, boolean isAnchorShare);

    /** The game's Activity.onActivityResult, for the channels that answer through it. */
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    /** The game's Activity.onRequestPermissionsResult, for the permissions a share asked for. */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The downloader that fetches a file to share into a local path and reports to an
     * OnTTDownloadListener. Its cancel takes the same url, name and path as the download.
     */
    ITTShareDownloadConfig getDownloadConfig();

    /** The "douyin" key of the share config's share_keys, or "". */
    String getDouyinKey();
}
