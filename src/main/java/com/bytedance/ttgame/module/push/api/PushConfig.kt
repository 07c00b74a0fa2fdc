/*
 * Holds the push module's settings in an immutable object that only its nested Builder can create.
 * Callers chain setter calls on the Builder, each returning the same Builder, then call build,
 * which passes the Builder to the private constructor where the init block copies every value
 * across. The only value changed on the way is the black list, which is kept as a JSONArray while
 * building and stored as JSON text.
 */
package com.bytedance.ttgame.module.push.api

import android.text.TextUtils
import org.json.JSONArray

class PushConfig private constructor(builder: Builder) {
    val appLogChannel: String
    val pushAid: Int
    val channelId: String?
    val channelName: String?
    override fun toString(): String {
        return "PushConfig(appLogChannel='$appLogChannel', pushAid=$pushAid, channelId=$channelId, channelName=$channelName, blackList='$blackList', appName='$appName', appOverseaHost='$appOverseaHost',appDomesticHost='$appDomesticHost', redBadgeShow=$redBadgeShow, redMaxShowTime=$redMaxShowTime, redStrategy='$redStrategy')"
    }

    /**
     * JSON array text copied from the Builder's list; it stays the text of an empty array when
     * awakenBlackList never received a parsable value.
     */
    val blackList: String
    val appName: String
    val appOverseaHost: String
    val appDomesticHost: String
    val redBadgeShow: Boolean
    val redMaxShowTime: Int
    val redStrategy: String

    /**
     * pushAppName is the one required value and becomes appName; every other setting falls back to
     * an empty string, 0, false or null when its setter is not called.
     */
    class Builder(val pushAppName: String) {
        var applogChannel = ""
            private set
        var pushAid = 0
            private set
        var channelName: String? = null
            private set
        var channelId: String? = null
            private set
        var blackList: JSONArray? = JSONArray()
            private set
        var appOverseaHost = ""
            private set
        var appDomesticHost = ""
            private set
        var redBadgeShow = false
            private set
        var redMaxShowTime = 0
            private set
        var redStrategy = ""
            private set

        fun applogChannel(channel: String): Builder {
            applogChannel = channel
            return this
        }

        fun pushAid(aid: Int): Builder {
            pushAid = aid
            return this
        }

        fun pushChannelName(value: String?): Builder {
            channelName = value
            return this
        }

        fun pushChannelId(value: String?): Builder {
            channelId = value
            return this
        }

        /**
         * Null or empty input returns early and keeps the current list. Input that is not a JSON
         * array makes the JSONArray constructor throw; the exception is printed and swallowed,
         * again keeping the current list, so build never fails on this value. For example
         * ["x","y"] replaces the list with a two-entry array.
         */
        fun awakenBlackList(value: String?): Builder {
            try {
                if (TextUtils.isEmpty(value)) {
                    return this
                }
                blackList = JSONArray(value)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        /**
         * Null becomes an empty string here, as it does in setAppDomesticHost_2 and
         * setRedBadgeStrategy, so those String fields of the built config are never null.
         */
        fun setAppOverseaHost_2(appOverseaHost: String?): Builder {
            this.appOverseaHost = appOverseaHost ?: ""
            return this
        }

        fun setAppDomesticHost_2(appDomesticHost: String?): Builder {
            this.appDomesticHost = appDomesticHost ?: ""
            return this
        }

        fun showRedBadge(shown: Boolean): Builder {
            redBadgeShow = shown
            return this
        }

        fun showRedTime(value: Int): Builder {
            redMaxShowTime = value
            return this
        }

        fun setRedBadgeStrategy(value: String?): Builder {
            redStrategy = value ?: ""
            return this
        }

        fun build(): PushConfig {

            return PushConfig(this)

        }
    }

    init {
        appLogChannel = builder.applogChannel
        pushAid = builder.pushAid
        channelId = builder.channelId
        channelName = builder.channelName
        blackList = builder.blackList.toString()
        appName = builder.pushAppName
        appOverseaHost = builder.appOverseaHost
        appDomesticHost = builder.appDomesticHost
        redBadgeShow = builder.redBadgeShow
        redMaxShowTime = builder.redMaxShowTime
        redStrategy = builder.redStrategy
    }
}
