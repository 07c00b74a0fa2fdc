/*
 * Implements the game SDK's push service. It configures and starts remote push through
 * PushManager, and it schedules, limits, cancels and restores local notifications through
 * AlarmScheduler and the system AlarmManager. The expected order is initOnApplication, which reads
 * the "push" block of the SDK config and stores the enable flag and PushConfig, then initPush,
 * then startPush; in the main process initPush also subscribes to remote settings and re-arms the
 * stored local alarms. Every add method checks the shared count cap, fetches AlarmManager into
 * mAlarmMgr if needed, picks a key, and hands a type code, trigger time and repeat period to
 * AlarmScheduler.schedule before it reports the key to the callback. Each overridden IPushService
 * method wraps its work in onApiEnter and onApiExit on moduleApiMonitor, and that includes every
 * early-return path.
 */
package com.bytedance.ttgame.module.push

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.format.DateUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.push.api.ILocalPushCallback
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.IPushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.module.push.api.PushInfo
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.google.gson.Gson
import gsdk.impl.push.DEFAULT.AlarmScheduler
import gsdk.impl.push.DEFAULT.PushActivityTracker
import gsdk.impl.push.DEFAULT.PushInnerTools
import gsdk.impl.push.DEFAULT.PushManager
import java.util.Calendar
import java.util.UUID
import kotlin.random.Random
import org.json.JSONObject
import timber.log.Timber

/**
 * Keeps per-instance state that its methods share: the enable flag and PushConfig from
 * initOnApplication, an AlarmManager fetched on first need, and the local push cap, which remote
 * settings can replace.
 */
class PushService : IPushService {

    /**
     * Exposed as a plain Java field. Each overridden API method reports entry and exit to it with
     * the module, interface, class, method name, parameter type names and return type.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Set by initOnApplication from config.enable. While it is false, initPush and startPush
     * return at once. The local notification methods never read it.
     */
    private var mEnable = false
    /**
     * Assigned only when the parsed config is enabled, so initPush must check isInitialized before
     * it reads this field.
     */
    private lateinit var mPushConfig: PushConfig
    /**
     * Filled from the application context by whichever add, remove or restart path runs first,
     * then reused by the rest.
     */
    private var mAlarmMgr: AlarmManager? = null
    /**
     * Maximum number of scheduled local pushes. It starts at 6, and the remote setting
     * localPushMaxCount replaces it when an update arrives.
     */
    private var mLocalPushLimit: Int = 6

    companion object PushCompanion {
        /**
         * Keys for local push records and intent extras. In this class only KEY_ID,
         * KEY_REQUEST_CODE and KEY_TRIGGER_AT_MILLIS are used, all of them in restartLocalPush.
         */
        const val KEY_TYPE = "type"
        const val KEY_REQUEST_CODE = "request_code"
        const val KEY_ID = "id"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "text"
        const val KEY_EXTRA_STR = "extra_str"
        const val KEY_OPEN_URL = "open_url"
        const val KEY_TIME_INTERVAL = "time_interval"
        const val KEY_CALENDAR = "calendar"
        const val KEY_TRIGGER_AT_MILLIS = "trigger_at_millis"

        /**
         * Type codes passed to AlarmScheduler.schedule, one per add method.
         * REPEAT_MONTH_BY_DAY_PUSH (1) is also the value a caller passes as type to
         * addRepeatMonthLocalNotification to choose alignment by date.
         */
        const val COUNT_DOWN_PUSH = 7
        const val TIMED_PUSH = 6
        const val REPEAT_MONTH_BY_WEEK_PUSH = 2
        const val REPEAT_MONTH_BY_DAY_PUSH = 1
        const val REPEAT_WEEK_PUSH = 3
        const val REPEAT_DAY_PUSH = 4
        const val REPEAT_COUNT_DOWN_PUSH = 5

        const val TAG = "gsdk_push_service"
        /**
         * Created on first use. The !! makes that first call throw if IMainInternalService is not
         * yet registered.
         */
        private val logUtil by lazy {
            val service = ModuleManager.getService(IMainInternalService::class.java)
            service!!.getLogUtil(TAG)
        }

        fun getLogger(): IModuleLogger {
            return logUtil
        }

        const val PUSH_SP_NAME = "tt_game_push"
        const val EVENT_GSDK_PUSH_PROGRESS = "gsdk_push_status"
        /**
         * Settings key that fetchSettings both listens on and reads from the cache service.
         */
        const val SETTINGS_ID = "GSDKPushSDK"

        /** The registered push service, which the push library's listeners log and report through. */
        @JvmStatic
        fun getInstance(): PushService = ModuleManager.getService(IPushService::class.java) as PushService
    }

