/*
 * Describes the Instagram share channel (package "com.instagram.android") to the share framework.
 * It builds an InstagramShare for each request and supplies the channel's icon and localized name.
 * It also asks to be filtered out when that package is missing, and it returns no result handler.
 */
package gsdk.impl.share.instagram;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.instagram.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

import gsdk.library.wrapper_share.ShareUtils;

public class InstagramChannelDepend implements IShareChannelDepend {
    public static final String PACKAGE_NAME = "com.instagram.android";
    private Context mContext;

    /**
     * The stored context is used only to look up the channel name; getChannel uses the context
     * passed to it instead.
     */
    public InstagramChannelDepend(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public IShare getChannel(Context context) {
        return new InstagramShare(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_instagram;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_instagram_share);
    }

    @Override
    public boolean needFiltered() {
        // Returns true, meaning hide the channel, exactly when the Instagram package is not
        // installed on the device.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public IShareHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
