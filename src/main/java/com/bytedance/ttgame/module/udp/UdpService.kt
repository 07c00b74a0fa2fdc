/*
 * Runs UDP probing against targets named in a remote strategy config, plus a device-metrics
 * sampler. onInit, in the main process and only once, registers a remote-settings listener that
 * toggles the enable flags, then launches the automatic "common" job. startManually launches a
 * "game" job for an address and tag, and endManually cancels it. Both jobs get StrategyData
 * through fetchConfig, copy its intervals into shared fields, and on each detectInterval tick open
 * one UdpSession per target through start, for as long as the current time is inside the config
 * window. The sampler that startMonitor runs reads those same shared interval fields.
 */
package com.bytedance.ttgame.module.udp

import android.content.Context
import android.os.Build

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.udp.api.IUdpService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.impl.udp.DEFAULT.Bootstrap
import gsdk.impl.udp.DEFAULT.ConfigApi
import gsdk.impl.udp.DEFAULT.DebugLog
import gsdk.impl.udp.DEFAULT.GpuModeSetup
import gsdk.impl.udp.DEFAULT.Monitor
import gsdk.impl.udp.DEFAULT.StrategyConfig
import gsdk.impl.udp.DEFAULT.StrategyData
import gsdk.impl.udp.DEFAULT.TargetNode
import gsdk.impl.udp.DEFAULT.UdpSession

import kotlin.time.ExperimentalTime

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ticker

import timber.log.Timber

class UdpService : IUdpService{
    // 启动新的自动监控时会取消上一个
    var mJobAuto: Job? = null
    /**
     * Holds at most one manual run: startManually cancels and replaces it, and endManually cancels
     * it.
     */
    var mJobManually: Job? = null
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    //SystemInfo与FPS的采样间隔，单位秒
    var systemInfoInterval: Int = 0
    /**
     * The per-session extra data is read at each detect tick, so a later setExtraParams call
     * affects only sessions started after it.
     */
    var fpsInterval: Int = 0
    var extraInfo: Map<String, Any>? = null
    /**
     * Set once by onInit and never reset, so a second onInit call does nothing.
     */
    var initialized = false

    /**
     * Read at every detect tick; once the remote settings turn one of these off, the matching
     * job's loop breaks at its next tick.
     */
    var enableCommon = true
    var enableScene = true

    /**
     * When one of these flags is false, the sampler calls Monitor's interrupt variant for that
     * metric instead of collecting it.
     */
    var enableCpuUsage = true
    var enableDbm = true
    var enableFps = true
    var enableNetPackets = true
    var enableGPUMode: Boolean = true

    /**
     * Resolved on first use and then fixed for this instance, so a region change after that does
     * not move the endpoint.
     */
    private val baseUrl by lazy { BaseUrlSupplier() }