    /**
     * Debug output through the shared module logger; the tag is passed on unchanged.
     */
    fun d(tag: String, msg: String) {
        getLogger().d(tag, msg)
    }

    /** Reports a step of the push (EVENT_GSDK_PUSH_PROGRESS: 0 init, 1 pass-through, 3 click) to the monitor. */
    fun monitorEvent(event: String, status: Int) {
        // When no ISdkMonitorLogService is registered, the ?. skips the report. The payload is
        // only {"status": status}.
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(event, JSONObject().put("status", status), null, null)
    }

    override fun addPushCallback(callback: IPushCallback) {
        // Entry is recorded before any work, and the exit at the end closes the pair.
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addPushCallback", arrayOf("com.bytedance.ttgame.module.push.api.IPushCallback"), "void");
        // The logged size is the count before this callback is appended.
        getLogger().d("addPushCallback", "callback: $callback callback size: ${PushManager.instance.callbacks.size}")
        PushManager.instance.callbacks.add(callback)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addPushCallback", arrayOf("com.bytedance.ttgame.module.push.api.IPushCallback"), "void");
    }

    fun initOnApplication(app: Context?, sdkConfig: SdkConfig) {
        // Reads the "push" object from the raw SDK config. It falls back to "{}" so that Gson gets
        // an empty object to parse when the block is absent.
        val config = Gson().fromJson(sdkConfig.rawConfig.optString("push", "{}"), TTPushConfig::class.java)
        // Stored before the enable check, so a disabled config leaves initPush and startPush as
        // no-ops.
        mEnable = config.enable
        // Computed only in the international flavor. It is true when a string resource named
        // google_api_key exists (identifier not 0) and is non-empty, and any null along the chain
        // gives false. The value is used only in the log line below.
        val googlePush = if (isI18nFlavor()) {
            app?.resources?.getIdentifier("google_api_key", "string", app.packageName)?.takeIf { it != 0 }?.let { app.resources.getString(it).isNotEmpty() } ?: false
        } else {
            false
        }
        getLogger().i("push_init", "config: $config google: $googlePush")
        if (config != null && config.enable) {
            val pushAppName = config.pushAppName
            val channelId = config.pushChannelId
            val channelName = config.pushChannelName
            val blackList = config.pushBlackList
            val appOverseaHost = config.appOverseaHost
            val appDomesticHost = config.appDomesticHost
            val showRedBadge = config.redBadgeShow
            val showRedTime = config.redMaxShowTimes
            val pushRedBadgeStrategy = config.redShowStrategy
            // Maps the parsed fields onto PushConfig. The app id string is converted to an
            // integer, with 0 passed to NumberUtils as the fallback.
            mPushConfig = PushConfig.Builder(pushAppName)
                .pushAid(NumberUtils.getInteger(sdkConfig.appId, 0))
                .applogChannel(sdkConfig.channel)
                .pushChannelId(channelId)
                .pushChannelName(channelName)
                .awakenBlackList(blackList)
                .setAppOverseaHost_2(appOverseaHost)
                .setAppDomesticHost_2(appDomesticHost)
                .showRedBadge(showRedBadge)
                .showRedTime(showRedTime)
                .setRedBadgeStrategy(pushRedBadgeStrategy)
                .build()
            // app must be non-null on this path or the !! throws. The built config is kept in
            // mPushConfig for initPush.
            PushManager.instance.init(app!!, mPushConfig)
        }
    }

