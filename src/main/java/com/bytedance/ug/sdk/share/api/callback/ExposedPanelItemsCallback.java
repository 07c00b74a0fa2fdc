/*
 * Declares two hooks that receive a SharePanel to reset its items, one for original data and one
 * for server data.
 */
package com.bytedance.ug.sdk.share.api.callback;

import gsdk.library.wrapper_share.SharePanel;

public interface ExposedPanelItemsCallback {
    void resetPanelItemOriginalData(SharePanel sharePanel);

    void resetPanelItemServerData(SharePanel sharePanel);

    /**
     * Both methods do nothing, so a subclass overrides only the reset it needs.
     */
    abstract class DefaultExposedPanelItemsCallback implements ExposedPanelItemsCallback {
        @Override
        public void resetPanelItemOriginalData(SharePanel sharePanel) {
        }

        @Override
        public void resetPanelItemServerData(SharePanel sharePanel) {
        }
    }
}
