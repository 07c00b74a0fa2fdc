/*
 * Runs the behind share for one model and reports two steps to the model's callback. It sends
 * START, converts the model to share content and forces the normal strategy. It then hands a
 * request to ShareSdk.showPanel and sends LAUNCHED. One shared instance serves every call.
 */
package com.bytedance.ttgame.module.share

import android.app.Activity

import com.bytedance.ttgame.module.share.api.entity.TTShareModel
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus

import gsdk.impl.share.DEFAULT.ShareModelConverter
import gsdk.library.wrapper_share.ShareRequestBuilder
import gsdk.library.wrapper_share.ShareSdk
import gsdk.library.wrapper_share.ShareStrategy

/**
 * The silent ("behind") share that ShareService.shareContentBehind reaches by reflection: the model
 * goes straight to its channel's own share, with no panel, token or guide dialog, whatever strategy
 * it names. An anchor share needs the anchor SDK, which this build does not hold
 * (ShareUtils.initAnchorSdk is empty), so it shares without the anchor.
 */
class ShareAction private constructor() {

    /**
     * isAnchorShare is only logged, and a null activity goes to the request builder as it is.
     */
    fun shareContentBehind(activity: Activity?, shareModel: TTShareModel, isAnchorShare: Boolean) {
        ShareService.moduleLogger.i("shareContentBehind", "channel:${shareModel.shareType} anchor:$isAnchorShare")
        shareModel.eventCallBack?.onStatusEvent(TTShareStatus.START)
        // A null conversion ends the share after START with no LAUNCHED event, so a caller waiting
        // for LAUNCHED hears nothing more.
        val content = ShareModelConverter.toShareContent(shareModel, "behind") ?: return
        content.shareStrategy = ShareStrategy.NORMAL
        ShareSdk.showPanel(
            ShareRequestBuilder.Builder(activity)
                .setShareContent(content)
                .setPanelId(shareModel.panelId)
                .setResourceId(shareModel.resourceId)
                .setDisableGetShareInfo(true)
                .build()
        )
        shareModel.eventCallBack?.onStatusEvent(TTShareStatus.LAUNCHED)
    }

    companion object {
        private val instance = ShareAction()

        @JvmStatic
        fun getInstance(): ShareAction = instance
    }
}
