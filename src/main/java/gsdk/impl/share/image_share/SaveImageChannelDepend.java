/*
 * Registers the save-image entry: getChannel creates a SaveImageShareChannel, and the label is
 * read through the constructor's context.
 */
package gsdk.impl.share.image_share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.saveimage.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

public class SaveImageChannelDepend implements IShareChannelDepend {

    private Context mContext;

    public SaveImageChannelDepend(Context context) {
        mContext = context;
    }

    @Override
    public IShare getChannel(Context context) {
        return new SaveImageShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_save_image;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_save_image);
    }

    @Override
    public IShareHandler getChannelHandler() {
        // No handler is supplied, so this channel gets no activity-result forwarding.
        return null;
    }

    @Override
    public String getPackageName() {
        // No package name is given, because the channel is not tied to an installed app.
        return null;
    }

    @Override
    public boolean needFiltered() {
        // The entry is never filtered, so it shows regardless of which apps are installed.
        return false;
    }
}
