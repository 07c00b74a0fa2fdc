/*
 * Describes the KakaoTalk share channel (package "com.kakao.talk") to the share framework. It
 * creates a KakaoShare per request, gives the drawable icon and a localized name, and marks itself
 * for filtering when that package is missing. It provides no result handler.
 */
package gsdk.impl.share.kakao;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.kakao.R;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;

import gsdk.library.wrapper_share.ShareUtils;

public class KakaoChannelDepend implements IShareChannelDepend{
    public static final String PACKAGE_NAME = "com.kakao.talk";
    private Context mContext;

    /**
     * The stored context only serves getChannelName; getChannel builds the share from the context
     * it receives.
     */
    public KakaoChannelDepend(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public IShare getChannel(Context context) {
        return new KakaoShare(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_kakao;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_kakao_share);
    }

    @Override
    public boolean needFiltered() {
        // True, meaning hide the channel, only while "com.kakao.talk" is not installed.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public IShareHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return KakaoChannelDepend.PACKAGE_NAME;
    }
}
