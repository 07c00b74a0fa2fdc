/*
 * Describes the Messenger share channel (package "com.facebook.orca"). It creates a MessengerShare
 * per request, supplies the icon and localized name, and asks to be filtered out when the package
 * is missing. Its handler routes activity results back to the Facebook callback manager.
 */
package gsdk.impl.share.messenger;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.messenger.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

import gsdk.library.wrapper_share.ShareUtils;

public class MessengerChannelDepend implements IShareChannelDepend {
    public static final String PACKAGE_NAME = "com.facebook.orca";
    private Context mContext;

    public MessengerChannelDepend(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public IShare getChannel(Context context) {
        return new MessengerShare(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_messenger;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_messenger_share);
    }

    @Override
    public IShareHandler getChannelHandler() {
        // A fresh handler per call is enough, because it keeps no state and reads the current
        // manager from the MessengerCallbackManager singleton each time.
        return new MessengerShareHandler();
    }

    @Override
    public boolean needFiltered() {
        // True, meaning hide the channel, only while Messenger is not installed.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

}