    @ExperimentalTime
    @ObsoleteCoroutinesApi
    @ExperimentalCoroutinesApi
    fun onInit(app: Context?, sdkConfig: SdkConfig?) {
        // Work is done only in the main process, and the initialized flag blocks any repeat run.
        if (ProcessUtils.isInMainProcess(app) && !initialized) {
            initialized = true
            Timber.tag("{gsdk_udp}").i("onInit")
            // The settings listener is registered before the flags below are read, but
            // enableGPUMode is read only here, so a later remote change to it has no effect.
            fetchSettings(app)
            Bootstrap.init()
            if (enableGPUMode) {
                // KITKAT_WATCH is API level 20; older devices skip GPU mode registration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    GpuModeSetup.regist()
                }
            }

            mJobAuto?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            // The monitor and the per-target senders are launched as children of this job, so
            // cancelling the job stops all of them, and their exceptions reach
            // CommonExceptionHandler.
            mJobAuto = CoroutineScope(Dispatchers.Main).launch(
                CommonExceptionHandler(
                    CoroutineExceptionHandler.Key
                )
            ) {
                Timber.tag("{gsdk_udp}").i("start common fetchConfig")
                DebugLog.traceUdpUpload("start common fetchConfig")
                // A null result, or a null body (which throws inside fetchConfig), means no
                // monitoring and no probing for this run.
                val strategyData = fetchConfig(type = 0)
                //更新sysinfo和FPS配置
                if (strategyData != null) {
                    // Intervals arrive in milliseconds and are truncated to whole seconds for the
                    // sampler. For example, 5000 gives 5, while 800 gives 0, which turns that
                    // sampler branch off.
                    systemInfoInterval = strategyData.config().sysInfoInterval() / 1000
                    fpsInterval = strategyData.config().fpsInterval() / 1000
                    if (strategyData.config().sysInfoInterval() != 0) {
                        // Gives the number of samples per minute. For example, 60000 / 5000 = 12;
                        // the zero check avoids division by zero.
                        Monitor.setCPUPerNum(60000 / strategyData.config().sysInfoInterval())
                    }
                    if (strategyData.config().fpsInterval() != 0) {
                        Monitor.setFPSAverageNum(60000 / strategyData.config().fpsInterval())
                    }
                    Timber.tag("{gsdk_udp}").i("strategyData:$strategyData")
                    DebugLog.traceUdpUpload("strategyData:$strategyData")

                    // Started from the automatic path only; the manual path reuses this sampler
                    // but can overwrite the intervals it reads.
                    startMonitor(this, strategyData.config())

                    // The first tick fires at once, then one fires every detectInterval.
                    val timer = ticker(strategyData.config().detectInterval(), 0)
                    while (!timer.isClosedForReceive) {
                        timer.receive()
                        // Ends the loop as soon as the time is before startTime or after endTime.
                        // The sampler launched above keeps running, so mJobAuto stays active.
                        if (validConfig(strategyData.config())) {
                            if (!enableCommon) {
                                break
                            }
                            // Each tick starts a new session per target without waiting for
                            // earlier sessions, so sessions can overlap when sending plus waitTime
                            // exceeds detectInterval.
                            strategyData.targets().forEach {
                                start(this, strategyData.config(), it, extraInfo = extraInfo)
                            }
                        } else {
                            Timber.tag("{gsdk_udp}").i("Config is not valid")
                            DebugLog.traceUdpUpload("Config is not valid")
                            timer.cancel()
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * 外部调用的init，不能初始化
     */
    override fun init() {
        // Only records entry and exit for API monitoring; the real setup happens in onInit.
        moduleApiMonitor.onApiEnter("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","init", arrayOf(), "void" );
        moduleApiMonitor.onApiExit("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","init", arrayOf(), "void" );
    }

    @ObsoleteCoroutinesApi
    @ExperimentalCoroutinesApi
    private fun startMonitor(
        scope: CoroutineScope,
        config: StrategyConfig
    ) {
        // Runs on the IO dispatcher, inside the caller's job, and never ends on its own;
        // cancelling the parent job stops it.
        scope.launch(Dispatchers.IO) {
            var countSeconds = 0
            //以1000ms为间隔的定时器 0ms 开始采集监控数据
            val timer = ticker(1_000, 0)
            while (!timer.isClosedForReceive) {
                timer.receive()
                countSeconds++
                if (systemInfoInterval != 0 && countSeconds % systemInfoInterval == 0) {
                    if (enableCpuUsage) {
                        Monitor.collectCPUPerNum()
                    } else {
                        Monitor.collectCPUInterrupt()
                    }

                    if (enableDbm) {
                        Monitor.collectWifiRssi()
                    } else {
                        Monitor.collectInterruptWifiRssi()
                    }

                    if (enableNetPackets) {
                        // This call gets the raw millisecond interval, not the seconds value.
                        Monitor.collectNetPackageNum(config.sysInfoInterval())
                    } else {
                        Monitor.collectInterruptNetPackageNum()
                    }
                }
                if (fpsInterval != 0 && countSeconds % fpsInterval == 0) {
                    if (enableFps) {
                        Monitor.collectFPSAverage()
                    } else {
                        Monitor.collectInterruptFPSAverage()
                    }
                }
            }
        }
    }

    @ObsoleteCoroutinesApi
    @ExperimentalCoroutinesApi
    override fun startManually(address: String, tag: String) {
        moduleApiMonitor.onApiEnter("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","startManually", arrayOf("java.lang.String","java.lang.String"), "void" );
        // A new call cancels any manual run still in progress, so only the latest address and tag
        // are probed.
        mJobManually?.cancel()
        mJobManually = CoroutineScope(Dispatchers.Main).launch(
            GameExceptionHandler(
                CoroutineExceptionHandler.Key
            )
        ) {
            Timber.tag("{gsdk_udp}").i("start game fetchConfig")
            DebugLog.traceUdpUpload("start game fetchConfig")
            // Captured before the config request, so every session of this run shares one
            // reference time.
            val startTime = System.currentTimeMillis()
            // The check runs inside the coroutine, so the caller still gets an immediate return
            // and the API exit record.
            if (address.isBlank() || tag.isBlank()) {
                Timber.tag("{gsdk_udp}").e("address is null or tag is null")
                return@launch
            }
            // A type of 1 requests the "game" config for this address.
            val strategyData = fetchConfig(1, address)
            //更新sysinfo和FPS配置
            if (strategyData != null) {
                // These shared fields are overwritten here and are also read by the automatic
                // job's sampler, which changes its cadence.
                systemInfoInterval = strategyData.config().sysInfoInterval() / 1000
                fpsInterval = strategyData.config().fpsInterval() / 1000
                if (strategyData.config().sysInfoInterval() != 0) {
                    Monitor.setCPUPerNum(60000 / strategyData.config().sysInfoInterval())
                }
                if (strategyData.config().fpsInterval() != 0) {
                    Monitor.setFPSAverageNum(60000 / strategyData.config().fpsInterval())
                }
                Timber.tag("{gsdk_udp}").i("strategyData:$strategyData")
                DebugLog.traceUdpUpload("strategyData:$strategyData")

                // The loop follows the same flow as the automatic job, but it is gated by
                // enableScene and passes the tag, the address and the start time to each session.
                val timer = ticker(strategyData.config().detectInterval(), 0)
                while (!timer.isClosedForReceive) {
                    timer.receive()
                    if (validConfig(strategyData.config())) {
                        if (!enableScene) {
                            break
                        }
                        strategyData.targets().forEach {
                            start(
                                this,
                                strategyData.config(),
                                it,
                                tag = tag,
                                address = address,
                                startTime = startTime,
                                extraInfo = extraInfo
                            )
                        }
                    } else {
                        Timber.tag("{gsdk_udp}").i("Config is not valid")
                        DebugLog.traceUdpUpload("Config is not valid")
                        timer.cancel()
                        break
                    }
                }
            }
        }
        // This runs as soon as the job has been launched, not when probing ends.
        moduleApiMonitor.onApiExit("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","startManually", arrayOf("java.lang.String","java.lang.String"), "void" );
    }

    override fun endManually() {
        moduleApiMonitor.onApiEnter("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","endManually", arrayOf(), "void" );
        mJobManually?.cancel()
        moduleApiMonitor.onApiExit("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","endManually", arrayOf(), "void" );
    }

    override fun setExtraParams(map: Map<String, Any>) {
        moduleApiMonitor.onApiEnter("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","setExtraParams", arrayOf("java.util.Map"), "void" );
        // The map is stored as given and read when later sessions start.
        this.extraInfo = map
        moduleApiMonitor.onApiExit("udp:impl:DEFAULT", "com.bytedance.ttgame.module.udp.api.IUdpService","com.bytedance.ttgame.module.udp.UdpService","setExtraParams", arrayOf("java.util.Map"), "void" );
    }


    @ObsoleteCoroutinesApi
    private fun start(
        scope: CoroutineScope,
        config: StrategyConfig,
        item: TargetNode,
        tag: String = "",
        address: String = "",
        startTime: Long = 0L,
        extraInfo: Map<String, Any>?
    ) {
        // One session per target per tick; tag, address and startTime are left at their defaults
        // on the automatic path.
        val udpSession = UdpSession(
            config,
            item,
            tag, address, startTime, extraInfo
        )
        Timber.tag("{gsdk_udp}").i(udpSession.label() + ":startReceive")
        DebugLog.traceUdpUpload(udpSession.label() + ":startReceive")
        // Receiving starts before the first send.
        udpSession.startReceive()
        Timber.tag("{gsdk_udp}").i(udpSession.label() + ":startSend")
        DebugLog.traceUdpUpload(udpSession.label() + ":startSend")
        scope.launch {
            // The first packet goes out immediately, then one every sendInterval. For example,
            // sendCount 3 with sendInterval 200 sends indexes 0, 1 and 2 at about 0, 200 and 400
            // ms. A count of 0 or less sends nothing but still waits and finishes.
            val timer = ticker(config.sendInterval(), 0)
            val count = config.sendCount()
            for (i in 0 until count) {
                timer.receive()
                Timber.tag("{gsdk_udp}").d(udpSession.label() + ":send---> " + i)
                DebugLog.traceUdpUpload(udpSession.label() + ":send---> " + i)
                udpSession.send(
                    item.host(),
                    item.port(),
                    config.payload() ?: "",
                    i
                )
            }
            timer.cancel()
            // The initial delay defaults to waitTime, so this receive waits one waitTime after the
            // last send before the session is finished.
            val timeout = ticker(config.waitTime())
            timeout.receive()
            Timber.tag("{gsdk_udp}").i(udpSession.label() + " endSend")
            DebugLog.traceUdpUpload(udpSession.label() + " endSend")
            udpSession.finish()
        }
    }


    private fun validConfig(config: StrategyConfig): Boolean {
        // Both bounds are inclusive and are compared as epoch milliseconds against the wall clock.
        return System.currentTimeMillis() >= config.startTime().toLong() && System.currentTimeMillis() <= config.endTime().toLong()
    }

    internal suspend fun fetchConfig(type: Int, address: String = ""): StrategyData? {
        // The request runs on the IO dispatcher because execute() blocks; a new Retrofit instance
        // is built on every call.
        return withContext(Dispatchers.IO) {
            // Throws if no retrofit service is registered; the exception then reaches the job's
            // exception handler.
            val retrofitService = ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)!!
            val configApi = retrofitService.createNewRetrofit(baseUrl).create(ConfigApi::class.java)
            // A type of 0 requests "common", and any other value requests "game".
            val res = if (type == 0) {
                configApi.getConfig("common", address).execute().body()
            } else {
                configApi.getConfig("game", address).execute().body()
            }
            // A null body (for example, an unsuccessful response) throws here before the data is
            // read.
            DebugLog.traceUdpUpload("getConfig: code is " + res!!.code() + ",message is " + res.message())
            return@withContext res.data()
        }
    }

    // 监听远端配置更新，刷新各项采集开关
    private fun fetchSettings(context: Context?) {
        // Without a context no listener is registered, so the enable flags keep their defaults.
        if (context == null) {
            return
        }
        val cacheService = ModuleManager.getService<ICacheService>(
            ICacheService::class.java
        )
        cacheService?.addRemoteUpdateListener(
            "gsdk_diagnosis_setting",
            object : IRemoteConfigListener {
                override fun onUpdate() {
                    // The cache service is looked up again on every update rather than captured
                    // from the registration.
                    val config: ICacheService? = ModuleManager.getService<ICacheService>(ICacheService::class.java)
                    config ?: return
                    val sceneFilter = config.optJsonObject("gsdk_diagnosis_setting") ?: return
                    try {
                        // An empty object changes nothing. Missing keys default to true, and a
                        // missing sys_info object leaves those five flags unchanged.
                        if (sceneFilter.length() > 0) {
                            enableCommon = sceneFilter.optBoolean("common", true)
                            enableScene = sceneFilter.optBoolean("scene", true)
                            val sysInfoObj = sceneFilter.optJSONObject("sys_info")
                            if (sysInfoObj != null) {
                                enableCpuUsage = sysInfoObj.optBoolean("cpu_usage", true)
                                enableDbm = sysInfoObj.optBoolean("dbm", true)
                                enableFps = sysInfoObj.optBoolean("fps", true)
                                enableNetPackets = sysInfoObj.optBoolean("net_packets", true)
                                enableGPUMode = sysInfoObj.optBoolean("gpu_mode", true)
                            }
                        }
                    } catch (e: Throwable) {
                        // Parse errors are only logged, and any flags already set before the error
                        // keep their new values.
                        Timber.tag("{gsdk_udp}").w(e.localizedMessage)
                    }
                }
            })
    }
}
