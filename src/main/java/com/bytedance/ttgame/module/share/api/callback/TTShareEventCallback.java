/*
 * A game passes one of these in a TTShareModel or TTShareData. Results, downloads and permission
 * steps arrive through the three required methods. onStatusEvent has an empty default, so an
 * implementation may leave it out.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;

/** The events of one share, as the game receives them. */
public interface TTShareEventCallback {
    /** The share's outcome; error code 0 is success. */
    void onShareResultEvent(TTShareResult shareResult);

    /** A download the share needs (a video, an image) started, ended or was cancelled. */
    void onDownloadEvent(TTShareDownloadStatus status, String description, TTShareModel shareModel);

    /** A permission the share needs was asked for (SHOW), granted or denied. */
    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String description);

    /** A step of a silent share. */
    default void onStatusEvent(TTShareStatus shareStatus) {
    }

    /** Ignores every event; a game overrides the ones it wants. */
    class EmptyShareEventCallBack implements TTShareEventCallback {
        /**
         * Each override has an empty body, so a subclass that overrides only onShareResultEvent
         * still drops the other events.
         */
        @Override
        public void onShareResultEvent(TTShareResult shareResult) {
        }

        @Override
        public void onDownloadEvent(TTShareDownloadStatus status, String description, TTShareModel shareModel) {
        }

        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareModel, String description) {
        }

        /**
         * ShareAction sends START and LAUNCHED here during a behind share, and this class ignores
         * both. As a class nested in an interface it is static and needs no outer instance.
         */
        @Override
        public void onStatusEvent(TTShareStatus shareStatus) {
        }
    }
}
