package com.bytedance.ug.sdk.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog;
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IRecognizeTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoShareDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.TokenInfo;

/**
 * Stand-in for the share library's UI config interface, which is not served: the app's panel, dialogs
 * and toasts. A factory that returns null leaves the library to its own default; a toast method that
 * returns true has handled the toast.
 */
public interface IShareUIConfig {
    int getShareIconResource(ShareChannelType channelType);

    String getShareIconText(ShareChannelType channelType);

    boolean showToast(Context context, int type, int textId);

    boolean showToastWithIcon(Context context, int type, int iconId, int textId);

    ISharePanel getSharePanel(Activity activity);

    ISharePanel getSharePanelWithPreview(Activity activity);

    IImageTokenDialog getImageTokenDialog(Activity activity);

    IRecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfo tokenInfo);

    IVideoShareDialog getVideoShareDialog(Activity activity);

    IShareProgressView getShareProgressView(Activity activity);

    IShareTokenDialog getShareTokenDialog(Activity activity);

    ISystemOptShareTokenDialog getSystemOptShareTokenDialog(Activity activity);

    IDownloadProgressDialog getDownloadProgressDialog(Activity activity);

    IVideoGuideDialog getVideoGuideDialog(Activity activity);
}
