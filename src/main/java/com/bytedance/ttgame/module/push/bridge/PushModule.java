/*
 * Forwards the game's push bridge calls to the IPushService that ServiceManager provides,
 * converting bridge values on the way. A null title, body or removal identifier becomes an empty
 * string, a timestamp in seconds becomes a Calendar in the device's default zone, and the pushInfo
 * JSON becomes a PushInfo. Each add call gets a new ILocalPushCallback from reply, which turns the
 * service's answer into the JSON result on the caller's context. registerPush hooks a single push
 * listener for the module's lifetime and forwards each push as an event.
 */
package com.bytedance.ttgame.module.push.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Bridges IPushService to Unity over the tunnel mTunnel (built by OptionalModuleCompat from
 * OptionalBridgeManager.PUSH_CLASS_NAME). Each add method answers through its callback with
 * {"code": 0, "message": "success", "identifier"} or with the error's {"code", "message"}. A time of day
 * or date comes as "timestamp", in seconds since 1970 (the calendar methods of IPushService take the
 * date, weekday and time from it). "pushInfo" is {"openUrl", "extraStr"}. registerPush sends every push
 * the player opens to Unity as the event "onReceivedPush".
 */
public class PushModule implements BaseModule {
    private static final String EVENT_RECEIVED_PUSH = "onReceivedPush";

    private final String mTunnel;
    /**
     * Set by the first registerPush so that later calls add no second listener; the synchronized
     * method guards it.
     */
    private boolean mPushRegistered;

