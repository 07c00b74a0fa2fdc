/*
 * Describes the LINE share channel (package "jp.naver.line.android") to the share framework. It
 * creates a LineShare per request, supplies the drawable icon and a localized name, and asks to be
 * filtered out when that package is absent. It returns no result handler.
 */
package gsdk.impl.share.line;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.line.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

import gsdk.library.wrapper_share.ShareUtils;

public class LineChannelDepend implements IShareChannelDepend {
    public static final String PACKAGE_NAME = "jp.naver.line.android";
    private Context mContext;

    /**
     * The stored context is used only for the channel name; getChannel uses its own argument.
     */
    public LineChannelDepend(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public IShare getChannel(Context context) {
        return new LineShare(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_line;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_line_share);
    }

    @Override
    public boolean needFiltered() {
        // True, meaning hide the channel, only while the LINE package is not installed.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public IShareHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return LineChannelDepend.PACKAGE_NAME;
    }
}
