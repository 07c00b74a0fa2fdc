/*
 * Tells the share SDK which UI pieces to use: a dimmed share panel built for the stored channel, a
 * custom progress view, a download dialog, and an icon and label only for the image-share channel.
 * Every other dialog factory returns null, and both toast hooks return true without showing
 * anything.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;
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

public class ShareUIConfigImpl implements IShareUIConfig {
    /**
     * Passed unchanged to each share panel this config creates, and may be null.
     */
    @Nullable
    private String channel;

    public ShareUIConfigImpl(@Nullable String channel) {
        this.channel = channel;
    }

    @Override
    public int getShareIconResource(ShareChannelType channelType) {
        // Only IMAGE_SHARE gets an icon. A null channel and every other channel get 0, which is
        // not a valid resource id.
        if (channelType != null) {
            if (channelType == ShareChannelType.IMAGE_SHARE) {
                return R.drawable.share_icon_save_image;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String getShareIconText(ShareChannelType channelType) {
        if (channelType != null) {
            if (channelType == ShareChannelType.IMAGE_SHARE) {
                // Read from the application context rather than an activity, so no caller context
                // is needed. Other channels and a null channel get a null label.
                return ModuleManager.INSTANCE.getAppContext().getResources().getString(R.string.gsdk_save_image);
            } else {
                return null;
            }
        }

        return null;
    }

    @Override
    public boolean showToast(Context context, int i, int i1) {
        // Returns true without displaying anything, whatever the arguments.
        return true;
    }

    @Override
    public boolean showToastWithIcon(Context context, int i, int i1, int i2) {
        return true;
    }

    @Override
    public ISharePanel getSharePanel(Activity activity) {
        // A new panel is built on each call, carrying the channel given to this config.
        return new DimmedSharePanel(activity, this.channel);
    }

    @Override
    public ISharePanel getSharePanelWithPreview(Activity activity) {
        return null;
    }

    @Override
    public IImageTokenDialog getImageTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public IRecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfo tokenType) {
        return null;
    }

    @Override
    public IVideoShareDialog getVideoShareDialog(Activity activity) {
        return null;
    }

    @Override
    public IShareProgressView getShareProgressView(Activity activity) {
        // A new progress view is made on each call, so each one keeps its own dialog for that
        // activity.
        return new ShareProgressViewImpl(activity);
    }

    @Override
    public IShareTokenDialog getShareTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public ISystemOptShareTokenDialog getSystemOptShareTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public IDownloadProgressDialog getDownloadProgressDialog(Activity activity) {
        // A fresh dialog is made on each call, and its download tip view is hidden when it is
        // created.
        return new DownloadProgressDialogImpl(activity);
    }

    @Override
    public IVideoGuideDialog getVideoGuideDialog(Activity activity) {
        return null;
    }

}