    /**
     * Second init step. It returns quietly unless initOnApplication ran with the push config
     * enabled, then initializes push and networking through PushManager.
     */
    fun initPush(app: Context?) {
        if (!mEnable) return
        if (!::mPushConfig.isInitialized) return
        PushManager.instance.initPushAndNet(app!!, mPushConfig)
        // Settings subscription and alarm restoration run only in the main process. Other
        // processes that call initPush never touch the stored local alarms.
        if (ProcessUtils.isInMainProcess(app)) {
            fetchSettings(app)
            restartLocalPush()
        }
    }

    /**
     * Checks only mEnable, not mPushConfig, and needs a non-null app.
     */
    fun startPush(app: Context?) {
        if (!mEnable) return
        PushManager.instance.startPush(app!!)
    }

    fun onActivityResume(activity: Activity) {
        // Activity tracking is skipped until PushManager reports that push has started;
        // onActivityPause applies the same guard.
        if (!PushManager.instance.isStarted()) return
        PushActivityTracker.of(activity).onResume()
        Timber.tag(TAG).d("onActivityResume")
    }

    fun onActivityPause(activity: Activity) {
        if (!PushManager.instance.isStarted()) return
        PushActivityTracker.of(activity).onPause()
        Timber.tag(TAG).d("onActivityPause")
    }

