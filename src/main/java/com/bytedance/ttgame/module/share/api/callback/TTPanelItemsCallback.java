/*
 * Both hooks return nothing, so a game can change a share only by editing the model it receives in
 * place.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/**
 * Lets the game change what a panel item shares: the model is the content about to be shared to the
 * picked item, and changes made to it are shared.
 */
public interface TTPanelItemsCallback {
    void resetPanelItemOriginalData(TTShareModel shareModel);

    void resetPanelItemServerData(TTShareModel shareModel);
}
