package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/** An item of the share panel: its label and icon, and the channel it shares to. */
public interface ITTPanelItem {
    int getTextId();

    String getTextStr();

    int getIconId();

    String getIconUrl();

    TTPanelItemType getItemType();

    void setItemView(TTPanelItemViewHolder holder);

    void onItemClick(TTPanelItemViewHolder holder, TTPanelItemType targetType, TTShareModel shareModel);
}
