package com.bytedance.ttgame.module.share.api.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one panel item, for an item that draws itself (ITTPanelItem.setItemView). */
public class TTPanelItemViewHolder {
    public View itemView;
    public ImageView iconView;
    public TextView textView;

    public TTPanelItemViewHolder(View itemView, ImageView iconView, TextView textView) {
        this.itemView = itemView;
        this.iconView = iconView;
        this.textView = textView;
    }
}
