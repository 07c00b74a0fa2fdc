/*
 * Declares a share-panel callback whose three methods each return a boolean; the click hook also
 * receives an IExecuteListener, whose continueExecute takes the same SharePanel type.
 */
package com.bytedance.ug.sdk.share.api.callback;

import gsdk.library.wrapper_share.SharePanel;

public interface ExposedPanelActionCallback {
    boolean interceptPanelClick(SharePanel sharePanel, IExecuteListener iExecuteListener);

    boolean showLoading();

    boolean dismissLoading();

    /**
     * Returns false from all three methods, so a subclass overrides only the hooks it needs.
     */
    abstract class DefaultExposedPanelActionCallback implements ExposedPanelActionCallback {
        @Override
        public boolean interceptPanelClick(SharePanel sharePanel, IExecuteListener iExecuteListener) {
            return false;
        }

        @Override
        public boolean showLoading() {
            return false;
        }

        @Override
        public boolean dismissLoading() {
            return false;
        }
    }
}