    /**
     * gameApplication is not kept, because this module needs neither an activity nor a context.
     */
    public PushModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
    }

    /**
     * Looks the service up on every call instead of caching it.
     */
    private static IPushService service() {
        return ServiceManager.get().getService(IPushService.class);
    }

    /** From now on each push the player opens reaches Unity as the event onReceivedPush; once is enough. */
    @GBridgeMethod(callName = "registerPush")
    public synchronized void registerPush() {
        // The event is registered on every call, before the guard, so each call leaves the event
        // registered even when the listener already exists.
        GBridgeManager.registerEvent(mTunnel, EVENT_RECEIVED_PUSH);
        if (mPushRegistered) {
            return;
        }
        mPushRegistered = true;
        service().addPushCallback(new IPushCallback() {
            @Override
            public void onReceivedPush(@NotNull PushInfo info) {
                // Copies all five PushInfo fields into the event data, under their getter names.
                JSONObject data = new JSONObject();
                BaseModule.add(data, "id", info.getId());
                BaseModule.add(data, "title", info.getTitle());
                BaseModule.add(data, "body", info.getBody());
                BaseModule.add(data, "openUrl", info.getOpenUrl());
                BaseModule.add(data, "extraStr", info.getExtraStr());
                GBridgeManager.sendEvent(mTunnel, EVENT_RECEIVED_PUSH, data);
            }
        });
    }

    @GBridgeMethod(callName = "addLocalNotification")
    public void addLocalNotification(@GBridgeParam("title") String title, @GBridgeParam("body") String body,
                                     @GBridgeParam("timeInterval") long timeInterval,
                                     @GBridgeParam("identifier") String identifier,
                                     @GBridgeParam("pushInfo") JSONObject pushInfo,
                                     @GBridgeParam GBridgeContext callback) {
        // The identifier is passed as given, null included; title and body never reach the service
        // as null. timeInterval is passed on unchanged, in seconds.
        service().addLocalNotification(text(title), text(body), timeInterval, identifier, pushInfo(pushInfo),
                reply(callback));
    }

    @GBridgeMethod(callName = "addLocalNotificationAtTime")
    public void addLocalNotificationAtTime(@GBridgeParam("title") String title, @GBridgeParam("body") String body,
                                           @GBridgeParam("timestamp") long timestamp,
                                           @GBridgeParam("identifier") String identifier,
                                           @GBridgeParam("pushInfo") JSONObject pushInfo,
                                           @GBridgeParam GBridgeContext callback) {
        // The timestamp becomes a Calendar, so the service gets a point in time rather than an
        // interval. For example, 1700000000 seconds becomes 1700000000000 ms.
        service().addLocalNotification(text(title), text(body), calendar(timestamp), identifier,
                pushInfo(pushInfo), reply(callback));
    }

    @GBridgeMethod(callName = "addRepeatLocalNotification")
    public void addRepeatLocalNotification(@GBridgeParam("title") String title, @GBridgeParam("body") String body,
                                           @GBridgeParam("timeInterval") long timeInterval,
                                           @GBridgeParam("identifier") String identifier,
                                           @GBridgeParam("pushInfo") JSONObject pushInfo,
                                           @GBridgeParam GBridgeContext callback) {
        // Makes the same conversions as addLocalNotification, but for the repeating form, which
        // takes the interval in seconds.
        service().addRepeatLocalNotification(text(title), text(body), timeInterval, identifier, pushInfo(pushInfo),
                reply(callback));
    }

    @GBridgeMethod(callName = "addRepeatDayLocalNotification")
    public void addRepeatDayLocalNotification(@GBridgeParam("title") String title, @GBridgeParam("body") String body,
                                              @GBridgeParam("timestamp") long timestamp,
                                              @GBridgeParam("identifier") String identifier,
                                              @GBridgeParam("pushInfo") JSONObject pushInfo,
                                              @GBridgeParam GBridgeContext callback) {
        // Daily repeats use only the time of day from the Calendar; the date part goes along
        // unchanged.
        service().addRepeatDayLocalNotification(text(title), text(body), calendar(timestamp), identifier,
                pushInfo(pushInfo), reply(callback));
    }

    @GBridgeMethod(callName = "addRepeatWeekLocalNotification")
    public void addRepeatWeekLocalNotification(@GBridgeParam("title") String title, @GBridgeParam("body") String body,
                                               @GBridgeParam("timestamp") long timestamp,
                                               @GBridgeParam("identifier") String identifier,
                                               @GBridgeParam("pushInfo") JSONObject pushInfo,
                                               @GBridgeParam GBridgeContext callback) {
        // The timestamp supplies both the weekday and the time. Because it is read in the device's
        // default zone, the same timestamp can fall on a different weekday on a device in another
        // zone.
        service().addRepeatWeekLocalNotification(text(title), text(body), calendar(timestamp), identifier,
                pushInfo(pushInfo), reply(callback));
    }

    /** type 1: on the timestamp's day of the month; any other type: on its weekday of the month. */
    @GBridgeMethod(callName = "addRepeatMonthLocalNotification")
    public void addRepeatMonthLocalNotification(@GBridgeParam("type") int type, @GBridgeParam("title") String title,
                                                @GBridgeParam("body") String body,
                                                @GBridgeParam("timestamp") long timestamp,
                                                @GBridgeParam("identifier") String identifier,
                                                @GBridgeParam("pushInfo") JSONObject pushInfo,
                                                @GBridgeParam GBridgeContext callback) {
        // type is passed through as is; only the service tells 1 apart from the other values.
        service().addRepeatMonthLocalNotification(type, text(title), text(body), calendar(timestamp), identifier,
                pushInfo(pushInfo), reply(callback));
    }

    @GBridgeMethod(callName = "removeLocalNotification")
    public void removeLocalNotification(@GBridgeParam("identifier") String identifier) {
        // A null identifier becomes the empty string rather than reaching the service as null.
        service().removeLocalNotification(text(identifier));
    }

    @GBridgeMethod(callName = "removeAllLocalNotification")
    public void removeAllLocalNotification() {
        service().removeAllLocalNotification();
    }

    /**
     * Maps null to the empty string; every other value, blanks included, passes through unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Converts seconds to milliseconds in long arithmetic, so large timestamps do not overflow:
     * 1700000000 becomes 1700000000000. getInstance uses the default zone and locale.
     */
    private static Calendar calendar(long timestampSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampSeconds * 1000L);
        return calendar;
    }

    /**
     * A null JSON object means no PushInfo at all. Otherwise only openUrl and extraStr are read,
     * with null as the fallback for a missing key.
     */
    private static PushInfo pushInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The id, title and body of this PushInfo stay null; the add call carries the title and
        // body separately.
        PushInfo info = new PushInfo();
        info.setOpenUrl(json.optString("openUrl", null));
        info.setExtraStr(json.optString("extraStr", null));
        return info;
    }

    /**
     * On success it replies with code 0, the message success and the identifier the service
     * settled on. On failure it replies with the GSDKError's code and message and no identifier.
     */
    private static ILocalPushCallback reply(final GBridgeContext callback) {
        return new ILocalPushCallback() {
            @Override
            public void onSuccess(@NotNull String identifier) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", 0);
                BaseModule.add(data, "message", "success");
                BaseModule.add(data, "identifier", identifier);
                callback.callBackResult(data);
            }

            @Override
            public void onFail(@NotNull GSDKError gsdkError) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", gsdkError.getCode());
                BaseModule.add(data, "message", gsdkError.getMessage());
                callback.callBackResult(data);
            }
        };
    }

    @Override
    public String getBridgeTunnel() {
        // The tunnel name that registerEvent and sendEvent use for this module.
        return mTunnel;
    }
}
