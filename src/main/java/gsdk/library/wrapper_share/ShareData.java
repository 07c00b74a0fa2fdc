/*
 * Holds a share's extras in four slots, each set separately. getExtraInfo prefers the Douyin slot
 * over the TikTok one, and getExtra prefers the app's extra over both; the Weibo slot has no
 * getter. For example, with TikTok info and an app extra set, getExtra returns the app's extra and
 * getExtraInfo returns the TikTok info.
 */
package gsdk.library.wrapper_share;

/**
 * The channel-specific extras of a share (SharePanel.getShareData): the Douyin, TikTok and Weibo
 * modules' extra info that ShareModelConverter sets, or an extra the app sets itself (a
 * LongImageContentHolder for the long image channel). getExtra is the app's extra when there is one,
 * else the extra info of this build's flavor.
 */
public class ShareData {
    private Object douyinExtraInfo;
    private Object tiktokExtraInfo;
    private Object weiboExtraInfo;
    private Object extra;

    public void setDouyinExtraInfo(Object info) {
        douyinExtraInfo = info;
    }

    public void setTiktokExtraInfo(Object info) {
        tiktokExtraInfo = info;
    }

    public void setWeiboExtraInfo(Object info) {
        weiboExtraInfo = info;
    }

    /** The Douyin extra info (CN builds set it), else the TikTok one. */
    public Object getExtraInfo() {
        return douyinExtraInfo != null ? douyinExtraInfo : tiktokExtraInfo;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra != null ? extra : getExtraInfo();
    }
}
