/*
 * Connects the channel account interface to the game SDK account service. init reads the "account"
 * object from the extra JSON into a TTAccountConfig and passes it to the service. login opens the
 * service's login panel and reports its success or failure as code 0 or -1, with the user info
 * under "result". Activity results go to the authorise provider, and logout goes to the service.
 * Each service call looks the service up again through SmallUtil and asserts it is present, so a
 * missing service throws instead of being skipped.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.SmallUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.google.gson.Gson

import gsdk.library.tt_sdk_account_impl.AuthorizeServiceProvider

import org.json.JSONObject

class ChannelAdapterAccount : IChannelAccount {
    override fun init(app: Context?, extra: String?, callback: IChannelCallback<String>?) {
        // extra must be a JSON object that holds an "account" object; if the key is missing,
        // getJSONObject throws and the callback is never reached.
        val json = JSONObject(extra)
        val accountContent = json.getJSONObject("account")
        val jsonStr = accountContent.toString()
        // Only the nested account object is parsed, so Gson fills AccountConfig from that object's
        // keys alone.
        val accountConfig = Gson().fromJson<AccountConfig>(jsonStr, AccountConfig::class.java)
        val ttAccountConfig = TTAccountConfig.Builder()
            .setGoogleAppId(accountConfig.googleAppId)
            .setGoogleWebAppId(accountConfig.googleWebAppId)
            .setLineChannelId(accountConfig.lineChannelId)
            .setGooglePlatFormId(accountConfig.googlePlatFormId)
            .setFacebookPlatFormId(accountConfig.facebookPlatFormId)
            .setKakaoPlatFormId(accountConfig.kakaoPlatFormId)
            .setVkPlatFormId(accountConfig.vkPlatFormId)
            .setLinePlatFormId(accountConfig.linePlatFormId)
            .setFacebook_friend_permission(accountConfig.isFacebook_friend_permission)
            .setSort(accountConfig.sort)
            .setTwitterPlatFormId(accountConfig.twitterPlatFormId)
            .setTwitterKey(accountConfig.twitterKey)
            .setTwitterSecret(accountConfig.twitterSecret)
            .build();
        SmallUtil.getService(
            ITTAccountService::class.java
        )!!.init(ttAccountConfig)
        // Success (0 with an empty string) is reported only after the service's init has returned
        // without throwing.
        callback?.onResult(0, "")
    }

    override fun initOnHomeActivity(activity: Activity?, callback: IChannelCallback<String>?) {

    }


    override fun login(
        activity: Activity?,
        extra: String,
        callback: IChannelCallback<Map<String, Any>>?
    ) {
        // Forwards the login panel result to the channel callback
        val callbackFromThree = object : ICallback<TTUserInfoResult> {
            // A null result still reports success, but with an empty map, so listeners must not
            // assume the "result" key exists.
            override fun onSuccess(result: TTUserInfoResult?) {
                val map = hashMapOf<String, Any>()
                if (result != null) {
                    map["result"] = result
                }
                callback?.onResult(0, map)
            }

            // Failure builds the same map shape as success and differs only in the code -1.
            override fun onFailed(result: TTUserInfoResult?) {
                val map = hashMapOf<String, Any>()
                if (result != null) {
                    map["result"] = result
                }
                callback?.onResult(-1, map)
            }
        }
        SmallUtil.getService(
            ITTAccountService::class.java
        )!!.openLoginPanel(activity, callbackFromThree)
    }

    override fun isTTSdkAccount() : Boolean {
        return true
    }

    /** A third-party sign-in's result goes on to the account implementation's authorisation in flight. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data)
    }

    override fun afterLogout(ctx: Context?, callback: IChannelCallback<String>?) {
        SmallUtil.getService(
            ITTAccountService::class.java
        )!!.afterLogout(ctx)
    }
}
