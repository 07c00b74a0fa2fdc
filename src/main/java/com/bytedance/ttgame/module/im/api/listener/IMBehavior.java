/*
 * Callback for when the IM long connection closes abnormally.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface IMBehavior {
    void onWSClosedAbnormally();
}
