package com.bytedance.ug.sdk.share.impl.share.api;

import android.content.Context;

/**
 * Stand-in for the share library's channel registration interface, which is not served: a channel
 * module's entry (its share, label, icon, app and result handler). needFiltered leaves the channel
 * out of the panel.
 */
public interface IShareChannelDepend {
    IShare getChannel(Context context);

    int getChannelIcon();

    String getChannelName();

    IShareHandler getChannelHandler();

    String getPackageName();

    boolean needFiltered();
}
