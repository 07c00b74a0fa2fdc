/*
 * Supplies the share SDK with a new FacebookShareChannel on each getChannel call, the Facebook
 * icon and localized label, and a FacebookShareResultHandler that reaches the channel's manager
 * through FacebookCallbackHolder.
 */
package gsdk.impl.share.facebook;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.facebook.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

import gsdk.library.wrapper_share.ShareUtils;

/**
 * Adds the Facebook channel to the share panel. It is filtered out whenever PACKAGE_NAME is not
 * installed.
 */
public class FacebookShareChannelDepend implements IShareChannelDepend {
    public static final String PACKAGE_NAME = "com.facebook.katana";

    private Context mContext;

    public FacebookShareChannelDepend(Context context) {
        mContext = context;
    }

    @Override
    public IShare getChannel(Context context) {
        return new FacebookShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_facebook;
    }

    @Override
    public String getChannelName() {
        // The label uses the context given to the constructor, not the one passed to getChannel.
        return mContext.getString(R.string.share_sdk_action_facebook_share);
    }

    @Override
    public IShareHandler getChannelHandler() {
        // Each call returns a new handler, but all handlers read the same singleton holder, so
        // they forward to whichever channel registered last.
        return new FacebookShareResultHandler();
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public boolean needFiltered() {
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }
}
