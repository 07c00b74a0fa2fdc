/*
 * Implements the channel pay interface on top of the pay module, which is found at each call
 * through SmallUtil.getService. Product queries and price adaptation go through
 * queryProductDetails, and purchases go through pay. Each store reply is turned into the channel's
 * result codes: 0 for success, -1 or the store's code for failure. payOnSuccess first maps the
 * server order into the pay module's info, then reports 102 and 103 before the store flow starts.
 * Every failed pay goes through fail, which also emits event 202.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.app.Application
import android.content.Context

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.pay.PayInfoMapper
import com.bytedance.ttgame.channel.pay.entity.OrderResponse
import com.bytedance.ttgame.channelapi.AppManager
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.channelapi.SmallUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.PayResult
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult

import org.json.JSONObject

/**
 * The pay side of this channel: it pays through the SDK's own pay service (IPayService, the app
 * store's billing), so it is a bsdk pay channel. Without the pay service each call fails with -1.
 */
class ChannelAdapterPay : IChannelPay {
    /** The channel needs no config of its own. */
    override fun init(context: Context?, extra: String?, callback: IChannelCallback<String>?) {
        callback?.onResult(0, "")
    }

    override fun isBsdkPay(): Boolean {
        return true
    }

    override fun queryProductDetails(productIds: List<String>?, callback: IChannelCallback<Map<String, Any>>?) {
        val payService = payService()
        if (payService == null) {
            callback?.onResult(-1, hashMapOf("code" to -1, "message" to NO_PAY_SERVICE))
            return
        }
        // A null id list is sent as empty rather than failing.
        payService.queryProductDetails(productIds ?: emptyList(), object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                // Null entries are dropped so the caller gets only real product infos under data;
                // a null ProductList gives an empty list.
                val infos = result?.productInfoList.orEmpty().filterNotNull()
                callback?.onResult(0, hashMapOf("data" to infos))
            }

            override fun onFailed(result: ProductList?) {
                // The store's failure detail is not passed on; the caller sees only -1 and a fixed
                // message.
                callback?.onResult(-1, hashMapOf("code" to -1, "message" to "query product details failed"))
            }
        })
    }

    /** The purchases the store finishes outside a pay call go to callback as {"data": RocketPayResult}. */
    override fun registerExtraPayCallback(callback: IChannelCallback<Map<String, Any>>?) {
        // A null callback is handed on as null instead of as a wrapper.
        payService()?.registerExtraPayCallback(if (callback == null) null else object : ICallback<PayResult> {
            override fun onSuccess(result: PayResult?) {
                val paid = RocketPayResult.newSuccessPayResult()
                paid.gameOrderId = result?.orderId
                paid.gameProductId = result?.productId
                callback.onResult(0, hashMapOf("data" to paid))
            }

            // Failed purchases outside a pay call are not reported to the channel.
            override fun onFailed(result: PayResult?) {}
        })
    }

    /**
     * Replaces each good's price and currency with the store's, for the goods the store knows;
     * the others stay as the server sent them. A failure gives back the goods unchanged.
     */
    override fun adaptGoodsForCurrency(goods: RocketGoods?, callback: IChannelCallback<RocketGoods>?) {
        val payService = payService()
        val items = goods?.rocketGoods
        // When any piece is missing, the goods come back unchanged with -1, so the caller can
        // still show the server's prices.
        if (payService == null || goods == null || items == null) {
            callback?.onResult(-1, goods)
            return
        }
        payService.queryProductDetails(items.map { it.productId }, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                // associateBy keeps the last store entry for each product id, and the whole item
                // is swapped for that entry, not only its price. Example: goods A and B with only
                // A known to the store give the store's A followed by the server's B, in the
                // original order.
                val store = result?.productInfoList.orEmpty().filterNotNull().associateBy { it.productId }
                val adapted = items.map { item -> store[item.productId] ?: item }
                // The original gsdkError is kept on the adapted goods.
                callback?.onResult(0, RocketGoods(goods.gsdkError, adapted))
            }

            override fun onFailed(result: ProductList?) {
                callback?.onResult(-1, goods)
            }
        })
    }

    override fun payOnSuccess(
        activity: Activity?,
        order: OrderResponse.Data?,
        payInfo: RocketPayInfo?,
        callback: IChannelCallback<ChannelPayResult>?
    ) {
        val i18nPayInfo = PayInfoMapper.transfrom(order, payInfo)
        // An unmapped order, or one with isLocalSharkBlock set, ends with 101 and an empty result
        // before any pay service is looked up.
        if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock) {
            callback?.onResult(101, ChannelPayResult(RocketPayResult()))
            return
        }
        val orderResult = RocketPayResult()
        orderResult.gameOrderId = i18nPayInfo.orderId
        orderResult.gameProductId = i18nPayInfo.productId
        // 102 and then 103 are always sent in this order with the order and product ids, even when
        // the pay service turns out to be missing below.
        callback?.onResult(102, ChannelPayResult(orderResult))
        callback?.onResult(103, ChannelPayResult(orderResult))
        val payService = payService()
        if (payService == null) {
            fail(callback, i18nPayInfo.orderId, i18nPayInfo.productId, -1, 0, NO_PAY_SERVICE)
            return
        }
        payService.pay(activity, i18nPayInfo, object : ICallback<PayResult> {
            override fun onSuccess(result: PayResult?) {
                val success = RocketPayResult.newSuccessPayResult()
                // The store's ids are preferred; the server order's ids fill in when the store
                // omits them.
                success.gameOrderId = result?.orderId ?: i18nPayInfo.orderId
                success.gameProductId = result?.productId ?: i18nPayInfo.productId
                callback?.onResult(0, ChannelPayResult(success))
            }

            // The store's own code goes into the result's error; the pay delegate converts it.
            override fun onFailed(result: PayResult?) {
                fail(callback, result?.orderId ?: i18nPayInfo.orderId, result?.productId ?: i18nPayInfo.productId,
                    result?.code ?: -1, result?.detailCode ?: 0, result?.msg ?: "pay failed")
            }
        })
    }

    /** Answers a failed pay and reports it to AppManager's listener as the pay-failure event 202. */
    private fun fail(
        callback: IChannelCallback<ChannelPayResult>?, orderId: String?, productId: String?,
        code: Int, detailCode: Int, message: String
    ) {
        val failure = RocketPayResult()
        failure.gameOrderId = orderId
        failure.gameProductId = productId
        failure.gsdkError = GSDKError(code, message)
        // The event is emitted before the callback is answered. A null order id leaves order_id
        // out, since JSONObject.put with a null value removes the key.
        AppManager.getEventListener()?.onEvent(202, JSONObject().put("order_id", orderId)
            .put("error_code", code).put("detail_code", detailCode).put("error_msg", message))
        // The failure code doubles as the callback's result code, so a store error code reaches
        // the caller unchanged.
        callback?.onResult(code, ChannelPayResult(failure, code, detailCode, message))
    }

    /** The store's billing is driven by the pay service, so no activity callbacks are needed. */
    override fun getLifecycleCallback(): Application.ActivityLifecycleCallbacks? {
        return null
    }

    /**
     * Looked up on each call, so a pay module registered later is still found.
     */
    private fun payService(): IPayService? = SmallUtil.getService(IPayService::class.java)

    companion object {
        private const val NO_PAY_SERVICE = "pay service not imported"
    }
}
