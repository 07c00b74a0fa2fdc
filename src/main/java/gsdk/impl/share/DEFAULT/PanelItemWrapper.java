/*
 * Presents an IPanelItem from the ug share library as an ITTPanelItem. The text, icon and URL
 * getters read through to the wrapped item. The item's channel type is translated from
 * ShareChannelType to TTShareItemType by a switch that matches constants by name. A null wrapped
 * item yields 0, empty strings or a null type instead of throwing. View setup and click handling
 * are empty, so this wrapper carries data only.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.TTPanelItemViewHolder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

import gsdk.library.wrapper_share.ShareChannelType;

public class PanelItemWrapper implements ITTPanelItem {

    /**
     * Wrapped item. It may be null, and every getter guards against that.
     */
    private IPanelItem item;

    public PanelItemWrapper(IPanelItem item) {
        this.item = item;
    }

    @Override
    public int getTextId() {
        // Returns 0 rather than a resource id when no item is wrapped, and the icon id below
        // follows the same rule.
        return item == null? 0 : item.getTextId();
    }

    @Override
    public String getTextStr() {
        return item == null? "" : item.getTextStr();
    }

    @Override
    public int getIconId() {
        return item == null? 0 : item.getIconId();
    }

    @Override
    public String getIconUrl() {
        return item == null? "" : item.getIconUrl();
    }

    @Override
    public TTPanelItemType getItemType() {
        if (item == null) {
            return null;
        }
        // The cast requires the item's type to be a ShareChannelType; any other type throws
        // ClassCastException here, and a null type makes the switch throw NullPointerException.
        ShareChannelType type = (ShareChannelType) item.getItemType();
        TTShareItemType ttTargetType = null;
        // Each case maps to the TTShareItemType constant of the same name; for example,
        // WX_TIMELINE becomes TTShareItemType.WX_TIMELINE. A channel not listed leaves
        // ttTargetType null, and the method returns that null.
        switch (type) {
            case QQ:
                ttTargetType = TTShareItemType.QQ;
                break;
            case QZONE:
                ttTargetType = TTShareItemType.QZONE;
                break;
            case WEIBO:
                ttTargetType = TTShareItemType.WEIBO;
                break;
            case WX:
                ttTargetType = TTShareItemType.WX;
                break;
            case WX_TIMELINE:
                ttTargetType = TTShareItemType.WX_TIMELINE;
                break;
            case DOUYIN:
                ttTargetType = TTShareItemType.DOUYIN;
                break;
            case DOUYIN_IM:
                ttTargetType = TTShareItemType.DOUYIN_IM;
                break;
            case FACEBOOK:
                ttTargetType = TTShareItemType.FACEBOOK;
                break;
            case TWITTER:
                ttTargetType = TTShareItemType.TWITTER;
                break;
            case LINE:
                ttTargetType = TTShareItemType.LINE;
                break;
            case SYSTEM:
                ttTargetType = TTShareItemType.SYSTEM;
                break;
            case MESSENGER:
                ttTargetType = TTShareItemType.MESSENGER;
                break;
            case WHATSAPP:
                ttTargetType = TTShareItemType.WHATSAPP;
                break;
            case INSTAGRAM:
                ttTargetType = TTShareItemType.INSTAGRAM;
                break;
            case VK:
                ttTargetType = TTShareItemType.VK;
                break;
            case KAKAO:
                ttTargetType = TTShareItemType.KAKAO;
                break;
            case TIKTOK:
                ttTargetType = TTShareItemType.TIKTOK;
                break;
            case TOUTIAO:
                ttTargetType = TTShareItemType.TOUTIAO;
                break;
            case DINGDING:
                ttTargetType = TTShareItemType.DINGDING;
                break;
            case SNAPCHAT:
                ttTargetType = TTShareItemType.SNAPCHAT;
                break;
            case IMAGE_SHARE:
                ttTargetType = TTShareItemType.IMAGE_SHARE;
                break;
            case COPY_LINK:
                ttTargetType = TTShareItemType.COPY_LINK;
                break;
        }
        return ttTargetType;
    }

    /**
     * Neither view binding here nor click handling below reaches the wrapped item.
     */
    @Override
    public void setItemView(TTPanelItemViewHolder holder) {

    }

    @Override
    public void onItemClick(TTPanelItemViewHolder holder, TTPanelItemType targetType, TTShareModel shareModel) {

    }
}
