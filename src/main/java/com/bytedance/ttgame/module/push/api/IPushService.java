/*
 * The push service used by the bridge and the game. It keeps push listeners and schedules local
 * pushes that device alarms later show. Every add method takes the text, a schedule given either
 * in seconds or as a Calendar, an optional identifier and an optional PushInfo, and answers
 * through ILocalPushCallback. The identifier from that answer is the key for removing the push
 * again.
 */
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Calendar;

/**
 * Push service: callbacks for received pushes, and local pushes scheduled on the device. Each
 * add method answers callback with the push's identifier (a new one when identifier is null or
 * empty), or with an error.
 */
public interface IPushService extends IModuleApi {

    /**
     * PushModule calls this at most once per module instance and guards the call with its own
     * flag.
     */
    void addPushCallback(@NotNull IPushCallback callback);

    /**
     * One push, timeInterval seconds from now.
     */
    void addLocalNotification(@NotNull String title, @NotNull String body, long timeInterval,
                              @Nullable String identifier, @Nullable PushInfo pushInfo,
                              @NotNull ILocalPushCallback callback);

    /**
     * One push, at the time calendar gives.
     */
    void addLocalNotification(@NotNull String title, @NotNull String body, @NotNull Calendar calendar,
                              @Nullable String identifier, @Nullable PushInfo pushInfo,
                              @NotNull ILocalPushCallback callback);

    /**
     * A push every timeInterval seconds.
     */
    void addRepeatLocalNotification(@NotNull String title, @NotNull String body, long timeInterval,
                                    @Nullable String identifier, @Nullable PushInfo pushInfo,
                                    @NotNull ILocalPushCallback callback);

    /**
     * A push every day, at the time of day that calendar gives.
     */
    void addRepeatDayLocalNotification(@NotNull String title, @NotNull String body, @NotNull Calendar calendar,
                                       @Nullable String identifier, @Nullable PushInfo pushInfo,
                                       @NotNull ILocalPushCallback callback);

    /**
     * A push every week, on the weekday and at the time that calendar gives.
     */
    void addRepeatWeekLocalNotification(@NotNull String title, @NotNull String body, @NotNull Calendar calendar,
                                        @Nullable String identifier, @Nullable PushInfo pushInfo,
                                        @NotNull ILocalPushCallback callback);

    /**
     * A push every month: type 1 on calendar's day of the month, any other type on calendar's
     * weekday of the month.
     */
    void addRepeatMonthLocalNotification(int type, @NotNull String title, @NotNull String body,
                                         @NotNull Calendar calendar, @Nullable String identifier,
                                         @Nullable PushInfo pushInfo, @NotNull ILocalPushCallback callback);

    /**
     * Takes the identifier that an add method answered with.
     */
    void removeLocalNotification(@NotNull String identifier);

    /**
     * Cancels every scheduled local push, whatever its identifier.
     */
    void removeAllLocalNotification();
}