    //timeInterval: s
    override fun addLocalNotification(
        title: String,
        body: String,
        timeInterval: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Schedules a one-shot push timeInterval seconds from now, measured on the
        // elapsed-realtime clock.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addLocalNotification",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "long",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        // When the cap is reached, localPushNumberLimit has already sent error -1004 to the
        // callback. This path only closes the monitor pair and returns without scheduling.
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addLocalNotification",
                arrayOf(
                    "java.lang.String",
                    "java.lang.String",
                    "long",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        getLogger().i("addLocalNotification", "Local push ($title) will be start after $timeInterval s body: $body identifier: $identifier pushInfo: $pushInfo")
        // AlarmManager comes from the main service's application context, not from any
        // caller-supplied context.
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        // 生成唯一 id
        val key =
            if (identifier.isNullOrEmpty()) {
                // A null or empty identifier gets a random UUID. A given identifier is used
                // unchanged. The key is what the callback receives and what
                // removeLocalNotification later takes.
                UUID.randomUUID().toString()
            } else identifier
        // The trigger is elapsed time plus seconds × 1000; with timeInterval 60 and
        // elapsedRealtime 5,000,000 it is 5,060,000. The repeat period argument is 0 here, where
        // the repeating variant passes its period.
        AlarmScheduler.schedule(
            mAlarmMgr, SystemClock.elapsedRealtime() + timeInterval * 1000,
            COUNT_DOWN_PUSH, key, title, body, 0, pushInfo, 0
        )
        // Success is reported as soon as schedule returns, and the callback receives the key.
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    //calendar: 时间格式，年月日等。表示在该时间点推送
    override fun addLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Calendar variant: schedules one push at the wall-clock instant of calendar, after
        // AlarmScheduler.normalize has adjusted it.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addLocalNotification",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "java.util.Calendar",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addLocalNotification",
                arrayOf(
                    "java.lang.String",
                    "java.lang.String",
                    "java.util.Calendar",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        // The normalized result, not the caller's calendar, supplies both the trigger millis and
        // the Calendar passed with the record.
        val cal = AlarmScheduler.normalize(calendar)
        getLogger().i("addLocalNotification", "Local push ($title) will be start ${cal} s body: $body identifier: $identifier pushInfo: $pushInfo")
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val key =
            if (identifier.isNullOrEmpty()) {
                UUID.randomUUID().toString()
            } else identifier
        // Unlike the interval variant, the trigger is epoch millis from the Calendar, and the
        // Calendar is passed along as an extra argument.
        AlarmScheduler.schedule(
            mAlarmMgr, cal.timeInMillis, TIMED_PUSH,
            key, title, body, 0, cal, pushInfo, 0
        )
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    //timeInterval: s; 表示等待多少秒再循环推送
    override fun addRepeatLocalNotification(
        title: String,
        body: String,
        timeInterval: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Repeating countdown: the first firing and the repeat period are both timeInterval
        // seconds.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addRepeatLocalNotification",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "long",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addRepeatLocalNotification",
                arrayOf(
                    "java.lang.String",
                    "java.lang.String",
                    "long",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        getLogger().i("addRepeatLocalNotification", "Local push ($title) will be start after $timeInterval s body: $body identifier: $identifier pushInfo: $pushInfo")
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val key =
            if (identifier.isNullOrEmpty()) {
                UUID.randomUUID().toString()
            } else identifier
        // With timeInterval 3600, the trigger is elapsedRealtime + 3,600,000 and the period passed
        // is also 3,600,000.
        AlarmScheduler.schedule(
            mAlarmMgr, SystemClock.elapsedRealtime() + timeInterval * 1000,
            REPEAT_COUNT_DOWN_PUSH, key, title, body, timeInterval * 1000, pushInfo, 0
        )
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatLocalNotification", arrayOf("java.lang.String", "java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    //calendar  每日推送，例如18:00则表示每天的18点推送
    override fun addRepeatDayLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Daily repeat at the time of day held in calendar, such as 18:00 every day.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addRepeatDayLocalNotification",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "java.util.Calendar",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addRepeatDayLocalNotification",
                arrayOf(
                    "java.lang.String",
                    "java.lang.String",
                    "java.util.Calendar",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        // normalize applies here, as in the one-shot calendar variant. The weekly method passes
        // the caller's calendar as is.
        val cal = AlarmScheduler.normalize(calendar)
        getLogger().i("addRepeatDayLocalNotification", "Local push ($title) will be start ${cal} body: $body identifier: $identifier pushInfo: $pushInfo")
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val key =
            if (identifier.isNullOrEmpty()) {
                UUID.randomUUID().toString()
            } else identifier
        // A normalized time that is not after now (Calendar.after is strict) gets one day,
        // 86,400,000 ms, added. For example, an 18:00 target computed at 19:00 first fires at
        // 18:00 the next day. The period passed is one day.
        AlarmScheduler.schedule(
            mAlarmMgr,
            if (cal.after(Calendar.getInstance())) cal.timeInMillis else cal.timeInMillis + DateUtils.DAY_IN_MILLIS,
            REPEAT_DAY_PUSH, key, title, body, DateUtils.DAY_IN_MILLIS, cal, pushInfo, 0
        )
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatDayLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    //calendar  每周推送，例如周三20点，重复的推送结果是每周三20点推送一次
    override fun addRepeatWeekLocalNotification(
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Weekly repeat at the weekday and time held in calendar.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addRepeatWeekLocalNotification",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "java.util.Calendar",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addRepeatWeekLocalNotification",
                arrayOf(
                    "java.lang.String",
                    "java.lang.String",
                    "java.util.Calendar",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        // Logs and schedules with the caller's calendar without normalizing it.
        getLogger().i("addRepeatWeekLocalNotification", "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo")
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val key =
            if (identifier.isNullOrEmpty()) {
                UUID.randomUUID().toString()
            } else identifier
        // A time not after now moves one week ahead (604,800,000 ms), so a Wednesday 20:00 that
        // has already passed first fires the following Wednesday 20:00. The period passed is one
        // week.
        AlarmScheduler.schedule(
            mAlarmMgr,
            if (calendar.after(Calendar.getInstance())) calendar.timeInMillis else calendar.timeInMillis + DateUtils.WEEK_IN_MILLIS,
            REPEAT_WEEK_PUSH, key, title, body, DateUtils.WEEK_IN_MILLIS, calendar, pushInfo, 0
        )
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatWeekLocalNotification", arrayOf("java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    //type = 1 按日期每月推送，其他 type 按星期每月推送
    override fun addRepeatMonthLocalNotification(
        type: Int,
        title: String,
        body: String,
        calendar: Calendar,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // Monthly repeat. type chooses whether the date or the weekday position in calendar is
        // kept from month to month.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            "com.bytedance.ttgame.module.push.api.IPushService",
            "com.bytedance.ttgame.module.push.PushService",
            "addRepeatMonthLocalNotification",
            arrayOf(
                "int",
                "java.lang.String",
                "java.lang.String",
                "java.util.Calendar",
                "java.lang.String",
                "com.bytedance.ttgame.module.push.api.PushInfo",
                "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
            ),
            "void"
        )
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                "com.bytedance.ttgame.module.push.api.IPushService",
                "com.bytedance.ttgame.module.push.PushService",
                "addRepeatMonthLocalNotification",
                arrayOf(
                    "int",
                    "java.lang.String",
                    "java.lang.String",
                    "java.util.Calendar",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.push.api.PushInfo",
                    "com.bytedance.ttgame.module.push.api.ILocalPushCallback"
                ),
                "void"
            )
            return
        }
        getLogger().i("addRepeatMonthLocalNotification", "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo")
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val key =
            if (identifier.isNullOrEmpty()) {
                UUID.randomUUID().toString()
            } else identifier
        // The try covers both alignment and scheduling. An IllegalArgumentException from either
        // becomes error -1002 with the parameter-error string, and no key is returned.
        try {
            // Only type 1 selects alignment by date. Type 2 and every other value fall into the
            // weekday branch.
            if (type == REPEAT_MONTH_BY_DAY_PUSH) {
                val cal = AlarmScheduler.alignMonthByDay(calendar)
                // The period passed is a fixed 30 days, 2,592,000,000 ms.
                AlarmScheduler.schedule(
                    mAlarmMgr,
                    cal.timeInMillis,
                    REPEAT_MONTH_BY_DAY_PUSH, key, title, body, DateUtils.DAY_IN_MILLIS * 30, cal, pushInfo, 0
                )
            } else {
                val cal = AlarmScheduler.alignMonthByWeek(calendar)
                // The period passed is a fixed 31 days, 2,678,400,000 ms.
                AlarmScheduler.schedule(
                    mAlarmMgr,
                    cal.timeInMillis,
                    REPEAT_MONTH_BY_WEEK_PUSH, key, title, body, DateUtils.DAY_IN_MILLIS * 31, cal, pushInfo, 0
                )
            }
        } catch (e: IllegalArgumentException) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            val err = PushInnerTools.convert(
                -1002,
                service.appContext.resources.getString(R.string.gsdk_local_push_param_error)
            )
            callback.onFail(err)
            moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void")
            return
        }
        // Reached only when alignment and scheduling did not throw.
        callback.onSuccess(key)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "addRepeatMonthLocalNotification", arrayOf("int", "java.lang.String", "java.lang.String", "java.util.Calendar", "java.lang.String", "com.bytedance.ttgame.module.push.api.PushInfo", "com.bytedance.ttgame.module.push.api.ILocalPushCallback"), "void");
    }

    /**
     * Returns true, after calling onFail with -1004 and the limit message, when the number of
     * scheduled records is at or above mLocalPushLimit; every caller stops on true. With the
     * default 6, an add with 5 records passes and one with 6 fails. A limit of 0 or less from
     * settings rejects every add.
     */
    private fun localPushNumberLimit(callback: ILocalPushCallback): Boolean {
        val localNum = AlarmScheduler.countScheduled()
        if (localNum >= mLocalPushLimit) {
            getLogger().w(
                "localPushNumberLimit",
                "${(ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext.resources.getString(R.string.gsdk_local_push_limit_error)} " +
                        "limit: $mLocalPushLimit localNum: $localNum"
            )
            val err = PushInnerTools.convert(
                -1004,
                (ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            )
            callback.onFail(err)
            return true
        }
        return false
    }

    /**
     * Cancels the pending alarm for one key and deletes its stored record.
     */
    override fun removeLocalNotification(identifier: String) {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeLocalNotification", arrayOf("java.lang.String"), "void");
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val serviceContext = (ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext
        // FLAG_NO_CREATE returns an existing PendingIntent or null and never creates one. Intent
        // matching ignores extras, so a bare intent to AlarmReceiver with the key's request code
        // finds the scheduled one.
        val pendingIntent = PendingIntent.getBroadcast(
            serviceContext,
            AlarmScheduler.requestCodeOf(identifier),
            Intent((ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext, AlarmReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        // The alarm is canceled only when such an intent exists. The record is cleared in either
        // case.
        if (null != pendingIntent) {
            mAlarmMgr?.apply {
                cancel(pendingIntent)
            }
        }
        AlarmScheduler.clearRecord(identifier)
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeLocalNotification", arrayOf("java.lang.String"), "void");
    }

    override fun removeAllLocalNotification() {
        moduleApiMonitor.onApiEnter("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeAllLocalNotification", arrayOf(), "void");
        // Passes each stored key to removeLocalNotification, which cancels the alarm and clears
        // the record; a null result does nothing. Those nested calls also record their own enter
        // and exit inside this method's pair.
        AlarmScheduler.scheduledAlarms()?.forEach {
            removeLocalNotification(it.key)
        }
        moduleApiMonitor.onApiExit("push:impl:DEFAULT", "com.bytedance.ttgame.module.push.api.IPushService", "com.bytedance.ttgame.module.push.PushService", "removeAllLocalNotification", arrayOf(), "void");
    }

    /**
     * Registers a listener on SETTINGS_ID. Nothing is registered when the context or the cache
     * service is null.
     */
    private fun fetchSettings(context: Context?) {
        if (null == context) return
        val service = ModuleManager.getService(ICacheService::class.java) as ICacheService?
        service?.addRemoteUpdateListener(SETTINGS_ID, object : IRemoteConfigListener {
            override fun onUpdate() {
                try {
                    val service = ModuleManager.getService(ICacheService::class.java) as ICacheService?
                    val obj = service?.optJsonObject(SETTINGS_ID)
                    obj?.let { json ->
                        getLogger().i("fetchSettings", "settings: $json")
                        // A missing or non-integer localPushMaxCount makes getInt throw. The catch
                        // below logs it and keeps the previous limit.
                        mLocalPushLimit = json.getInt("localPushMaxCount")
                    }
                } catch (e: Throwable) {
                    getLogger().w("fetchSettings", e.localizedMessage)
                }
            }
        }, false)
    }

    /**
     * Runs from initPush in the main process. For each stored local push, it cancels any alarm
     * still pending under the stored request code, then arms a fresh broadcast to AlarmReceiver
     * that carries the key and the stored trigger time.
     */
    private fun restartLocalPush() {
        if (mAlarmMgr == null) {
            val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            mAlarmMgr = service.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val jsonObject = AlarmScheduler.scheduledAlarms()

        if (jsonObject != null) {
            getLogger().i("restartLocalPush", jsonObject.toString())
            jsonObject?.forEach {
                val item = AlarmScheduler.scheduledAlarm(it.key)
                item?.apply {
                    val service = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
                    // A missing or non-Int request code becomes 0 for the lookup.
                    val pi = if (get(KEY_REQUEST_CODE) is Int) get(KEY_REQUEST_CODE) as Int else 0
                    // FLAG_NO_CREATE returns null when nothing matches, so only alarms that are
                    // still pending are canceled.
                    val f = PendingIntent.getBroadcast(
                        service.appContext,
                        pi,
                        Intent((ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext, AlarmReceiver::class.java),
                        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                    )
                    if (f != null) {
                        mAlarmMgr?.apply {
                            cancel(f)
                        }
                        Timber.tag("restartLocalPush").v("cancel pendingIntent")
                    }

                    val service2 = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
                    val intent = Intent(service2.appContext, AlarmReceiver::class.java)
                    // The new intent carries the key under KEY_ID and the stored trigger under
                    // KEY_TRIGGER_AT_MILLIS, which is 0 when absent or not a Long.
                    intent.putExtra(KEY_ID, it.key)
                    val trigger = if (get(KEY_TRIGGER_AT_MILLIS) is Long) get(KEY_TRIGGER_AT_MILLIS) as Long else 0L
                    intent.putExtra(KEY_TRIGGER_AT_MILLIS, trigger)
                    // A random request code keeps the PendingIntents for different keys apart.
                    // These intents to the same receiver differ only in extras, so with a shared
                    // request code FLAG_UPDATE_CURRENT would merge them.
                    val pi2 = PendingIntent.getBroadcast((ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService).appContext, Random.nextInt(Int.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    try {
                        // The alarm is set for the current elapsed time, so it fires right away
                        // with the stored trigger value in its extras. An exception from set is
                        // logged, and the loop moves on to the next key.
                        mAlarmMgr?.apply {
                            set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pi2)
                        }
                    } catch (e: Throwable) {
                        getLogger().i("restartLocalPush", e.message)
                    }
                }
            }
        }


    }
}
