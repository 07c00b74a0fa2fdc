package com.bytedance.ttgame.module.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.IMConstants;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.model.TokenResponse;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.google.gson.Gson;

import gsdk.impl.im.DEFAULT.ImLogSwitch;
import gsdk.impl.im.DEFAULT.ConfigRegistry;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.ImServiceConfigProvider;
import gsdk.impl.im.DEFAULT.IMBridge;
import gsdk.impl.im.DEFAULT.BroadcastPollingConfig;
import gsdk.impl.im.DEFAULT.ConversationListManager;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImTokenClient;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.WsHelper;
import gsdk.impl.im.DEFAULT.ImClient;
import gsdk.impl.im.DEFAULT.ImConfig;
import gsdk.impl.im.DEFAULT.PollingConfig;

/**
 * IMService - IM模块入口
 * 实现 IIMService 接口，负责组件初始化
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {

    /**
     * This is static, so the parsed config is shared by every IMService instance and survives a
     * repeated onInit.
     */
    private static TTIMConfig imConfig;
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    // login 防重复调用：保存需要登录的 uid
    private static long sNeedLoginUid = 0;

    // 分段大小
    private static final int SEGMENT_SIZE = 50;

    public void onInit(Context context, @NonNull SdkConfig sdkConfig) {
        ImLogger.logDebugFull("onInit, context:" + (context == null ? null : "not null"), true, true);

        // Secondary processes return before any client, bridge or WebSocket setup, so every later
        // call in those processes runs against an uninitialised ImClient.
        if (!ProcessUtils.isInMainProcess(context)) {
            ImLogger.logDebugFull("not in main process, abort init", true, true);
            return;
        }

        ImLogger.logDebugFull("in main process, start init", true, true);

        if (sdkConfig.rawConfig == null) {
            ImLogger.logError("sdkConfig.rawConfig is null, abort init");
            return;
        }



        // 解析IM配置
        try {
            // A missing "im" key parses as "{}", which gives a TTIMConfig with default fields
            // rather than null. If parsing throws, imConfig keeps whatever value it already had,
            // which is null on the first init, and the host setup below is skipped.
            imConfig = new Gson().fromJson(sdkConfig.rawConfig.optString("im", "{}"), TTIMConfig.class);
        } catch (Throwable e) {
            ImLogger.logErrorWithCause("parse TTIMConfig error", e);
        }

        // 初始化IM客户端
        ImConfig config = new ImConfig();
        if (imConfig != null) {
            // The staging host is used only when mIsBoe is set and httpHostBoe is non-empty;
            // otherwise httpHost is used, even if it is null.
            boolean useBoe = sdkConfig.mIsBoe && !TextUtils.isEmpty(imConfig.httpHostBoe);
            String host = useBoe ? imConfig.httpHostBoe : imConfig.httpHost;
            config.deviceId = host;
            if (config.deviceId != null && !config.deviceId.trim().endsWith("/")) {
                config.deviceId = config.deviceId.trim() + "/";
            }

            // 设置同步的inbox类型
            if (imConfig.inboxes != null) {
                // When inboxes is null, ImConfig keeps its own default syncTypes.
                config.syncTypes = imConfig.inboxes;
            }
        }

        // 配置SDK参数
        boolean isDebug = isDebug();
        // Debug builds turn on monitor and cache and turn off backoff. setLogOpen applies the same
        // mapping with logOpen in place of isDebug, so keep the two in step.
        config.enableMonitor = isDebug;
        config.enableCache = isDebug;
        config.retryCount = 2;
        config.enableLogUpload = true;
        config.enableMedia = true;
        config.enableSyncOnStart = true;
        config.enableReconnect = true;
        config.enableNetworkCheck = true;
        config.enableBackoff = !isDebug;
        config.pollingPolicy = new PollingConfig();
        config.enableCompression = true;
        // 30 * 1024 = 30720.
        config.maxBatchSize = 30 * 1024;

        ImClient.getInstance().init(context, config);
        ImClient.getInstance().setBridge(IMSessionState.getDefaultBridge());
        ImClient.getInstance().setConnectionCallback(IMSessionState.connectionCallback);
        // The filter is installed only in non-debug builds. setLogOpen(true) removes it again by
        // passing null.
        if (!isDebug) {
            ImClient.getInstance().setFilter(IMSessionState.filter);
        }

        // 注册业务配置提供者
        ConfigRegistry.register(new ImServiceConfigProvider());

        // 打印BOE和boeHeader应用情况
        IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        ImLogger.logDebug("onInit, boe:" + sdkConfig.mIsBoe + ", boeHeader:" + (gameSdkConfigService != null ? gameSdkConfigService.getBoeHeader() : null));

        // 注册RN API
        try {
            IRNService irnService = ModuleManager.INSTANCE.getService(IRNService.class);
            if (irnService != null) {
                irnService.registerRNAPI(new IMBridge());
            }
        } catch (Throwable throwable) {
            ImLogger.logException(throwable);
        }

        // 初始化 WsHelper
        if (context instanceof Application) {
            WsHelper.getInstance().init((Application) context);
        }
    }

    private boolean isDebug() {
        // The service must be registered. Its result is dereferenced without a null check.
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return mainService.isDebug();
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean isNeedShark) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName()}, Void.TYPE.getName());
        // The short overload fills in 20 for both initialMessageCount and messageCountPerPage.
        setConfig(roleId, serverId, isNeedShark, 20, 20);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName()}, Void.TYPE.getName());
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean isNeedShark, int initialMessageCount, int messageCountPerPage) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName(), Integer.TYPE.getName(), Integer.TYPE.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setConfig, roleId:" + roleId + ", serverId:" + serverId
                + ", isNeedShark:" + isNeedShark
                + ", initialMessageCount:" + initialMessageCount
                + ", messageCountPerPage:" + messageCountPerPage);
        IMSessionState.roleId = roleId;
        IMSessionState.serverId = serverId;
        IMSessionState.isNeedShark = isNeedShark;
        IMSessionState.initialMessageCount = initialMessageCount;
        IMSessionState.messageCountPerPage = messageCountPerPage;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName(), Integer.TYPE.getName(), Integer.TYPE.getName()}, Void.TYPE.getName());
    }

    @Override
    public void setConfig(GMIMConfig config) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setConfig, config:" + ImMessageHelper.toJsonString(config));
        // A null config changes nothing and is only logged. Every return path must still call
        // onApiExit with the same signature array as onApiEnter.
        if (config == null) {
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
            return;
        }
        IMSessionState.roleId = config.roleID;
        // serverID is stored in string form through String.valueOf.
        IMSessionState.serverId = String.valueOf(config.serverID);
        IMSessionState.isNeedShark = config.isNeedShark;
        IMSessionState.initialMessageCount = config.initialMessageCount;
        IMSessionState.messageCountPerPage = config.messageCountPerPage;
        IMSessionState.filterEmptyConversation = config.filterEmptyConversation;
        IMSessionState.filterDissolvedGroup = config.filterDissolvedGroup;
        IMSessionState.filterSelfRemovedGroup = config.filterSelfRemovedGroup;
        // These writes go straight to BroadcastPollingConfig's static fields and take effect for
        // everything that reads them.
        BroadcastPollingConfig.throttleDelay = config.broadCastThrottleDelay;
        BroadcastPollingConfig.pollingInterval = config.broadCastPollingInterval;
        BroadcastPollingConfig.pollingIntervalWhenDisconnected = config.broadCastPollingIntervalWhenWSDisconnected;
        BroadcastPollingConfig.pollingLimit = config.broadCastPollingLimit;
        IMSessionState.voiceUploadMode = config.voiceUploadMode;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void addTokenListener(TokenListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("addTokenListener:" + listener);
        // The listener is added as given, with no null or duplicate check.
        IMSessionState.tokenListeners.add(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void removeTokenListener(TokenListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("removeTokenListener:" + listener);
        IMSessionState.tokenListeners.remove(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void addSdkListener(SdkListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("addSdkListener:" + listener);
        IMSessionState.sdkListeners.add(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void removeSdkListener(SdkListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("removeSdkListener:" + listener);
        IMSessionState.sdkListeners.remove(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * 登录前置检查
     *
     * @return true 表示通过检查
     */
    private synchronized boolean loginPreCheck(long uid, IMRequestListener<Long> listener) {
        // The checks run in a fixed order: not inited gives -179999, uid 0 gives -170003, and
        // already logged in gives -170008. The first failure wins, and the listener is notified at
        // most once.
        if (!isInited()) {
            ImLogger.logError("loginPreCheck failed, not inited yet");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-179999, "login failed, not inited yet"));
            }
            return false;
        }
        if (uid == 0) {
            ImLogger.logError("loginPreCheck failed, uid=0");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-170003, "login failed, uid=0"));
            }
            return false;
        }
        // Unlike the two checks above, this one does not reset the login state, because the
        // existing session stays in place.
        if (ImClient.getInstance().isLoggedIn()) {
            ImLogger.logError("loginPreCheck failed, already login");
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-170008, "login abort, already login"));
            }
            return false;
        }
        ImLogger.logDebug("loginPreCheck pass");
        return true;
    }

    /**
     * 真正执行登录
     */
    private void realLogin(long uid, String token, IMRequestListener<Long> listener) {
        // An empty or null token fails with -170003, the same code as uid 0.
        if (TextUtils.isEmpty(token)) {
            ImLogger.logError("realLogin failed, token empty");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-170003, "login failed, token empty"));
            }
            return;
        }

        ImLogger.logDebug("realLogin, uid:" + uid + ", token:***");
        // uid and token are stored in IMSessionState before ImClient.login() and before the
        // WebSocket connects.
        IMSessionState.currentUid = uid;
        IMSessionState.token = token;

        // 登录 IM SDK
        ImClient.getInstance().login();

        // 连接 WebSocket
        if (connectWebSocket()) {
            // Polling starts only when connectWebSocket() returns true. Login is still reported as
            // successful even if the socket does not connect.
            WsHelper.getInstance().startPolling();
        }

        // 设置登录状态并通知
        IMSessionState.setLoginState(true, uid);
        IMSessionState.notifyLoginChanged();

        if (listener != null) {
            listener.onSuccess(uid);
        }
    }

    @Override
    public void login(Context context, long uid, String token) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName()}, Void.TYPE.getName());
        login(context, uid, token, null);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void login(Context context, long uid, String token, IMRequestListener<Long> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
        // Only a non-empty token is masked in the log. A null or empty token is logged as-is.
        ImLogger.logDebug("login, uid:" + uid + ", token:" + (TextUtils.isEmpty(token) ? token : "***") + ", listener:" + listener);
        // 登录前置检查
        if (loginPreCheck(uid, listener)) {
            // 真正登录
            realLogin(uid, token, listener);
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public void login(long uid, IMRequestListener<Long> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Long.TYPE.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("login, uid:" + uid + ", sNeedLoginUid:" + sNeedLoginUid + ", listener:" + listener);

        // 登录前置检查
        if (!loginPreCheck(uid, listener)) {
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Long.TYPE.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
            return;
        }

        // 防重复调用: 相同 uid 且登录流程正在进行中，直接返回
        if (sNeedLoginUid != 0 && uid == sNeedLoginUid) {
            ImLogger.logError("login, find same uid already in progress");
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-170009, "login already in progress"));
            }
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Long.TYPE.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
            return;
        }

        // 标记登录流程开始
        IMSessionState.loginInProgress = true;

        // 拉取 token 并登录
        fetchTokenAndLogin(uid, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Long.TYPE.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * 自动拉取 token 并登录
     */
    public void fetchTokenAndLogin(long uid, IMRequestListener<Long> listener) {
        ImLogger.logDebug("fetchTokenAndLogin, uid:" + uid);
        // sNeedLoginUid marks the single fetch that is allowed to finish the login. Zero means no
        // fetch is pending.
        sNeedLoginUid = uid;

        ImTokenClient.fetchToken(uid, new ImTokenClient.TokenListener2() {
            @Override
            public void onTokenFetched(long tokenUid, TokenResponse tokenResponse) {
                // 检查 sNeedLoginUid 是否被重置（logout 后重置为 0）
                if (sNeedLoginUid == 0) {
                    ImLogger.logError("fetchTokenAndLogin onFetchToken, find sNeedLoginUid=0");
                    if (listener != null) {
                        listener.onFailure(ConversationConverter.buildError(-179999, "uid set to 0 after token fetching"));
                    }
                    return;
                }

                // 检查 uid 是否匹配
                if (uid != sNeedLoginUid) {
                    ImLogger.logError("fetchTokenAndLogin onFetchToken, find uid changed, uid:" + uid + ", sNeedLoginUid:" + sNeedLoginUid);
                    if (listener != null) {
                        listener.onFailure(ConversationConverter.buildError(-179999, "uid changed during token fetching"));
                    }
                    return;
                }

                if (tokenResponse != null && tokenResponse.isSuccess()) {
                    // 拿到token 调用真正的登录
                    realLogin(uid, tokenResponse.data.token, listener);
                } else {
                    // 登录前拿取token失败
                    IMSessionState.setLoginState(false, uid);
                    if (listener != null) {
                        // A null response maps to -179999. Otherwise the server code goes through
                        // IMConstants.mapTokenError.
                        int errorCode = -179999;
                        if (tokenResponse != null) {
                            errorCode = IMConstants.mapTokenError(tokenResponse.code);
                        }
                        listener.onFailure(ConversationConverter.buildError(errorCode, "login failed, fetch token failed"));
                    }
                }

                // 清理登录标记
                sNeedLoginUid = 0;
            }
        });
    }

    @Override
    public void logout() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "logout", new String[0], Void.TYPE.getName());
        // 清理登录标记
        sNeedLoginUid = 0;

        boolean isLogin = ImClient.getInstance().isLoggedIn();
        ImLogger.logDebug("logout, isLogin:" + isLogin);
        // Client, cache and session cleanup only happen when the client reports being logged in.
        // The WebSocket disconnect and WsHelper.release below always run.
        if (isLogin) {
            ImClient.getInstance().logout();

            // 清除会话列表缓存
            ConversationListManager.getInstance().clear();

            // 重置广播兜底拉取配置
            BroadcastPollingConfig.getInstance().reset();

            // 清除当前用户信息
            IMSessionState.currentUid = 0;
            IMSessionState.token = "";

            // 清除会话相关状态
            IMSessionState.clearState();
        }

        // 断开 WebSocket 连接
        disconnectWebSocket();

        // 释放 WsHelper
        WsHelper.release();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "logout", new String[0], Void.TYPE.getName());
    }

    @Override
    public void setLogOpen(boolean logOpen) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{Boolean.TYPE.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setLogOpen:" + logOpen);

        // 设置 IM SDK 日志开关
        ImConfig config = ImClient.getInstance().getConfig();
        // When no config exists yet, only the log switch and the filter are updated.
        if (config != null) {
            config.enableMonitor = logOpen;
            config.enableCache = logOpen;
            config.enableBackoff = !logOpen;
        }
        ImLogSwitch.setEnabled(logOpen);
        ImClient.getInstance().setFilter(logOpen ? null : IMSessionState.filter);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{Boolean.TYPE.getName()}, Void.TYPE.getName());
    }

    @Override
    public void setIMBehavior(IMBehavior imBehavior) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{IMBehavior.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setIMBehavior:" + imBehavior);
        IMSessionState.setBehavior(imBehavior);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{IMBehavior.class.getName()}, Void.TYPE.getName());
    }

    @Override
    public long getCurrentUid() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[0], Long.TYPE.getName());
        // Returns 0 before any login and after a logout that found the client logged in.
        long uid = IMSessionState.currentUid;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[0], Long.TYPE.getName());
        return uid;
    }

}
