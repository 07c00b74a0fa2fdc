/*
 * Describes the TikTok channel to the share framework: it supplies a new channel object, the icon,
 * the display name and the target package. It asks to be filtered out when neither known package
 * is installed, and it picks PACKAGE_NAME_M whenever that package is installed, else
 * PACKAGE_NAME_T.
 */
package gsdk.library.wrapper_share;

import android.content.Context;

import com.bytedance.ttgame.wrapper_share.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

public class TikTokChannelDepend implements IShareChannelDepend {
    public static final String PACKAGE_NAME_T = "com.ss.android.ugc.trill";
    public static final String PACKAGE_NAME_M = "com.zhiliaoapp.musically";

    private Context mContext;

    public TikTokChannelDepend(Context context) {
        mContext = context;
    }

    @Override
    public IShareHandler getChannelHandler() {
        return null;
    }

    @Override
    public IShare getChannel(Context context) {
        return new TikTokShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_tiktok;
    }

    @Override
    public String getChannelName() {
        // Reads the label from the context passed to the constructor, not from the one given to
        // getChannel.
        return mContext.getString(R.string.share_sdk_action_tiktok_share);
    }

    @Override
    public String getPackageName() {
        if(PackageUtils.isAppInstalled(PACKAGE_NAME_M)){
            return PACKAGE_NAME_M;
        }
        return PACKAGE_NAME_T;
    }

    @Override
    public boolean needFiltered() {
        // Filtered out only when both packages are missing; either installed package is enough to
        // keep the channel.
        return !PackageUtils.isAppInstalled(PACKAGE_NAME_T) && !PackageUtils.isAppInstalled(PACKAGE_NAME_M);
    }
}
