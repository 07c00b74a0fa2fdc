/*
 * Provides the IM service: onInit parses the "im" section of the raw SDK config with Gson into a
 * static TTIMConfig and configures the ImClient singleton. Calls made after init read and write
 * static state in IMSessionState, BroadcastPollingConfig, WsHelper and the singleton managers, not
 * fields of this instance. Login runs loginPreCheck, may fetch a token through ImTokenClient, and
 * then realLogin stores the uid and token before connecting the WebSocket, which needs both.
 * Conversation, message, broadcast, block-list and friend calls forward to managers, and
 * ConversationConverter turns ConversationInfo, ImItem and IMError values into API models. A send
 * builds an ImItem, adapts images, uploads media or voice when needed, then sends through
 * MessageStore or, for broadcasts, through IMUtils.
 */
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
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploadListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;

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
import gsdk.impl.im.DEFAULT.AsyncExecutor;
import gsdk.impl.im.DEFAULT.BackgroundTask;
import gsdk.impl.im.DEFAULT.BlockListResult;
import gsdk.impl.im.DEFAULT.BroadcastChatRoomManager;
import gsdk.impl.im.DEFAULT.BroadcastManager;
import gsdk.impl.im.DEFAULT.ChatRoomObserver;
import gsdk.impl.im.DEFAULT.ClientInfo;
import gsdk.impl.im.DEFAULT.ConnectedStartMsgOpListener;
import gsdk.impl.im.DEFAULT.Conversation;
import gsdk.impl.im.DEFAULT.ConversationHelper;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.ConversationMember;
import gsdk.impl.im.DEFAULT.ConversationObserverRegistry;
import gsdk.impl.im.DEFAULT.ConversationOpCallback;
import gsdk.impl.im.DEFAULT.ConversationParams;
import gsdk.impl.im.DEFAULT.ConversationRequestManager;
import gsdk.impl.im.DEFAULT.DraftManager;
import gsdk.impl.im.DEFAULT.FriendImManager;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.IMUtils;
import gsdk.impl.im.DEFAULT.ImConstants;
import gsdk.impl.im.DEFAULT.ImItem;
import gsdk.impl.im.DEFAULT.ImMonitor;
import gsdk.impl.im.DEFAULT.MsgAttachment;
import gsdk.impl.im.DEFAULT.MediaUploadCallbackProxy;
import gsdk.impl.im.DEFAULT.MemberManager;
import gsdk.impl.im.DEFAULT.MessageModelCache;
import gsdk.impl.im.DEFAULT.MessagePage;
import gsdk.impl.im.DEFAULT.MessageStore;
import gsdk.impl.im.DEFAULT.MsgOpCallback;
import gsdk.impl.im.DEFAULT.ResultCallback;
import gsdk.impl.im.DEFAULT.TaskCallable;
import gsdk.impl.im.DEFAULT.TaskRunner;
import gsdk.impl.im.DEFAULT.UploadManager;
import gsdk.impl.im.DEFAULT.UserDetail;
import gsdk.impl.im.DEFAULT.UserRequestManager;
import gsdk.impl.im.DEFAULT.ValueCallback;
import gsdk.impl.im.DEFAULT.VoiceUploadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IMService - IM模块入口
 * 实现 IIMService 接口，负责组件初始化
 * IM Service 实现类
 *
 * This class implements IIMService by handing each call to the conversation managers. It turns
 * internal results and IMError values into API models through ConversationConverter. Every
 * listener argument may be null and is checked before each callback.
 *
 * Implements IIMService. Every public method brackets its body with moduleApiMonitor.onApiEnter
 * and onApiExit, using the same module, interface, class, method, parameter-type and return-type
 * strings for both calls.
 *
 * Each public method brackets its work with onApiEnter and onApiExit, passing the same module key,
 * interface name, class name, method name, parameter type list and return type to both. Every
 * early return repeats the exit call so that each enter gets a matching exit. Work done in async
 * callbacks finishes after onApiExit has already run.
 *
 * Public IM service. Each method brackets its work with moduleApiMonitor.onApiEnter and onApiExit,
 * passing the interface and implementation names, the method name and the parameter type
 * signature. Overloads share a name, so the type array is the only thing that tells them apart. It
 * must match the method's real signature, and every return path must call onApiExit.
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {

    /**
     * This is static, so the parsed config is shared by every IMService instance and survives a
     * repeated onInit.
     *
     * This field is static, so one config is shared by every instance of this service.
     * connectWebSocket returns false as long as it is null.
     *
     * Static, so it is shared by every instance of the service; its presence is what isInited()
     * treats as the service being initialized.
     */
    private static TTIMConfig imConfig;

    /**
     * Every public method below calls onApiEnter first and onApiExit just before each return. Both
     * calls pass the same module, interface, class, method name, parameter type and return type
     * strings. When a signature changes, both calls need the new strings.
     *
     * Every public method pairs onApiEnter with onApiExit using the same module, interface, class,
     * method, parameter-type and return-type strings. Any new early return needs its own matching
     * onApiExit. If those strings change, both calls must change together.
     *
     * Every public method brackets its work with onApiEnter and onApiExit on this monitor. The
     * requests are asynchronous, so the exit is logged once the request is handed off, not when
     * its callback fires. The exit is reached only when the dispatch returns normally.
     *
     * Enter and exit must pair for each call. A method that returns early, like addMessage(String,
     * ...), has to call onApiExit on that path too.
     *
     * Every public method reports entry and exit here with the same module, interface, class, method
     * name, parameter types and return type. The exit call repeats the entry arguments exactly so
     * the two can be paired; keep both in step when a signature changes.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    // login 防重复调用：保存需要登录的 uid
    private static long sNeedLoginUid = 0;

    // 分段大小
    private static final int SEGMENT_SIZE = 50;

    /**
     * Runs only in the main process and only when rawConfig is non-null. Either early return
     * leaves imConfig as it was, so on a first call isInited() stays false, and login, both
     * refreshToken overloads, pullNewMessage and setWCDBEnabled then refuse to act. After parsing,
     * ImClient is initialized before its bridge, connection callback and filter are set. The
     * config provider, the RN bridge and WsHelper are set up last.
     */
    public void onInit(Context context, @NonNull SdkConfig sdkConfig) {
        ImLogger.logDebugFull("onInit, context:" + (context == null ? null : "not null"), true, true);

        // ProcessUtils decides from the context. In any other process nothing is set up, and
        // because imConfig is a per-process static it stays null there, so isInited() is false in
        // that process.
        if (!ProcessUtils.isInMainProcess(context)) {
            ImLogger.logDebugFull("not in main process, abort init", true, true);
            return;
        }

        ImLogger.logDebugFull("in main process, start init", true, true);

        // rawConfig is where the "im" section is read from, so a null value skips parsing,
        // ImClient setup, RN registration and WsHelper init altogether.
        if (sdkConfig.rawConfig == null) {
            ImLogger.logError("sdkConfig.rawConfig is null, abort init");
            return;
        }



        // 解析IM配置
        try {
            // optString falls back to "{}" when the "im" key is absent. Gson turns "{}" into a
            // TTIMConfig holding its default field values, not null, so the service still counts
            // as initialized with an empty section. Only a parse failure can leave imConfig null
            // on a first run; on a repeated onInit a failed parse keeps the earlier value, because
            // the assignment never happens.
            imConfig = new Gson().fromJson(sdkConfig.rawConfig.optString("im", "{}"), TTIMConfig.class);
        } catch (Throwable e) {
            // Any Throwable, malformed JSON included, is logged and swallowed, and init goes on.
            // If imConfig is still null, the ImConfig below keeps its own defaults for customHost
            // and syncTypes.
            ImLogger.logErrorWithCause("parse TTIMConfig error", e);
        }

        // 初始化IM客户端
        ImConfig config = new ImConfig();
        if (imConfig != null) {
            // The mIsBoe host is used only when the flag is on and httpHostBoe is non-empty;
            // otherwise httpHost is used, even with the flag on. Example: mIsBoe true with an
            // empty httpHostBoe picks httpHost.
            boolean useBoe = sdkConfig.mIsBoe && !TextUtils.isEmpty(imConfig.httpHostBoe);
            String host = useBoe ? imConfig.httpHostBoe : imConfig.httpHost;
            config.customHost = host;
            // Makes sure the custom host ends with a slash, trimming it first: "h" and " h " both
            // become "h/". A host that already ends with "/" after trimming is kept exactly as
            // configured, and a null host stays null.
            if (config.customHost != null && !config.customHost.trim().endsWith("/")) {
                config.customHost = config.customHost.trim() + "/";
            }

            // 设置同步的inbox类型
            if (imConfig.inboxes != null) {
                // The sync types are replaced only by a non-null inboxes list; otherwise ImConfig
                // keeps whatever default it has.
                config.syncTypes = imConfig.inboxes;
            }
        }

        // 配置SDK参数
        boolean isDebug = isDebug();
        // A debug build turns enableMonitor and enableCache on and enableBackoff off; a release
        // build gets the reverse. setLogOpen later rewrites these three fields from its own flag,
        // so a runtime log switch overrides what is chosen here.
        config.enableMonitor = isDebug;
        config.enableCache = isDebug;
        // The remaining settings are the same for every build: 2 retries, log upload, media, sync
        // on start, reconnect, network check and compression enabled, a fresh PollingConfig, and
        // maxBatchSize 30 * 1024 = 30720.
        config.retryCount = 2;
        config.enableLogUpload = true;
        config.enableMedia = true;
        config.enableSyncOnStart = true;
        config.enableReconnect = true;
        config.enableNetworkCheck = true;
        config.enableBackoff = !isDebug;
        config.pollingPolicy = new PollingConfig();
        config.enableCompression = true;
        config.maxBatchSize = 30 * 1024;

        // init must come before the setters below, which act on the same singleton. The bridge and
        // the connection callback are both taken from static members of IMSessionState.
        ImClient.getInstance().init(context, config);
        ImClient.getInstance().setBridge(IMSessionState.getDefaultBridge());
        ImClient.getInstance().setConnectionCallback(IMSessionState.connectionCallback);
        // The filter is installed only outside debug. In a debug build the client runs without it
        // until setLogOpen(false) installs IMSessionState.filter.
        if (!isDebug) {
            ImClient.getInstance().setFilter(IMSessionState.filter);
        }

        // 注册业务配置提供者
        ConfigRegistry.register(new ImServiceConfigProvider());

        // 打印BOE和boeHeader应用情况
        IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Logs the mIsBoe flag together with the boe header. A missing IGameSdkConfigService is
        // tolerated, and null is logged in its place.
        ImLogger.logDebug("onInit, boe:" + sdkConfig.mIsBoe + ", boeHeader:" + (gameSdkConfigService != null ? gameSdkConfigService.getBoeHeader() : null));

        // 注册RN API
        try {
            // RN registration is optional: a missing IRNService skips it, and any Throwable from
            // the lookup or from registerRNAPI is logged, so it cannot stop the WsHelper setup
            // that follows.
            IRNService irnService = ModuleManager.INSTANCE.getService(IRNService.class);
            if (irnService != null) {
                irnService.registerRNAPI(new IMBridge());
            }
        } catch (Throwable throwable) {
            ImLogger.logException(throwable);
        }

        // 初始化 WsHelper
        if (context instanceof Application) {
            // WsHelper.init takes the Application. When onInit is given any other kind of context,
            // such as an Activity, this step is skipped and WsHelper is not initialized here.
            WsHelper.getInstance().init((Application) context);
        }
    }

    /**
     * Reads the debug flag from IMainInternalService through ModuleManager. The service is used
     * directly without a null check, so it has to be available when onInit calls this.
     */
    private boolean isDebug() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return mainService.isDebug();
    }

    /**
     * Three-argument form: forwards to the five-argument overload with 20 initial messages and 20
     * messages per page. That call opens a nested enter/exit pair for the inner overload inside
     * this method's own pair.
     */
    @Override
    public void setConfig(String roleId, String serverId, boolean isNeedShark) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName()}, Void.TYPE.getName());
        setConfig(roleId, serverId, isNeedShark, 20, 20);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{String.class.getName(), String.class.getName(), Boolean.TYPE.getName()}, Void.TYPE.getName());
    }

    /**
     * Writes the five values straight into static IMSessionState fields, so they hold for the
     * whole process and for every IMService instance. Unlike the GMIMConfig overload, it leaves
     * the conversation filter flags, the broadcast polling values and voiceUploadMode unchanged.
     */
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

    /**
     * A null config returns with nothing changed. Otherwise it sets the same five session values
     * as the other overloads, plus the three conversation filter flags, four
     * BroadcastPollingConfig statics and voiceUploadMode. Whichever call comes last, this one or
     * setVoiceUploadMode, decides voiceUploadMode.
     */
    @Override
    public void setConfig(GMIMConfig config) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setConfig, config:" + ImMessageHelper.toJsonString(config));
        if (config == null) {
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
            return;
        }
        IMSessionState.roleId = config.roleID;
        // The String-typed overload shows that IMSessionState.serverId holds text, so serverID is
        // converted with String.valueOf before it is stored.
        IMSessionState.serverId = String.valueOf(config.serverID);
        IMSessionState.isNeedShark = config.isNeedShark;
        IMSessionState.initialMessageCount = config.initialMessageCount;
        IMSessionState.messageCountPerPage = config.messageCountPerPage;
        IMSessionState.filterEmptyConversation = config.filterEmptyConversation;
        IMSessionState.filterDissolvedGroup = config.filterDissolvedGroup;
        IMSessionState.filterSelfRemovedGroup = config.filterSelfRemovedGroup;
        // Among the setConfig overloads, only this one writes the broadcast throttle delay, the
        // polling interval, the interval used while the WebSocket is disconnected, and the polling
        // limit.
        BroadcastPollingConfig.throttleDelay = config.broadCastThrottleDelay;
        BroadcastPollingConfig.pollingInterval = config.broadCastPollingInterval;
        BroadcastPollingConfig.pollingIntervalWhenDisconnected = config.broadCastPollingIntervalWhenWSDisconnected;
        BroadcastPollingConfig.pollingLimit = config.broadCastPollingLimit;
        IMSessionState.voiceUploadMode = config.voiceUploadMode;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{GMIMConfig.class.getName()}, Void.TYPE.getName());
    }

    /**
     * The listener goes into the static IMSessionState.tokenListeners collection, so it is
     * registered for the process and not for this IMService instance.
     */
    @Override
    public void addTokenListener(TokenListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("addTokenListener:" + listener);
        IMSessionState.tokenListeners.add(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Removes the listener from the same static collection. Pass the same object that was given to
     * addTokenListener so the collection can match it.
     */
    @Override
    public void removeTokenListener(TokenListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("removeTokenListener:" + listener);
        IMSessionState.tokenListeners.remove(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{TokenListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Same pattern as the token listeners, using the static IMSessionState.sdkListeners
     * collection.
     */
    @Override
    public void addSdkListener(SdkListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("addSdkListener:" + listener);
        IMSessionState.sdkListeners.add(listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{SdkListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Counterpart of addSdkListener. Pass the same instance that was registered.
     */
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
        // synchronized on this instance, so concurrent prechecks through one IMService run one at
        // a time. Checks run in a fixed order: initialization, then a zero uid, then whether
        // ImClient is already logged in. The first failure notifies the listener and returns
        // false. The first two failures also set the login state to false for that uid, while the
        // already-logged-in case leaves the login state untouched.
        if (!isInited()) {
            ImLogger.logError("loginPreCheck failed, not inited yet");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                // A missing config is reported as -179999, the same code the token callback uses
                // when the pending uid was cleared or replaced.
                listener.onFailure(ConversationConverter.buildError(-179999, "login failed, not inited yet"));
            }
            return false;
        }
        if (uid == 0) {
            ImLogger.logError("loginPreCheck failed, uid=0");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                // Only uid 0 is rejected here, with -170003. A negative uid passes this check, but
                // connectWebSocket later refuses any currentUid <= 0, so such a login gets no
                // WebSocket connection.
                listener.onFailure(ConversationConverter.buildError(-170003, "login failed, uid=0"));
            }
            return false;
        }
        // This asks ImClient rather than IMSessionState, so any live client session blocks a new
        // login, even for a different uid. It answers -170008 and does not call setLoginState.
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
        // The empty-token check sits here rather than in loginPreCheck because the token arrives
        // either from the caller or from the token fetch, and the fetch only finishes after the
        // precheck. A null or empty token resets the login state and reports -170003.
        if (TextUtils.isEmpty(token)) {
            ImLogger.logError("realLogin failed, token empty");
            IMSessionState.setLoginState(false, uid);
            if (listener != null) {
                listener.onFailure(ConversationConverter.buildError(-170003, "login failed, token empty"));
            }
            return;
        }

        ImLogger.logDebug("realLogin, uid:" + uid + ", token:***");
        // The uid and token must be stored before connectWebSocket runs: it returns false while
        // currentUid <= 0 and copies IMSessionState.token into its ClientInfo. Reversing these
        // steps would connect without the token, or not connect at all.
        IMSessionState.currentUid = uid;
        IMSessionState.token = token;

        // 登录 IM SDK
        ImClient.getInstance().login();

        // 连接 WebSocket
        if (connectWebSocket()) {
            // Polling starts only when connect returned true. A false result still lets the login
            // finish below as a success, so the listener's onSuccess does not mean the WebSocket
            // is up.
            WsHelper.getInstance().startPolling();
        }

        // 设置登录状态并通知
        IMSessionState.setLoginState(true, uid);
        // The login state is set before notifyLoginChanged and before the caller's onSuccess(uid),
        // so both see the logged-in state.
        IMSessionState.notifyLoginChanged();

        if (listener != null) {
            listener.onSuccess(uid);
        }
    }

    /**
     * Token-given login without a listener: forwards to the four-argument overload with null, so
     * the outcome shows only in the login state and the logs.
     */
    @Override
    public void login(Context context, long uid, String token) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName()}, Void.TYPE.getName());
        login(context, uid, token, null);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Uses the caller's token as given and runs loginPreCheck and realLogin synchronously on the
     * calling thread. Unlike login(long, listener), it neither reads nor sets sNeedLoginUid, so
     * there is no duplicate-call guard on this path.
     */
    @Override
    public void login(Context context, long uid, String token, IMRequestListener<Long> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
        // The token is masked as "***" unless it is null or empty, in which case that value itself
        // is logged.
        ImLogger.logDebug("login, uid:" + uid + ", token:" + (TextUtils.isEmpty(token) ? token : "***") + ", listener:" + listener);
        // 登录前置检查
        if (loginPreCheck(uid, listener)) {
            // 真正登录
            realLogin(uid, token, listener);
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{Context.class.getName(), Long.TYPE.getName(), String.class.getName(), IMRequestListener.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Token-fetching login. After the precheck it refuses a second call for a uid whose fetch is
     * still pending, sets IMSessionState.loginInProgress and starts the asynchronous fetch. The
     * listener is answered later from the fetch callback, after this method has returned.
     */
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
            // sNeedLoginUid is non-zero only from the start of fetchTokenAndLogin until its
            // callback finishes, or until logout clears it. Example: calling login(5) twice before
            // the token arrives gives the second caller -170009. A call to login(6) in that window
            // is not blocked here and replaces the pending uid, so the callback for 5 then fails
            // with "uid changed during token fetching".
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
        // Public and without a precheck of its own. It records the uid in sNeedLoginUid before the
        // request, so the callback can tell whether this attempt is still the current one.
        ImLogger.logDebug("fetchTokenAndLogin, uid:" + uid);
        sNeedLoginUid = uid;

        // The callback can run after logout or after another login has started, so it reads
        // sNeedLoginUid again instead of trusting the state captured at the start.
        ImTokenClient.fetchToken(uid, new ImTokenClient.TokenListener2() {
            @Override
            public void onTokenFetched(long tokenUid, TokenResponse tokenResponse) {
                // 检查 sNeedLoginUid 是否被重置（logout 后重置为 0）
                if (sNeedLoginUid == 0) {
                    // logout sets sNeedLoginUid to 0, so a token that arrives after logout is
                    // dropped with -179999 and the login state is left untouched.
                    ImLogger.logError("fetchTokenAndLogin onFetchToken, find sNeedLoginUid=0");
                    if (listener != null) {
                        listener.onFailure(ConversationConverter.buildError(-179999, "uid set to 0 after token fetching"));
                    }
                    return;
                }

                // 检查 uid 是否匹配
                if (uid != sNeedLoginUid) {
                    // A newer fetchTokenAndLogin has replaced sNeedLoginUid with a different uid.
                    // This older attempt fails and returns without clearing the field, which now
                    // belongs to the newer attempt.
                    ImLogger.logError("fetchTokenAndLogin onFetchToken, find uid changed, uid:" + uid + ", sNeedLoginUid:" + sNeedLoginUid);
                    if (listener != null) {
                        listener.onFailure(ConversationConverter.buildError(-179999, "uid changed during token fetching"));
                    }
                    return;
                }

                // A usable token needs a non-null response whose isSuccess() is true. realLogin
                // then still applies its own empty-token check to data.token.
                if (tokenResponse != null && tokenResponse.isSuccess()) {
                    // 拿到token 调用真正的登录
                    realLogin(uid, tokenResponse.data.token, listener);
                } else {
                    // 登录前拿取token失败
                    IMSessionState.setLoginState(false, uid);
                    if (listener != null) {
                        // With no response at all the code is -179999; otherwise the response code
                        // is mapped through IMConstants.mapTokenError. The login state was already
                        // reset above, whether or not a listener was given.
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

    /**
     * Clears sNeedLoginUid first, so a token fetch still in flight is dropped when it returns.
     * Session cleanup runs only while ImClient reports a login: client logout, the conversation
     * list, message models, the broadcast polling config, the uid, the token and IMSessionState's
     * state. The WebSocket disconnect and the WsHelper release run in every case.
     */
    @Override
    public void logout() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "logout", new String[0], Void.TYPE.getName());
        // 清理登录标记
        sNeedLoginUid = 0;

        boolean isLogin = ImClient.getInstance().isLoggedIn();
        ImLogger.logDebug("logout, isLogin:" + isLogin);
        if (isLogin) {
            ImClient.getInstance().logout();

            // 清除会话列表缓存
            ConversationListManager.getInstance().clear();
            // Both the cached conversation list and every cached message model are dropped here.
            // Chat rooms have to be entered again after the next login.
            MessageModelCache.destroyAll();

            // 重置广播兜底拉取配置
            BroadcastPollingConfig.getInstance().reset();

            // 清除当前用户信息
            IMSessionState.currentUid = 0;
            // With currentUid at 0, connectWebSocket refuses to connect until the next login sets
            // a positive uid, and getCurrentUid returns 0.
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

    /**
     * Runtime switch for the three config fields that onInit sets from isDebug. true acts like a
     * debug build: monitor and cache on, backoff off, filter removed. false acts like a release
     * build and installs IMSessionState.filter even if onInit ran in debug. A null ImClient config
     * skips only the field updates; the log switch and the filter are still applied.
     */
    @Override
    public void setLogOpen(boolean logOpen) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{Boolean.TYPE.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setLogOpen:" + logOpen);

        // 设置 IM SDK 日志开关
        ImConfig config = ImClient.getInstance().getConfig();
        if (config != null) {
            config.enableMonitor = logOpen;
            config.enableCache = logOpen;
            config.enableBackoff = !logOpen;
        }
        ImLogSwitch.setEnabled(logOpen);
        ImClient.getInstance().setFilter(logOpen ? null : IMSessionState.filter);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{Boolean.TYPE.getName()}, Void.TYPE.getName());
    }

    /**
     * Stores the behaviour object through IMSessionState.setBehavior. Nothing in this class reads
     * it back.
     */
    @Override
    public void setIMBehavior(IMBehavior imBehavior) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{IMBehavior.class.getName()}, Void.TYPE.getName());
        ImLogger.logDebug("setIMBehavior:" + imBehavior);
        IMSessionState.setBehavior(imBehavior);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{IMBehavior.class.getName()}, Void.TYPE.getName());
    }

    /**
     * Reads the static currentUid, which realLogin sets and logout resets to 0. createConversation
     * and joinGroup call this as well, so they use whatever uid is current when they run.
     */
    @Override
    public long getCurrentUid() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[0], Long.TYPE.getName());
        long uid = IMSessionState.currentUid;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[0], Long.TYPE.getName());
        return uid;
    }

    /**
     * Delegates to IMSessionState.getInstance().getAppId(). Nothing in this class sets that value.
     */
    @Override
    public int getAppId() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        int appId = IMSessionState.getInstance().getAppId();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        return appId;
    }

    /**
     * Acts only when initialized and logged in; otherwise it returns after an error log and
     * nothing else. It replaces the session token, reconnects the WebSocket and then asks ImClient
     * for a sync.
     */
    @Override
    public void refreshToken(Context context, String token) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
        if (!isInited()) {
            ImLogger.logError("refreshToken, not inited yet");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
            return;
        }
        if (!ImClient.getInstance().isLoggedIn()) {
            ImLogger.logError("refreshToken, not login");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
            return;
        }
        ImLogger.logDebug("refreshToken");
        // The token must be stored before connectWebSocket, because that method copies
        // IMSessionState.token into the ClientInfo it sends.
        IMSessionState.token = token;
        connectWebSocket();
        ImClient.getInstance().requestSync();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
    }

    /**
     * No-argument form with the same init and login guards, returning false when either fails.
     * Otherwise it returns whatever IMSessionState.refreshToken() reports. This overload does no
     * reconnect and no sync of its own.
     */
    @Override
    public boolean refreshToken() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        if (!isInited()) {
            ImLogger.logError("refreshToken, not inited yet");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
            return false;
        }
        if (!ImClient.getInstance().isLoggedIn()) {
            ImLogger.logError("refreshToken, not login");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
            return false;
        }
        ImLogger.logDebug("refreshToken");
        boolean result = IMSessionState.refreshToken();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        return result;
    }

    /**
     * Builds a ClientInfo from imConfig, the install and device ids from IMainInternalService, and
     * the session token, then asks WsHelper to connect. It needs a parsed config and a positive
     * currentUid, so it returns false before the first login and after logout.
     */
    @Override
    public boolean connectWebSocket() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        if (imConfig == null) {
            ImLogger.logError("connectWebSocket, imConfig is null");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
            return false;
        }
        if (IMSessionState.currentUid <= 0) {
            ImLogger.logError("connectWebSocket, uid <= 0");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
            return false;
        }
        ImLogger.logDebug("connectWebSocket");
        // The WebSocket host is picked by the mIsBoe flag of the current SDK config alone:
        // wsHostBoe when it is set, wsHost otherwise.
        boolean isBoe = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mIsBoe;
        String wsHost = isBoe ? imConfig.wsHostBoe : imConfig.wsHost;
        ClientInfo clientInfo = new ClientInfo();
        // get install_id by other module
        clientInfo.installId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId();
        // These three fields are copied from imConfig exactly as written: fpid into appId, aid
        // into uid, and appKey into ticket. aid is also the first argument of WsHelper.connect
        // below.
        clientInfo.appId = imConfig.fpid;
        clientInfo.uid = imConfig.aid;
        clientInfo.ticket = imConfig.appKey;
        // Only one URL is offered, wrapped in an immutable single-element list.
        clientInfo.urls = Collections.singletonList(wsHost);
        // get device_id by other module
        clientInfo.deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        clientInfo.token = IMSessionState.token;
        // The connect result is returned unchanged. realLogin uses it to decide whether to start
        // WsHelper polling.
        boolean target = WsHelper.getInstance().connect(imConfig.aid, clientInfo);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        return target;
    }

    /**
     * Context overload: calls the no-argument connectWebSocket and does not pass its boolean on.
     */
    @Override
    public void connectWebSocket(Context context) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
        connectWebSocket();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
    }

    /**
     * Disconnects through the WsHelper singleton without checking login or init. logout also calls
     * this before releasing WsHelper.
     */
    @Override
    public void disconnectWebSocket() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
        ImLogger.logDebug("disconnectWebSocket");
        WsHelper.getInstance().disconnect();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
    }

    /**
     * Uses the static WsHelper.connectWithCheck rather than the getInstance() object that the
     * connect and disconnect calls use.
     */
    @Override
    public boolean isWebSocketConnected() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        boolean flag = WsHelper.connectWithCheck();
        ImLogger.logDebug("isWebSocketConnected:" + flag);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        return flag;
    }

    /**
     * Stores the order flag in IMSessionState. In this class it is only read back by
     * isReverseMessageOrder.
     */
    @Override
    public void setReverseMessageOrder(boolean orderFlag) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
        ImLogger.logDebug("setReverseMessageOrder:" + orderFlag);
        IMSessionState.reverseMessageOrder = orderFlag;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
    }

    @Override
    public boolean isReverseMessageOrder() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        boolean reverseMessageOrder = IMSessionState.reverseMessageOrder;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        return reverseMessageOrder;
    }

    /**
     * Full observers go to ConversationObserverRegistry, while the simple observer overloads below
     * go to ConversationListManager. Each kind has to be removed through its matching unregister
     * overload.
     */
    @Override
    public void registerConversationObserver(IIMConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver:" + observer);
        ConversationObserverRegistry.addObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(IIMConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver:" + observer);
        ConversationObserverRegistry.removeObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    /**
     * Simple observer without a data source id. ConversationListManager decides which of its lists
     * this observer follows.
     */
    @Override
    public void registerConversationObserver(IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver simple:" + observer);
        ConversationListManager.getInstance().addObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver simple:" + observer);
        ConversationListManager.getInstance().removeObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Attaches the observer to one data source, for example an id returned by initWithInboxes.
     * Pass the same id to unregister it.
     */
    @Override
    public void registerConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        ConversationListManager.getInstance().addObserver(dataSourceId, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        ConversationListManager.getInstance().removeObserver(dataSourceId, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Starts a conversation-list sync through ConversationManager. It takes no listener and
     * returns nothing.
     */
    @Override
    public void syncConversationList() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
        ImLogger.logDebug("syncConversationList");
        ConversationManager.getInstance().syncConversationList();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
    }

    /**
     * Returns the data source id that ConversationListManager creates for these inboxes. That id
     * is what getConversationList(String), getConversationCount(String),
     * getConversationByPosition(String, int) and the data-source observer overloads expect.
     */
    @Override
    public String initWithInboxes(List<Long> inboxes) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        ImLogger.logDebug("initWithInboxes:" + ImMessageHelper.toJsonString(inboxes));
        String dataSourceId = ConversationListManager.getInstance().initWithInboxes(inboxes);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        return dataSourceId;
    }

    /**
     * Reads the built-in "dataSource_all" source and sorts it only when asked. The result may be
     * null, which the log prints as null.
     */
    @Override
    public List<IMConversation> getConversationList(boolean sort) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        List<IMConversation> imConversations =
                ConversationListManager.getInstance().getConversations("dataSource_all", sort);
        ImLogger.logDebug("getConversationList, sort:" + sort +
                ", result:" + (imConversations == null ? null : imConversations.size()));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        return imConversations;
    }

    /**
     * Unlike the boolean overload, this one always asks ConversationListManager for a sorted list
     * of the given source.
     */
    @Override
    public List<IMConversation> getConversationList(String dataSourceId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        List<IMConversation> imConversations =
                ConversationListManager.getInstance().getConversations(dataSourceId, true);
        ImLogger.logDebug("getConversationList, dataSourceId:" + dataSourceId +
                ", result:" + (imConversations == null ? null : imConversations.size()));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        return imConversations;
    }

    /**
     * Synchronous local lookup through ConversationManager, converted by ConversationConverter.
     * setConversationLocalExt, setConversationCoreExt and setConversationSettingExt all depend on
     * it.
     */
    @Override
    public IMConversation getConversation(String cid) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversation:" + cid);
        IMConversation conversation = ConversationConverter.convert(ConversationManager.getInstance().getConversation(cid));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return conversation;
    }

    /**
     * Asynchronous lookup with restrictWithoutUid false. For type 1, a conversation not found
     * locally therefore yields onSuccess(null) and no load attempt.
     */
    @Override
    public void getConversationAsync(int inbox, String cid, int conversationType, IMRequestListener<IMConversation> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getConversationAsync, inbox:" + inbox + ", cid:" + cid + ", cType:" + conversationType);
        getConversation(inbox, cid, conversationType, false, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取会话。
     * 本地找不到时，按会话类型返回null、从本地加载或向服务端请求。
     *
     * @param inbox               信箱类型
     * @param cid                 会话id
     * @param cType               会话类型（4 直接返回null，1 为单聊）
     * @param restrictWithoutUid 单聊时是否在能解析出uid的情况下尝试加载会话
     * @param listener            回调
     */
    private void getConversation(int inbox, String cid, int cType, boolean restrictWithoutUid, IMRequestListener<IMConversation> listener) {
        // Every branch answers through listener.onSuccess, with null standing for not found or
        // failed; onFailure is never called. The inbox-based send and add overloads depend on
        // this, because their follow-up runs only in onSuccess.
        ImLogger.logDebug("inner getConversation, inbox:" + inbox + ", cid:" + cid + ", cType:" + cType);
        ConversationManager.getInstance().findConversation(cid, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo conversationInfo) {
                if (conversationInfo != null) {
                    if (listener != null) {
                        listener.onSuccess(ConversationConverter.convert(conversationInfo));
                    }
                } else if (cType == 4) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else if (cType == 1) {
                    if (restrictWithoutUid) {
                        // getUidFromConversationId returns -1 when no uid can be taken from the
                        // id. Only in that case is null reported without trying loadConversation.
                        long uid = ImMessageHelper.getUidFromConversationId(cid);
                        if (uid == -1) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        } else {
                            // Loads the conversation in the given inbox by the key
                            // DraftManager.toConversationKey derives from cid. A load error is
                            // reported as onSuccess(null), the same as not found.
                            ConversationManager.getInstance().loadConversation(inbox, DraftManager.toConversationKey(cid), new ResultCallback<ConversationInfo>() {
                                @Override
                                public void onSuccess(ConversationInfo result) {
                                    if (listener != null) {
                                        listener.onSuccess(ConversationConverter.convert(result));
                                    }
                                }

                                @Override
                                public void onError(final IMError error) {
                                    if (listener != null) {
                                        listener.onSuccess(null);
                                    }
                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }
                } else {
                    // Any other type is requested from the server, passing cid both as text and as
                    // parseLong(cid).
                    ConversationRequestManager.getInstance().requestConversation(inbox, cid, ImMessageHelper.parseLong(cid), cType,
                            new ResultCallback<ConversationInfo>() {
                                @Override
                                public void onSuccess(ConversationInfo result) {
                                    if (listener != null) {
                                        listener.onSuccess(ConversationConverter.convert(result));
                                    }
                                }

                                @Override
                                public void onError(IMError error) {
                                    if (listener != null) {
                                        listener.onSuccess(null);
                                    }

                                    // After a failed request, the listener is answered first.
                                    // ConversationHelper.ensureConversation(cid) then runs as a
                                    // background task with a null callback, so its Boolean result
                                    // goes nowhere.
                                    TaskRunner.execute(new BackgroundTask<Boolean>() {

                                        public Boolean ensureConversation() {
                                            return ConversationHelper.ensureConversation(cid);
                                        }

                                        @Override
                                        public Boolean call() {
                                            return ensureConversation();
                                        }

                                    }, null);
                                }
                            });
                }
            }

            @Override
            public void onError(IMError error) {
                //出错时不做处理
            }
        });
    }

    /**
     * 获取dataSource_all的会话列表数量
     */
    @Override
    public int getConversationCount() {
        // Counts "dataSource_all" by calling the String overload, which logs its own line inside a
        // nested enter/exit pair.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        int result = getConversationCount("dataSource_all");
        ImLogger.logDebug("getConversationCount, count:" + result);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        return result;
    }

    /**
     * 获取指定dataSourceId的会话列表数量
     *
     * @param dataSourceId
     * @return 会话数量，列表为空时为0
     */
    @Override
    public int getConversationCount(String dataSourceId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        final List<ConversationInfo> conversationIdList = ConversationListManager.getInstance().getConversationList(dataSourceId);
        final int count = conversationIdList == null ? 0 : conversationIdList.size();
        ImLogger.logDebug("getConversationCount, dataSourceId:" + dataSourceId + ", count:" + count);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        return count;
    }

    /**
     * 获取dataSource_all中位置在第几个的会话
     *
     * @param position
     * @return
     */
    @Override
    public IMConversation getConversationByPosition(int position) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversationByPosition, position:" + position);
        IMConversation conversation = getConversationByPosition("dataSource_all", position);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return conversation;
    }

    /**
     * 根据DataSourceId获取位置在第几个的会话
     *
     * @param sessionDataSourceId
     * @param position
     * @return
     */
    @Override
    public IMConversation getConversationByPosition(String sessionDataSourceId, int position) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversationByPosition, dataSourceId:" + sessionDataSourceId + ", position:" + position);
        // Bounds are checked before conversion: a negative position, a null or empty list, and
        // position >= size all return null. Example: with 3 conversations, position 2 returns the
        // third one and position 3 returns null.
        if (position < 0) {
            ImLogger.logDebug("getConversationByPosition, position<0");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }

        List<ConversationInfo> conversationIdList = ConversationListManager.getInstance().getConversationList(sessionDataSourceId);

        if (conversationIdList == null || conversationIdList.isEmpty()) {
            ImLogger.logDebug("getConversationByPosition, conversationIdList empty");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }
        if (position >= conversationIdList.size()) {
            ImLogger.logDebug("getConversationByPosition, position >= conversationIdList.size()");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }

        // The position indexes the list in the order ConversationListManager keeps it for that
        // source.
        IMConversation imConversation = ConversationConverter.convert(conversationIdList.get(position));
        ImLogger.logDebug("getConversationByPosition, result cid:" + (imConversation == null ? null : imConversation.conversationId));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return imConversation;
    }

    /**
     * 保存草稿
     *
     * @param conversationId
     * @param text
     */
    @Override
    public void saveDraft(final String conversationId, String text) {
        // DraftManager.saveDraft takes the text first and the id second, the reverse of this
        // method's parameters.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
        ImLogger.logDebug("saveDraft:" + conversationId);
        DraftManager.saveDraft(text, conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * 把这个conversation标记为已读
     *
     * @param cid
     */
    @Override
    public void markRead(String cid) {
        // Marks the whole conversation read through ConversationManager. The three-argument
        // overload instead marks by one message's index.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("markRead, cid:" + cid);
        ConversationManager.getInstance().markRead(cid);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
    }

    /**
     * 根据消息 uuid 找到消息，并按消息的索引把会话标记为已读。
     *
     * @param conversationId
     * @param msgUuid
     * @param listener
     */
    @Override
    public void markRead(final String conversationId, String msgUuid, final IMRequestListener<Boolean> listener) {
        // Finds the message with the asynchronous getMessage, then calls
        // ConversationManager.markMessageRead with its index. A lookup that completes without a
        // message reports -170002 with no message text. getMessage never calls onFailure, so the
        // empty onFailure here is not reached from it.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("markRead, cid:" + conversationId + ", msgUuid:" + msgUuid);
        this.getMessage(conversationId, msgUuid, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
                if (message != null) {
                    //标记已读
                    ConversationManager.getInstance().markMessageRead(conversationId, message.index);
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                } else if (listener != null) {
                    IMErrorInfo error = new IMErrorInfo();
                    error.code = -170002;
                    listener.onFailure(error);
                }
            }

            @Override
            public void onFailure(IMErrorInfo error) {

            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 更新会话
     *
     * @param conversationId
     * @param listener
     */
    @Override
    public void updateConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("updateConversation, cid:" + conversationId);
        // The listener is wrapped in ConversationOpCallback, the same adapter the name, desc,
        // icon, notice, ext and mute setters use.
        ConversationRequestManager.getInstance().updateConversation(conversationId, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置会话名称
     * @param conversationId 会话ID
     * @param convName 名称
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationName(String conversationId, String convName, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationName, cid:" + conversationId);
        // Only this setter names its operation, "setConvName", on the callback. restInfo goes
        // through addSharkCommonParams before it is sent, as it does in the desc, icon and notice
        // setters.
        ConversationOpCallback callback = new ConversationOpCallback(listener);
        callback.setOperationName("setConvName");
        ConversationRequestManager.getInstance().setConversationName(conversationId, convName, ImMessageHelper.addSharkCommonParams(restInfo), callback);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊描述
     * @param conversationId 会话ID
     * @param convDesc 描述内容
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationDesc(String conversationId, String convDesc, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationDesc, cid:" + conversationId);
        // Same path as setConversationName, but the callback carries no operation name.
        ConversationRequestManager.getInstance().setConversationDesc(conversationId, convDesc, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊头像
     * @param conversationId 会话ID
     * @param icon 头像url
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationIcon(String conversationId, String icon, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationIcon, cid:" + conversationId);
        // Same path again for the icon URL, with restInfo passed through addSharkCommonParams.
        ConversationRequestManager.getInstance().setConversationIcon(conversationId, icon, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊公告
     * @param conversationId 会话ID
     * @param notice 公告内容
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationNotice(String conversationId, String notice, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationNotice, cid:" + conversationId);
        ConversationRequestManager.getInstance().setConversationNotice(conversationId, notice, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置本地扩展字段
     *
     * @param conversationId
     * @param localExt
     * @param listener
     */
    @Override
    public void setConversationLocalExt(final String conversationId, Map<String, String> localExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationLocalExt, cid:" + conversationId);
        // setLocalExt is given a Runnable. When it runs, it reports code 0 together with a fresh
        // synchronous getConversation(conversationId), so the listener sees the conversation as
        // ConversationManager holds it at that moment. There is no failure report on this path,
        // and a null listener just skips the report.
        DraftManager.setLocalExt(conversationId, localExt, new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onResult(new ConversationOpResult(0), getConversation(conversationId));
                }
            }

        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置core扩展字段
     *
     * @param conversationId
     * @param coreExt
     * @param listener
     */
    @Override
    public void setConversationCoreExt(final String conversationId, final Map<String, String> coreExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationCoreExt, cid:" + conversationId);

        // The conversation must already be known locally. If it is not, the listener gets -170001
        // and a null conversation, and no request is sent.
        IMConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-170001), null);
            }
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
            return;
        }

        ConversationRequestManager.getInstance().setCoreExt(conversationId, coreExt, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setConversationSettingExt(final String conversationId, final Map<String, String> settingExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationSettingExt, cid:" + conversationId);

        // Same local-existence guard as setConversationCoreExt, then setSettingExt is requested.
        IMConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-170001), null);
            }
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
            return;
        }

        ConversationRequestManager.getInstance().setSettingExt(conversationId, settingExt, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void createConversation(int inbox, int conversationType, List<Long> participants, String uniqueId,
                                   Map<String, String> map, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "createConversation",
                new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("createConversation, inbox:" + inbox + ", convType:" + conversationType
                + ", ids:" + ImMessageHelper.listToString(participants) + ", uniqueId:" + uniqueId
                + ", map:" + ImMessageHelper.toJsonString(map));
        // The current uid is added to the caller's own list when it is absent, so that list is
        // changed. Example: participants [7, 9] with current uid 5 become [7, 9, 5], while [5, 7]
        // is left as it is. contains compares the boxed Long by value. A null list is passed on
        // unchanged.
        if (participants != null && !participants.contains(getCurrentUid())) {
            participants.add(getCurrentUid());
        }
        // All arguments are copied into ConversationParams, including the participant list that
        // may have just been extended.
        ConversationParams params = new ConversationParams();
        params.inboxType = inbox;
        params.convType = conversationType;
        params.ids = participants;
        params.uniqueId = uniqueId;
        params.map = map;
        ConversationOpCallback callback = new ConversationOpCallback(listener);
        // Conversation types other than 1 are tagged
        if (conversationType != 1) {
            callback.setTag("createConv");
        }
        ConversationRequestManager.getInstance().createConversation(params, callback);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "createConversation",
                new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void deleteConversation(String conversationId, boolean localOnly, IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "deleteConversation",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("deleteConversation:" + conversationId + ", localOnly:" + localOnly);
        // The start time gives the elapsed cost sent to ImMonitor. Local-only deletions (localOnly
        // true) are not monitored on either path, but the listener is still answered.
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().deleteConversation(conversationId, localOnly,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                        if (!localOnly) {
                            ImMonitor.monitorRateAndCost("deleteConv", true,
                                    System.currentTimeMillis() - startTime, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toErrorInfo(error));
                        }
                        if (!localOnly) {
                            ImMonitor.monitorStatus("deleteConv", error,
                                    System.currentTimeMillis() - startTime);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "deleteConversation",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void clearConversationMsg(String conversationId, IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("clearConversationMsg:" + conversationId);
        // Clears the conversation's messages through ConversationManager and passes its Boolean
        // result on unchanged. Errors are converted with toErrorInfo.
        ConversationManager.getInstance().clearMessages(conversationId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void addMembers(String conversationId, List<Long> ids, Map<String, String> extra,
                           IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "addMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("addMembers, conversationId:" + conversationId + ", ids:" + ImMessageHelper.listToString(ids)
                + ", map:" + ImMessageHelper.toJsonString(extra));
        // Timing starts just before the request. Success is recorded under "addMember" with the
        // elapsed time, and failure through monitorStatus with the error. removeMembers follows
        // the same pattern under "removeMember".
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().addMembers(conversationId, ids, extra, new ResultCallback<List<ConversationMember>>() {
            @Override
            public void onSuccess(List<ConversationMember> result) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(result));
                }
                ImMonitor.monitorRateAndCost("addMember", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
                ImMonitor.monitorStatus("addMember", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "addMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void joinGroup(int inboxType, String conversationShortId, Map<String, String> extra, IMRequestListener<IMMember> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "joinGroup",
                new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        // Joins with the current uid as the only member, so it needs a login first; otherwise
        // getCurrentUid returns 0. The short id string is parsed once with parseLong, and both
        // forms, along with the constant 2, go to joinGroup and later to fetchConversation.
        final long userId = getCurrentUid();
        long conversationId = ImMessageHelper.parseLong(conversationShortId);
        ImLogger.logDebug("joinGroup, inboxType:" + inboxType + ", conversationId:" + conversationShortId
                + ", map:" + ImMessageHelper.toJsonString(extra) + ", currentUid:" + userId);

        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().joinGroup(conversationShortId,
                conversationId, Collections.singletonList(userId), 2, inboxType, extra, new ResultCallback<List<ConversationMember>>() {
                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toErrorInfo(error));
                        }
                        ImMonitor.monitorStatus("joinGroupConv", error,
                                System.currentTimeMillis() - startTime);
                    }

                    @Override
                    public void onSuccess(List<ConversationMember> result) {
                        // A null or empty member list counts as failure with -179999 and the text
                        // "joinGroup result is null or empty". Nothing is sent to ImMonitor in
                        // this case.
                        if (result == null || result.isEmpty()) {
                            if (listener != null) {
                                IMErrorInfo errorInfo = new IMErrorInfo();
                                errorInfo.code = -179999;
                                errorInfo.extraInfo = "joinGroup result is null or empty";
                                listener.onFailure(errorInfo);
                            }
                        } else {
                            ImMonitor.monitorRateAndCost("joinGroupConv", true,
                                    System.currentTimeMillis() - startTime, null);
                            // Only the first member returned is reported. The conversation is then
                            // fetched, and the listener gets that same member whether the fetch
                            // succeeds or fails.
                            final IMMember member = ConversationConverter.toMember(result.get(0));
                            ConversationRequestManager.getInstance().fetchConversation(inboxType,
                                    conversationShortId, conversationId, 2,
                                    new ResultCallback<Conversation>() {
                                        @Override
                                        public void onSuccess(Conversation conversation) {
                                            if (listener != null) {
                                                listener.onSuccess(member);
                                            }
                                        }

                                        @Override
                                        public void onError(IMError error) {
                                            if (listener != null) {
                                                listener.onSuccess(member);
                                            }
                                        }
                                    });
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "joinGroup",
                new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void removeMembers(String conversationId, List<Long> ids, Map<String, String> extra,
                              IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "removeMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("removeMembers, conversationId:" + conversationId + ", ids:" + ImMessageHelper.listToString(ids)
                + ", map:" + ImMessageHelper.toJsonString(extra));
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().removeMembers(conversationId, ids, extra, new ResultCallback<List<ConversationMember>>() {
            @Override
            public void onSuccess(List<ConversationMember> result) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(result));
                }
                ImMonitor.monitorRateAndCost("removeMember", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
                ImMonitor.monitorStatus("removeMember", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "removeMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void leaveConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "leaveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("leaveConversation, conversationId:" + conversationId);
        final long startTime = System.currentTimeMillis();
        // Success reports ConversationOpResult(0); an error becomes an op result through
        // toOpResult. The conversation argument is null on both paths, and the cost is monitored
        // under "leaveConv".
        ConversationRequestManager.getInstance().leaveConversation(conversationId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    ConversationOpResult opResult = new ConversationOpResult(0);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorRateAndCost("leaveConv", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorStatus("leaveConv", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "leaveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void dissolveConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "dissolveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("dissolveConversation, conversationId:" + conversationId);
        final long startTime = System.currentTimeMillis();
        // The dissolve type comes from IMSessionState.dissolveType, not from the caller. Results
        // are reported as in leaveConversation and monitored under "dismissConv".
        ConversationRequestManager.getInstance().dissolveConversation(conversationId, IMSessionState.dissolveType, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    ConversationOpResult opResult = new ConversationOpResult(0);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorRateAndCost("dismissConv", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorStatus("dismissConv", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "dissolveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setMemberRole(String conversationId, long id, int role, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberRole",
                new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setMemberRole, conversationId:" + conversationId
                + ", id:" + id + ", role:" + role);
        // The fourth argument is null. Results are mapped as in leaveConversation, but nothing is
        // sent to ImMonitor.
        ConversationRequestManager.getInstance().setMemberRole(conversationId, id, role,
                null, new ResultCallback<ConversationMember>() {
                    @Override
                    public void onSuccess(ConversationMember result) {
                        if (listener != null) {
                            ConversationOpResult opResult = new ConversationOpResult(0);
                            listener.onResult(opResult, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                            listener.onResult(opResult, null);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberRole",
                new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setMemberName(String conversationId, long id, String name, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberName",
                new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setMemberName, conversationId:" + conversationId
                + ", id:" + id + ", name:" + name);
        // Same shape as setMemberRole, with the name in place of the role and no monitoring.
        ConversationRequestManager.getInstance().setMemberName(conversationId, id, name,
                null, new ResultCallback<ConversationMember>() {
                    @Override
                    public void onSuccess(ConversationMember result) {
                        if (listener != null) {
                            ConversationOpResult opResult = new ConversationOpResult(0);
                            listener.onResult(opResult, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                            listener.onResult(opResult, null);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberName",
                new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationMute",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationMute, conversationId:" + conversationId
                + ", mute:" + mute);
        // Wrapped in ConversationOpCallback like the conversation setters, so the result reaches
        // the listener in the same form.
        ConversationRequestManager.getInstance().setConversationMute(conversationId,
                mute, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationMute",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void getConversationMembers(final String conversationId, final IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getConversationMembers",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getConversationMembers, conversationId:" + conversationId);
        // MemberManager.getMembers runs inside the TaskCallable handed to AsyncExecutor, and its
        // list goes to the ValueCallback. There is no failure branch, so the listener only ever
        // receives onSuccess.
        AsyncExecutor.execute(new TaskCallable() {
            @Override
            public Object call() {
                return loadMembers();
            }

            public List<ConversationMember> loadMembers() {
                List<ConversationMember> members = MemberManager.getMembers(conversationId);
                return members;
            }
        }, new ValueCallback<List<ConversationMember>>() {
            @Override
            public void onValue(List<ConversationMember> members) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(members));
                }
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getConversationMembers",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void setConversationRead(String conversationId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("setConversationRead, conversationId:" + conversationId);
        // Passes the id to ConversationRequestManager.setConversationRead with no callback, unlike
        // markRead, which goes through ConversationManager.
        ConversationRequestManager.getInstance().setConversationRead(conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public int enterChatRoom(String conversationId, IIMMessageObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        // Two-argument form: uses mode 0 and offset 0, so innerInitMessageList loads the latest
        // messages. It returns the inner overload's value, which is always 0.
        int ret = enterChatRoom(conversationId, 0, 0, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        return ret;
    }

    /**
     * Returns 0 at once. The chat room is set up later inside loadConversation's success callback,
     * so the return value says nothing about whether entering worked. A load error leaves no
     * observer registered and no messages loaded.
     */
    @Override
    public int enterChatRoom(final String conversationId,
                             final int mode,
                             final int offset,
                             final IIMMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int"
        );
        ImLogger.logDebug("enterChatRoom, conversationId:" + conversationId + ", mode:" + mode
                + ", offset:" + offset);
        ConversationManager.getInstance().loadConversation(conversationId, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo data) {
                // getOrCreateModel gives the conversation's cached MessageStore, creating one when
                // needed. A null store ends the entry with only an error log.
                MessageStore messageStore = MessageModelCache.getOrCreateModel(conversationId);
                if (messageStore == null) {
                    ImLogger.logError("enterChatRoom get null MessageModel");
                    return;
                }
                // The observer is added before the first load is issued, so the ChatRoomObserver
                // is in place for that load's messages.
                messageStore.addObserver(new ChatRoomObserver(conversationId, observer));
                innerInitMessageList(messageStore, mode, offset);
            }

            @Override
            public void onError(IMError error) {
            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int"
        );
        return 0;
    }

    @Override
    public int enterChatRoom(String conversationId, IIMSimpleMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        int result = this.enterChatRoom(conversationId, 0, 0, observer);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        return result;
    }

    /**
     * Same flow as the IIMMessageObserver overload. ChatRoomObserver is built from this simple
     * observer type as well.
     */
    @Override
    public int enterChatRoom(final String conversationId,
                             final int mode,
                             final int offset,
                             final IIMSimpleMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        ImLogger.logDebug("enterChatRoom simple, conversationId:" + conversationId + ", mode:"
                + mode
                + ", offset:" + offset);
        ConversationManager.getInstance().loadConversation(conversationId, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo data) {
                MessageStore messageStore = MessageModelCache.getOrCreateModel(conversationId);
                if (messageStore == null) {
                    ImLogger.logError("enterChatRoom get null MessageModel");
                    return;
                }
                messageStore.addObserver(new ChatRoomObserver(conversationId, observer));
                innerInitMessageList(messageStore, mode, offset);
            }

            @Override
            public void onError(IMError error) {
            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        return 0;
    }

    /*
     * 初始化消息列表
     * mode为0: 从本地最新消息开始加载
     * 否则: 没有未读消息时从本地最新消息开始，否则从readIndex开始加载offset数量消息
     */
    private void innerInitMessageList(@NonNull MessageStore messageStore, int mode, int offset) {
        // The store is set to IMSessionState.LOADING before any load is issued. With no
        // conversation in the store, only the latest messages can be loaded, so mode and offset
        // are ignored.
        ImLogger.logDebug("innerInitMessageList, mode:" + mode + ", offset:" + offset);
        messageStore.setState(IMSessionState.LOADING);

        ConversationInfo conversationModel = messageStore.getConversation();
        if (conversationModel == null) {
            messageStore.loadLatestMessages();
            return;
        }

        // Any non-zero mode asks to start at the read index, but falls back to the latest messages
        // when nothing is unread or the read index already equals the last message index. Example:
        // mode 1, unread 5, readIndex 100, last index 105 and offset 20 call loadMessages(100,
        // 20); with unread 0 it calls loadLatestMessages().
        boolean loadLatest = mode == 0;
        if (!loadLatest) {
            loadLatest = conversationModel.getUnreadCount() == 0L || conversationModel.getReadIndex() == conversationModel.getLastMessageIndex();
        }
        if (loadLatest) {
            messageStore.loadLatestMessages();
        } else {
            messageStore.loadMessages(messageStore.getConversation().getReadIndex(), offset);
        }
    }

    @Override
    public void exitChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "exitChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("exitChatRoom, conversationId:" + conversationId);
        // Destroys the cached model for this conversation, whereas stopChatRoom only pauses it and
        // resumeChatRoom resumes it.
        MessageModelCache.destroyModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "exitChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void resumeChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("resumeChatRoom, conversationId:" + conversationId);
        MessageModelCache.resumeModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void stopChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "stopChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("stopChatRoom, conversationId:" + conversationId);
        MessageModelCache.pauseModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "stopChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public List<IMMessage> getMessageList(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessageList",
                new String[]{"java.lang.String"}, "java.util.List"
        );
        // Reads the message list from the conversation's cached model, so it is filled only after
        // enterChatRoom or initMessageList has loaded messages into it.
        List<IMMessage> messageList = MessageModelCache.getMessageList(conversationId);
        ImLogger.logDebug("getMessageList, conversationId:" + conversationId + ", messages:"
                + (messageList == null ? null : messageList.size()));
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessageList",
                new String[]{"java.lang.String"}, "java.util.List"
        );
        return messageList;
    }

    @Override
    public void loadOldMessages(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("loadOldMessages, conversationId:" + conversationId);
        // Asks the cached model for older messages. The int code that loadOlder returns is not
        // used here; the listener overload below reports it.
        MessageModelCache.loadOlder(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void loadOldMessages(String conversationId, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
        ImLogger.logDebug("loadOldMessages with listener, conversationId:" + conversationId);
        // Only code 0 counts as success. Any other code becomes an error info with that code and
        // an empty message, and the answer is given as soon as loadOlder returns.
        int code = MessageModelCache.loadOlder(conversationId);
        if (listener != null) {
            if (code == 0) {
                listener.onSuccess(true);
            } else {
                listener.onFailure(ConversationConverter.createErrorInfo(code, ""));
            }
        }
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
    }

    @Override
    public void loadNewMessages(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("loadNewMessages, conversationId:" + conversationId);
        // Mirrors loadOldMessages, using loadNewer. The listener overload below maps its code the
        // same way: 0 means success and anything else is an error info.
        MessageModelCache.loadNewer(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void loadNewMessages(String conversationId, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
        ImLogger.logDebug("loadNewMessages with listener, conversationId:" + conversationId);
        int code = MessageModelCache.loadNewer(conversationId);
        if (listener != null) {
            if (code == 0) {
                listener.onSuccess(true);
            } else {
                listener.onFailure(ConversationConverter.createErrorInfo(code, ""));
            }
        }
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
    }

    /**
     * Looks the message up asynchronously in the cached models and answers with the converted
     * item. Only the success path calls the listener.
     */
    @Override
    public void getMessage(final String conversationId, String uuid, final IMRequestListener<IMMessage> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessage",
                new String[]{"java.lang.String", "java.lang.String",
                        "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void"
        );
        ImLogger.logDebug("getMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toIMMessage(data));
                }
            }

            @Override
            public void onError(IMError error) {

            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessage",
                new String[]{"java.lang.String", "java.lang.String",
                        "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void"
        );
    }

    /**
     * Synchronous counterpart of getMessage: converts whatever MessageModelCache.findMessage
     * returns, with no listener involved.
     */
    @Override
    public IMMessage getLoadMessage(String conversationId, String uuid) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getLoadMessage",
                new String[]{"java.lang.String", "java.lang.String"},
                "com.bytedance.ttgame.module.im.api.model.IMMessage"
        );
        ImLogger.logDebug("getLoadMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        IMMessage imMessage = ConversationConverter.toIMMessage(MessageModelCache.findMessage
                (conversationId, uuid));
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getLoadMessage",
                new String[]{"java.lang.String", "java.lang.String"},
                "com.bytedance.ttgame.module.im.api.model.IMMessage"
        );
        return imMessage;
    }

    @Override
    public String sendMessage(final String conversationId, final MsgSendData msgSendData, final MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        // constructMessage reports its own failures, a null msgSendData or an unknown
        // conversation, to the listener, so this branch only logs and returns null. It has to run
        // before msgSendData.skipRealSend is read, because it is what rejects a null msgSendData.
        final ImItem imItem = constructMessage(conversationId, msgSendData, listener);
        if (imItem == null) {
            ImLogger.logError("sendMessage constructed msg is null, conversationId:" + conversationId);
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return null;
        }
        // skipRealSend sets status 2 and hands the item straight to MessageStore.sendWithCallback,
        // skipping image adaptation and attachment upload.
        if (msgSendData.skipRealSend) {
            ImLogger.logDebug("sendMessage, skipRealSend");
            imItem.setMsgStatus(2);
            MessageStore.sendWithCallback(imItem, new MsgOpCallback(imItem, listener));
            String uuid = imItem.getUuid();
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return uuid;
        }
        // Image adaptation runs first, and the real send happens in its success callback. An
        // adaptation error reports -170003 with no message object.
        ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                innerSendMessage(conversationId, imItem, msgSendData.mediaMsgUploadListener, listener);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onResult(new MsgOpResult(-170003, 0L,
                            "message image path invalid"), null);
                }
            }
        });
        // The uuid was fixed when the ImItem was built, so it can be returned while the send is
        // still pending.
        String uuid = imItem.getUuid();
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        return uuid;
    }

    @Override
    public String sendMessage(final String conversationId,
                              IMMessage message,
                              final MediaMsgUploadListener mediaMsgUploadListener,
                              final MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                        "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        // Converts the caller's IMMessage with toImItem. Unlike the MsgSendData form, this
        // overload has no skipRealSend shortcut and reports a failed conversion to the listener
        // itself with -170003.
        final ImItem imItem = ConversationConverter.toImItem(message);
        if (imItem == null) {
            ImLogger.logError("sendMessage constructed msg is null, conversationId:" + conversationId);
            if (listener != null) {
                listener.onResult(new MsgOpResult(-170003, 0L,
                        "constructed msg is null"), null);
            }
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                            "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return null;
        }
        ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                innerSendMessage(conversationId, imItem, mediaMsgUploadListener, listener);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onResult(new MsgOpResult(-170003, 0L,
                            "message image path invalid"), null);
                }
            }
        });
        String uuid = imItem.getUuid();
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                        "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        return uuid;
    }

    @Override
    public void sendMessage(int businessId, String targetId, int conversationType, MsgSendData
            msgSendData, MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void"
        );
        ImLogger.logDebug("sendMessage, inbox:" + businessId + ", cId:" + targetId
                + ", cType:" + conversationType);
        // Resolves the conversation first with restrictWithoutUid true, then sends by targetId in
        // the callback. The lookup answers only through onSuccess, so the send is tried even when
        // null came back, and constructMessage then reports -170001 if ConversationManager still
        // does not know the conversation.
        getConversation(
                businessId, targetId, conversationType, true,
                new IMRequestListener<IMConversation>() {
                    @Override
                    public void onSuccess(IMConversation data) {
                        String uuid = sendMessage(targetId, msgSendData, listener);
                        if (listener != null) {
                            // onMessageConstructed gets the uuid after sendMessage returns. It is
                            // null when construction failed, in which case onResult with that
                            // failure has already been delivered.
                            listener.onMessageConstructed(uuid);
                        }
                    }

                    @Override
                    public void onFailure(IMErrorInfo error) {
                    }
                });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void"
        );
    }

    @Override
    public void sendMessage(int inboxType, final String conversationId, int conversationType, final IMMessage message, final MediaMsgUploadListener mediaMsgUploadListener, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("sendMessage, inbox:" + inboxType + ", cId:" + conversationId + ", cType:" + conversationType);
        // Same resolve-then-send flow for an IMMessage. That send checks the conversation only
        // when attachments need uploading, where innerSendMessage reports -170001 for an unknown
        // one, so a null lookup result does not stop a plain send.
        getConversation(inboxType, conversationId, conversationType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                String uuid = IMService.this.sendMessage(conversationId, message, mediaMsgUploadListener, listener);
                if (listener != null) {
                    listener.onMessageConstructed(uuid);
                }
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    // True if any attachment is not yet uploaded (status 3 with a remote url counts as uploaded)
    private boolean attachmentsNeedUpload(List<MsgAttachment> attachments) {
        // A null or empty list never needs upload. Example: [null, status 3 with url "u"] needs
        // none, while [status 3 with an empty url] or an entry with any status other than 3 needs
        // one. A successful voice upload sets status 3 and a remote url, so a later resend skips
        // uploading that attachment again.
        if (attachments != null && !attachments.isEmpty()) {
            for (MsgAttachment attachment : attachments) {
                if (attachment == null || attachment.getStatus() == 3 && !TextUtils.isEmpty(attachment.getRemoteUrl())) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    private String innerSendMessage(final String conversationId, final ImItem msg, final MediaMsgUploadListener mediaMsgUploadListener, final MsgOpListener listener) {
        // Shared by both sendMessage(String, ...) forms, the four-argument resendMessage and their
        // image-adaptation callbacks. Both branches return the uuid at once, before the send or
        // upload completes.
        if (msg == null) {
            return null;
        }
        ImLogger.logDebug("innerSendMessage, conversationId:" + conversationId + ", uuid:" + msg.getUuid());
        if (!attachmentsNeedUpload(msg.getAttachments())) {
            // With nothing to upload, the message goes straight to MessageStore.sendMessage.
            // callback.init() is called first, as in the other MessageStore.sendMessage calls in
            // this class.
            MsgOpCallback callback = new MsgOpCallback(msg, listener);
            callback.init();
            MessageStore.sendMessage(msg, callback);
            return msg.getUuid();
        }
        ImLogger.logDebug("innerSendMessage, need upload");
        // With attachments to upload, the message is stored first, so it exists locally under its
        // uuid while the upload runs. The conversation's inbox type is needed for the upload; an
        // unknown conversation fails the send with -170001 and writes the message back with status
        // 3.
        MessageStore.addMessage(msg, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem addedMsg) {
                ConversationInfo conversation = ConversationManager.getInstance().getConversation(conversationId);
                if (conversation == null) {
                    ImLogger.logError("innerSendMessage, conversation is null");
                    notifySendMsgFail(msg, listener, -170001, 0L, "conversation not found", true);
                    return;
                }
                uploadMessage(conversation.getInboxType(), msg, listener, mediaMsgUploadListener, false);
            }

            @Override
            public void onError(IMError error) {
                // A failed store reports -171001, with the uuid as messageIdentifier and the
                // converted message.
                ImLogger.logError("innerSendMessage, addMessage error:" + ImMessageHelper.errorToString(error));
                if (listener != null) {
                    MsgOpResult result = new MsgOpResult(-171001, 0L, "add message failed");
                    result.messageIdentifier = msg.getUuid();
                    listener.onResult(result, ConversationConverter.toIMMessage(msg));
                }
            }
        });
        return msg.getUuid();
    }

    private void notifySendMsgFail(final ImItem msg, final MsgOpListener listener, final int errorCode, final long detailError, final String errorMessage, final boolean needUpdateMessageDB) {
        // A null message is only logged. Otherwise the report is posted to
        // ConversationRequestManager rather than run inline: the message gets status 3 before the
        // listener sees it, and the store is updated only when needUpdateMessageDB is true.
        // Broadcast callers pass false because this class never adds their messages to
        // MessageStore.
        if (msg == null) {
            ImLogger.logError("notifySendMsgFail, msg is null");
            return;
        }
        ConversationRequestManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                msg.setMsgStatus(3);
                if (listener != null) {
                    MsgOpResult result = new MsgOpResult(errorCode, detailError, errorMessage);
                    result.messageIdentifier = msg.getUuid();
                    listener.onResult(result, ConversationConverter.toIMMessage(msg));
                }
                if (needUpdateMessageDB) {
                    MessageStore.updateMessage(msg);
                }
            }
        });
    }

    private void uploadMessage(final int inboxType, final ImItem msg, final MsgOpListener listener, final MediaMsgUploadListener mediaMsgUploadListener, final boolean connectedMessage) {
        // connectedMessage is true only when called from the private broadcastSendMessage and
        // false from innerSendMessage. It chooses IMUtils.sendConnectedMessage over
        // MessageStore.sendMessage after the upload, and it turns off MessageStore updates.
        ImLogger.logDebug("uploadMessage, inbox:" + inboxType + ", broadcast:" + connectedMessage);
        // Voice messages (type 20000) go through the voice uploader
        if (msg.getMsgType() == 20000) {
            uploadVoiceMessage(inboxType, msg, listener, connectedMessage);
            return;
        }
        MediaUploadCallbackProxy uploadListener = new MediaUploadCallbackProxy(mediaMsgUploadListener, msg, new MediaUploadCallbackProxy.MessageStatusCallback() {
            @Override
            public void onMessageStatusChanged(ImItem updateMsg, int uploadStatus) {
                ImLogger.logDebug("uploadMessage, updateMessage by upload, uploadStatus:" + uploadStatus);
                // Status 3, the value attachmentsNeedUpload treats as uploaded, triggers the send
                // with the updated item after callback.init().
                if (uploadStatus == 3) {
                    if (connectedMessage) {
                        MsgOpCallback callback = new ConnectedStartMsgOpListener(msg, listener);
                        callback.init();
                        IMUtils.sendConnectedMessage(inboxType, updateMsg, callback);
                    } else {
                        MsgOpCallback callback = new MsgOpCallback(msg, listener);
                        callback.init();
                        MessageStore.sendMessage(updateMsg, callback);
                    }
                } else {
                    // For non-broadcast messages, any other status is written back to the store.
                    // Statuses 2 and 4 are also failures, reported as -171008 with the status as
                    // the detail code and isMediaUploadError set. Example: status 4 gives detail 4
                    // and "get upload url fail".
                    if (!connectedMessage) {
                        MessageStore.updateMessage(updateMsg);
                    }

                    if (uploadStatus == 2 || uploadStatus == 4) {
                        if (listener != null) {
                            String errorMsg = uploadStatus == 2 ? "upload fail" : "get upload url fail";
                            MsgOpResult result = new MsgOpResult(-171008, uploadStatus, errorMsg);
                            result.messageIdentifier = (msg.getUuid());
                            result.isMediaUploadError = true;
                            listener.onResult(result, ConversationConverter.toIMMessage(msg));
                        }
                    }
                }
            }
        });

        // The status listener is handed to UploadManager before the upload call, so it is in place
        // for this upload's status changes.
        UploadManager.getInstance().upload(uploadListener);
        UploadManager.getInstance().upload(inboxType, msg);
    }

    private void uploadVoiceMessage(final int inboxType, final ImItem msg, final MsgOpListener listener, final boolean connectedMessage) {
        try {
            ImLogger.logDebug("uploadVoiceMessage, inbox:" + inboxType + ", broadcast:" + connectedMessage);
            // A voice message uses only its first attachment and that attachment's local path. A
            // null or empty attachment list throws here, and the catch below turns that into
            // -171008 "upload voice internal error".
            final MsgAttachment attachment = msg.getAttachments().get(0);
            final String localPath = attachment.getLocalPath();
            final IMVoiceUploadListener voiceListener = new IMVoiceUploadListener() {
                @Override
                public void onError(final int errorCode, final String errorDescription) {
                    ImLogger.logError("uploadVoiceMessage onError, errorCode:" + errorCode + ", errorDescription:" + errorDescription);
                    // Failure handling is posted to ConversationRequestManager: the attachment
                    // gets status 2 and the message status 3, the store is updated for
                    // non-broadcast messages, and -171008 goes out with the uploader's code as
                    // detail.
                    ConversationRequestManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (attachment != null) {
                                attachment.setStatus(2);
                            }

                            if (msg != null) {
                                msg.setMsgStatus(3);
                            }

                            if (!connectedMessage) {
                                MessageStore.updateMessage(msg);
                            }

                            if (listener != null) {
                                MsgOpResult result = new MsgOpResult(-171008, errorCode, "upload voice failed");
                                result.messageIdentifier = msg.getUuid();
                                result.isMediaUploadError = true;
                                listener.onResult(result, ConversationConverter.toIMMessage(msg));
                            }
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final String voiceId) {
                    ImLogger.logDebug("uploadVoiceMessage onUploadSuccess, voiceId:" + voiceId);
                    // On success the attachment gets status 3 with the voice id as its remote url.
                    // The content is rebuilt from the voice id plus the GMVoiceDuration read from
                    // the old content, so the duration survives. Example: content with
                    // GMVoiceDuration 12 becomes generateVoiceMsgContent(voiceId, 12).
                    ConversationRequestManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (attachment != null) {
                                attachment.setStatus(3);
                                attachment.setRemoteUrl(voiceId);
                            }

                            if (msg != null) {
                                final long duration = IMMessage.getLongFromContent(msg.getContent(), "GMVoiceDuration");
                                msg.setContent(MsgSendData.generateVoiceMsgContent(voiceId, duration));
                            }

                            // The message is then sent like other uploaded media, through
                            // IMUtils.sendConnectedMessage for broadcasts and
                            // MessageStore.sendMessage otherwise, each after callback.init().
                            if (connectedMessage) {
                                MsgOpCallback callback = new ConnectedStartMsgOpListener(msg, listener);
                                callback.init();
                                IMUtils.sendConnectedMessage(inboxType, msg, callback);
                            } else {
                                MsgOpCallback callback = new MsgOpCallback(msg, listener);
                                callback.init();
                                MessageStore.sendMessage(msg, callback);
                            }
                        }
                    });
                }
            };

            // A custom uploader set through setVoiceUploader takes precedence and is given the
            // same voiceListener. Setting it back to null makes the next voice upload use
            // VoiceUploadHelper again.
            if (IMSessionState.sIMVoiceUploader != null) {
                ImLogger.logDebug("uploadVoiceMessage, use sIMVoiceUploader");
                //如果自行实现了 voiceUploader，就用自行实现的
                IMSessionState.sIMVoiceUploader.upload(localPath, voiceListener);
                return;
            }

            // The built-in upload starts from a task posted to ConversationRequestManager. Its
            // errors go through voiceListener, except code -104, which the code logs as
            // "voiceMessageService not inited" and fails directly with that text.
            ConversationRequestManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    boolean uploadResult = VoiceUploadHelper.uploadVoiceFile(localPath, new IUploadVoiceListener() {
                        @Override
                        public void onUploadSuccess(String voiceId) {
                            voiceListener.onUploadSuccess(voiceId);
                        }

                        @Override
                        public void onError(GSDKError error) {
                            int errorCode = error.getCode();
                            String errorMsg = error.getMessage();
                            if (errorCode == -104) {
                                ImLogger.logError("uploadVoiceMessage onError, voiceMessageService not inited");
                                notifySendMsgFail(msg, listener, -171008, errorCode, "voiceMessageService not inited", !connectedMessage);
                            } else {
                                voiceListener.onError(errorCode, errorMsg);
                            }
                        }
                    });

                    // A false return from uploadVoiceFile is logged as "callVoiceServiceToUpload
                    // failed", and the send fails with -171008 and detail 0.
                    if (!uploadResult) {
                        ImLogger.logError("uploadVoiceMessage, callVoiceServiceToUpload failed");
                        notifySendMsgFail(msg, listener, -171008, 0, "callVoiceServiceToUpload failed", !connectedMessage);
                    }
                }
            });
        } catch (Throwable e) {
            ImLogger.logErrorWithCause("uploadVoiceMessage exception", e);
            notifySendMsgFail(msg, listener, -171008, 0L, "upload voice internal error", !connectedMessage);
        }
    }

    @Override
    public String addMessage(String conversationId, MsgSendData msgSendData, MsgOpListener msgOpListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        // Builds the message as sendMessage does and stores it locally with
        // MessageStore.addMessage, without sending it. constructMessage has already reported any
        // construction failure. Unlike the send paths, callback.init() is not called before the
        // callback is handed over.
        ImItem msg = constructMessage(conversationId, msgSendData, msgOpListener);
        if (msg == null) {
            ImLogger.logDebug("addMessage constructed msg is null, conversationId:" + conversationId);
            this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
            return null;
        }
        ImLogger.logDebug("addMessage, conversationId:" + conversationId + ", uuid:" + msg.getUuid());
        MsgOpCallback callback = new MsgOpCallback(msg, msgOpListener);
        MessageStore.addMessage(msg, callback);
        String uuid = msg.getUuid();
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return uuid;
    }

    @Override // com.bytedance.ttgame.module.im.api.IIMService
    public void addMessage(int inboxType, final String conversationId, int conversationType, final MsgSendData msgSendData, final MsgOpListener msgOpListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("addMessage, inbox:" + inboxType + ", cId:" + conversationId + ", cType:" + conversationType);
        // Resolves the conversation as the inbox-based sendMessage does, then adds the message.
        // There is no onMessageConstructed call, and the uuid returned by addMessage is not passed
        // on.
        getConversation(inboxType, conversationId, conversationType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                addMessage(conversationId, msgSendData, msgOpListener);
            }

            @Override // com.bytedance.ttgame.module.im.api.listener.IMRequestListener
            public void onFailure(IMErrorInfo errorInfo) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    private ImItem constructMessage(String conversationId, MsgSendData msgSendData, MsgOpListener msgOpListener) {
        // Shared by sendMessage and addMessage. A null msgSendData gives -170003, and a
        // conversation unknown to ConversationManager gives -170001, each with a null message.
        // Both return null, which the callers treat as already reported.
        if (msgSendData == null) {
            if (msgOpListener != null) {
                MsgOpResult result = new MsgOpResult(-170003, 0L, "msgSendData is null");
                msgOpListener.onResult(result, null);
            }
            return null;
        }

        final ConversationInfo conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            if (msgOpListener != null) {
                MsgOpResult result = new MsgOpResult(-170001, 0L, "conversation is null");
                msgOpListener.onResult(result, null);
            }
            return null;
        }

        // The builder takes the conversation, type and content. The uuid used by every later step
        // is available from here on.
        final ImItem msg = new ImItem.MessageBuilder()
                .setConversation(conversation)
                .setMsgType(msgSendData.msgType)
                .setContent(msgSendData.content)
                .build();

        // ext is rebuilt by addSharkParams from the caller's ext, the conversation type, and the
        // receiver role id and SDK open id. localExt is merged only when given.
        msg.setExt(ImMessageHelper.addSharkParams(msgSendData.ext, conversation.getConversationType(), msgSendData.receiverRoleId, msgSendData.receiverSDKOpenId));
        if (msgSendData.localExt != null) {
            msg.putLocalExt(msgSendData.localExt);
        }

        List<IMAttachment> list = msgSendData.imAttachments;
        if (list != null && !list.isEmpty()) {
            // Each IMAttachment is stamped with the new message uuid before conversion, which
            // changes the caller's objects. toAttachments then builds the internal attachments
            // from them.
            for (IMAttachment imAttachment : list) {
                imAttachment.msgUuid = msg.getUuid();
            }
        }

        msg.setAttachments(ConversationConverter.toAttachments(msgSendData.imAttachments));
        // The item returned by attachMentionedUsers is the one used from here on. The broadcast
        // path instead calls applyMentionedUsers and keeps its own item.
        return ConversationConverter.attachMentionedUsers(msg, msgSendData.mentionedUsers);
    }

    @Override
    public void resendMessage(String conversationId, final String uuid, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("resendMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        // Resends the found item directly with MessageStore.sendMessage, without image adaptation
        // or attachment upload. The four-argument overload adds both, plus a not-found report.
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                MsgOpCallback callback = new MsgOpCallback(msg, listener);
                callback.init();
                MessageStore.sendMessage(msg, callback);
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    @Override
    public void resendMessage(final String conversationId, final String uuid, final MsgOpListener listener, final MediaMsgUploadListener mediaMsgUploadListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
        ImLogger.logDebug("resendMessage with uploadListener, conversationId:" + conversationId + ", uuid:" + uuid);
        // Resends through the same adapt-then-innerSendMessage path as a new send, so any
        // attachment whose status or url shows it still needs upload is uploaded again. An
        // adaptation error reports -170003.
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // A lookup that yields null is reported as -170002, carrying the requested uuid.
                if (msg == null) {
                    ImLogger.logError("resendMessage, but message not found, uuid:" + uuid);
                    if (listener != null) {
                        MsgOpResult result = new MsgOpResult(-170002, 0L, "message not found");
                        result.messageIdentifier = uuid;
                        listener.onResult(result, null);
                    }
                    return;
                }
                ImMessageHelper.adaptImageMessage(msg, new ResultCallback<ImItem>() {
                    @Override
                    public void onSuccess(ImItem msg) {
                        innerSendMessage(conversationId, msg, mediaMsgUploadListener, listener);
                    }

                    @Override // gsdk.impl.im.DEFAULT.ResultCallback
                    public void onError(IMError error) {
                        if (listener != null) {
                            MsgOpResult result = new MsgOpResult(-170003, 0L, "message image path invalid");
                            listener.onResult(result, null);
                        }
                    }
                });
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
    }

    @Override
    public void recallMessage(String conversationId, final String uuid, final IMRequestListener<IMMessage> listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("recallMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        // Finds the item asynchronously, then calls MessageStore.recallMessage. Recall errors
        // become IMErrorInfo through toIMErrorInfo, while a failed lookup is not reported.
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                MessageStore.recallMessage(msg, new ResultCallback<ImItem>() {
                    @Override
                    public void onSuccess(ImItem msg) {
                        if (listener != null) {
                            listener.onSuccess(ConversationConverter.toIMMessage(msg));
                        }
                    }

                    @Override // gsdk.impl.im.DEFAULT.ResultCallback
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toIMErrorInfo(error));
                        }
                    }
                });
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void deleteMessage(String conversationId, final String uuid, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("deleteMessage with MsgOpListener, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // Deletes with the flag false through MessageStore.deleteMessage and reports
                // through MsgOpCallback. The IMRequestListener overload below uses removeMessage
                // instead and converts errors with toIMError.
                MessageStore.deleteMessage(msg, false, new MsgOpCallback(msg, listener));
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

	@Override
	public void deleteMessage(String conversationId, String uuid, final IMRequestListener<IMMessage>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "deleteMessage", new String[]{"java.lang.String","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		ImLogger.logDebug("deleteMessage, conversationId:" + conversationId
				+ ", uuid:" + uuid);
		MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(final ImItem message) {
				// removeMessage hands back the removed item, which is converted before it reaches
				// the listener.
				MessageStore.removeMessage(message, false, new ResultCallback<ImItem>() {
					@Override
					public void onSuccess(ImItem result) {
						if (listener != null) {
							listener.onSuccess(ConversationConverter.toIMMessage(result));
						}
					}
					
					@Override
					public void onError(IMError error) {
						if (listener != null) {
							listener.onFailure(ConversationConverter.toIMError(error));
						}
					}
				});
			}
			
			@Override
			public void onError(IMError error) {
			
			}
		});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "deleteMessage", new String[]{"java.lang.String","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public int getMessageCount(String conversationId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageCount", new String[]{"java.lang.String"}, "int");
		// Counts the items in the cached model; a null list counts as 0.
		List<ImItem> messages = MessageModelCache.getMessages(conversationId);
		int count = messages == null ? 0 : messages.size();
		ImLogger.logDebug("getMessageCount, conversationId:" + conversationId
				+ ", count:" + count);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageCount", new String[]{"java.lang.String"}, "int");
		return count;
	}
	
	@Override
	public IMMessage getMessageByPosition(String conversationId, int position) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
		ImLogger.logDebug("getMessageByPosition, conversationId:" + conversationId
				+ ", position:" + position);
		List<ImItem> messages = MessageModelCache.getMessages(conversationId);
		// Valid positions run from 0 to size - 1. Example: with 4 messages, position 3 returns the
		// last one, and 4 or -1 return null.
		if (messages != null && !messages.isEmpty() && position >= 0 && position <= messages.size() - 1) {
			IMMessage message = ConversationConverter.toIMMessage(messages.get(position));
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
			return message;
		}
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
		return null;
	}
	
	@Override
	public int getMessagePosition(String conversationId, String msgId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessagePosition", new String[]{"java.lang.String","java.lang.String"}, "int");
		int pos = MessageModelCache.indexOfMessage(conversationId, msgId);
		ImLogger.logDebug("getMessagePosition, conversationId:" + conversationId
				+ ", msgId:" + msgId + ", pos:" + pos);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessagePosition", new String[]{"java.lang.String","java.lang.String"}, "int");
		return pos;
	}
	
	@Override
	public void initMessageList(String conversationId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String"}, "void");
		// Uses mode 0 and offset 0, which load the latest messages.
		initMessageList(conversationId,
				0,
				0);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String"}, "void");
	}
	
	@Override
	public void initMessageList(final String conversationId, int mode, int offset) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String","int","int"}, "void");
		ImLogger.logDebug("initMessageList, conversationId:" + conversationId
				+ ", mode:" + mode + ", offset:" + offset);
		// Unlike enterChatRoom, this loads immediately, without loadConversation and without an
		// observer. A null model means nothing is loaded.
		MessageStore model = MessageModelCache.getOrCreateModel(conversationId);
		if (model != null) {
			innerInitMessageList(model, mode, offset);
		}
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String","int","int"}, "void");
	}
	
	@Override
	public String broadcastSendMessage(final int inbox, long conversationShortId, MsgSendData msgSendData,
									   final MsgOpListener listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		if (msgSendData == null) {
			if (listener != null) {
				listener.onResult(new MsgOpResult(-170003, 0L, "msgSendData is null"),
						null);
			}
			ImLogger.logError("broadcastSendMessage msgSendData is null");
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
			return null;
		}
		// A broadcast conversation is not looked up locally. A ConversationInfo is built on the
		// spot, with the short id as text for its id and the type BROADCAST. Example: short id 42
		// gives conversation id "42" and short id 42.
		ConversationInfo conversationInfo = new ConversationInfo();
		conversationInfo.setConversationId(String.valueOf(conversationShortId));
		conversationInfo.setConversationShortId(conversationShortId);
		conversationInfo.setConversationType(ImConstants.ConversationTypes.BROADCAST);
		final ImItem imItem = new ImItem.MessageBuilder()
				.setConversation(conversationInfo)
				.setMsgType(msgSendData.msgType)
				.setContent(msgSendData.content)
				.build();
		// ext gets the same addSharkParams treatment as normal messages, here with the BROADCAST
		// type.
		Map<String, String> ext = ImMessageHelper.addSharkParams(msgSendData.ext, conversationInfo.getConversationType(), msgSendData.receiverRoleId, msgSendData.receiverSDKOpenId);
		imItem.setExt(ext);
		List<IMAttachment> imAttachments = msgSendData.imAttachments;
		if (imAttachments != null && !imAttachments.isEmpty()) {
			for (IMAttachment attachment : imAttachments) {
				attachment.msgUuid = imItem.getUuid();
			}
		}
		List<MsgAttachment> attachments = ConversationConverter.toAttachments(msgSendData.imAttachments);
		imItem.setAttachments(attachments);
		// Called for its effect on imItem; its return value is not assigned to anything.
		ConversationConverter.applyMentionedUsers(imItem, msgSendData.mentionedUsers);
		// Image adaptation has to succeed before the private broadcastSendMessage sends or
		// uploads. The uuid is returned at once either way.
		ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(ImItem result) {
				broadcastSendMessage(inbox, imItem, msgSendData.mediaMsgUploadListener, listener);
			}
			
			@Override
			public void onError(IMError error) {
				if (listener != null){
					listener.onResult(new MsgOpResult(-170003, 0L, "message image path invalid"), null);
				}
			}
		});
		String imItemUuid = imItem.getUuid();
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		return imItemUuid;
	}
	
	@Override
	public String broadcastSendMessage(final int inbox, IMMessage message, final MediaMsgUploadListener uploadListener,
									   final MsgOpListener listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		// A failed conversion returns -170003 and hands back the caller's own message, whereas the
		// other early failures in this class pass null.
		final ImItem item = ConversationConverter.toImItem(message);
		if (item == null) {
			ImLogger.logError("broadcastSendMessage converted msg is null");
			if (listener != null) {
				listener.onResult(new MsgOpResult(-170003, 0L,
						"converted msg is null"), message);
			}
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
			return null;
		}
		ImMessageHelper.adaptImageMessage(item, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(ImItem result) {
				broadcastSendMessage(inbox, item, uploadListener, listener);
			}
			
			@Override
			public void onError(IMError error) {
				if (listener != null){
					listener.onResult(new MsgOpResult(-170003, 0L, "message image path invalid"), null);
				}
			}
		});
		String itemUuid = item.getUuid();
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		return itemUuid;
	}
	
	private String broadcastSendMessage(int inbox, final ImItem msg,
										final MediaMsgUploadListener uploadListener,
										final MsgOpListener listener) {
		if (msg == null) {
			return null;
		}
		ImLogger.logDebug("broadcastSendMessage, inbox:" + inbox
				+ ", conversationShortId:" + msg.getConversationShortId()
				+ ", uuid:" + msg.getUuid());
		// A message with nothing to upload goes straight to IMUtils.sendMessage with a
		// ConnectedStartMsgOpListener. Otherwise uploadMessage runs with connectedMessage true and
		// later sends through IMUtils.sendConnectedMessage. This method writes nothing to
		// MessageStore itself.
		if (!attachmentsNeedUpload(msg.getAttachments())) {
			IMUtils.sendMessage(inbox, msg, new ConnectedStartMsgOpListener(msg, listener));
		} else {
			uploadMessage(inbox, msg, listener, uploadListener, true);
		}
		return msg.getUuid();
	}
	
	@Override
	public void broadcastRecvNewMessage(final int inbox, long conversationShortId, long cursor,
										long limit, final IMRequestListener<IMMsgPageData>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		// Defaults clientReport to true.
		broadcastRecvNewMessage(inbox, conversationShortId, cursor, limit, true, listener);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void broadcastRecvNewMessage(final int inbox, final long conversationShortId, final long cursor,
										long limit, boolean clientReport, final IMRequestListener<IMMsgPageData>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		// The requested limit is stored in the static IMUtils.lastLimit before fetching, so it
		// always holds the limit of the latest call from any caller.
		IMUtils.lastLimit = limit;
		IMUtils.fetchNewMessages(inbox, conversationShortId, cursor, limit, clientReport, new ResultCallback<MessagePage>() {
			
			@Override
			public void onSuccess(MessagePage result) {
				// The count is computed null-safely for the log only. The listener receives the
				// page returned by BroadcastManager.cacheMessagePage, not the raw result.
				int count = (result == null || result.messages == null)? 0 : result.messages.size();
				ImLogger.logDebugQuiet("broadcastRecvNewMessage success, inbox:" + inbox
						+ ", conversationShortId:" + conversationShortId
						+ ", cursor:" + cursor + ", limit:" + limit + ", count:" + count, false);
				MessagePage page = BroadcastManager.getInstance().cacheMessagePage(String.valueOf(conversationShortId), result);
				// The listener is called without a null check on both paths, so this overload
				// needs a listener.
				listener.onSuccess(ConversationConverter.toIMMsgPageData(page));
			}

			@Override
			public void onError(IMError error) {
				ImLogger.logDebug("broadcastRecvNewMessage failed, inbox:" + inbox
						+ ", conversationShortId:" + conversationShortId
						+ ", cursor:" + cursor + ", limit:" + limit
						+ ", error:" + ImMessageHelper.describeError(error));
				// On failure the listener is answered first, and then null is cached for this
				// conversation.
				listener.onFailure(ConversationConverter.toIMError(error));
				BroadcastManager.getInstance().cacheMessagePage(String.valueOf(conversationShortId), (MessagePage) null);
			}
		});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void broadcastLoadOldMessage(final int inbox, final long conversationShortId,
										final long cursor, long limit,
										final IMRequestListener<IMMsgPageData> listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastLoadOldMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		ImLogger.logDebug("broadcastLoadOldMessage, inbox:" + inbox
				+ ", conversationShortId:" + conversationShortId
				+ ", cursor:" + cursor + ", limit:" + limit);
		IMUtils.loadOldMessages(inbox, conversationShortId, cursor, limit,
				new ResultCallback<MessagePage>() {
					
					@Override
					public void onSuccess(MessagePage result) {
						// The cursors stay 0 when the page is null and are used only for logging.
						// Example of the swap: a page with prevCursor 10 and nextCursor 30 reaches
						// the listener with prevCursor 30 and nextCursor 10, changed in place.
						long preCursor = 0L;
						long nextCursor = 0L;
						int count = 0;
						if (result != null) {
							// Swap the page's previous and next cursors
							long nextTemp = result.nextCursor;
							result.nextCursor = result.prevCursor;
							result.prevCursor = nextTemp;
							preCursor = result.prevCursor;
							nextCursor = result.nextCursor;
							count = result.messages == null? 0 : result.messages.size();
						}
						ImLogger.logDebug("broadcastLoadOldMessage onSuccess, count:" + count
								+ ", preCursor:" + preCursor + ", nextCursor:" + nextCursor);
						listener.onSuccess(ConversationConverter.toIMMsgPageData(result));
					}
					
					@Override
					public void onError(IMError error) {
						ImLogger.logError("broadcastLoadOldMessage onFailure, error:"
								+ ImMessageHelper.describeError(error));
						listener.onFailure(ConversationConverter.toIMError(error));
					}
				});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastLoadOldMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void startReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "startReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
		ImLogger.logDebug("startReceiveBroadcastMessage, cid:" + conversationId + ", receiver:" + receiver);
		// Registers with inbox 0 and the flag false. enterBroadcastChatRoom instead goes through
		// BroadcastChatRoomManager with the caller's inbox and true.
		BroadcastManager.getInstance().registerReceiver(0, conversationId, receiver,
				false);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "startReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
	}
	
	@Override
	public void stopReceiveBroadcastMessage(String conversationId,
											BroadcastMsgReceiver receiver) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "stopReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
		ImLogger.logDebug("stopReceiveBroadcastMessage, cid:" + conversationId + ", receiver:" + receiver);
		// Unregisters the receiver from the conversation; pass the same object given to
		// startReceiveBroadcastMessage.
		BroadcastManager.getInstance().unregisterReceiver(conversationId, receiver);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "stopReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
	}
	
	@Override
	public void setBroadcastReceiveInterval(long millisecond) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "setBroadcastReceiveInterval", new String[]{"long"}, "void");
		ImLogger.logDebug("setBroadcastReceiveInterval:" + millisecond);
		// Writes the static BroadcastManager.receiveInterval, in milliseconds, so the value holds
		// for the whole process.
		BroadcastManager.receiveInterval = millisecond;
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "setBroadcastReceiveInterval", new String[]{"long"}, "void");
	}

    /**
     * 更新广播群的游标
     */
    @Override
    public void setBroadcastInnerCursor(String conversationId, long cursor) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastInnerCursor", new String[]{"java.lang.String", "long"}, "void");
        ImLogger.logDebug("setBroadcastInnerCursor:" + cursor);
        // The conversation id is turned into a long with parseLong before the cursor is updated.
        IMUtils.getInstance().updateBroadcastCursor(ImMessageHelper.parseLong(conversationId), cursor);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastInnerCursor", new String[]{"java.lang.String", "long"}, "void");
    }

    /**
     * 加入广播群聊
     */
    @Override
    public void enterBroadcastChatRoom(int inboxId, String conversationId, BroadcastMsgReceiver receiver) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterBroadcastChatRoom", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
        ImLogger.logDebug("enterBroadcastChatRoom, inbox:" + inboxId + ", cid:" + conversationId);
        // Passes the caller's inbox and true to BroadcastChatRoomManager. exit, resume and pause
        // below go to the same manager by conversation id.
        BroadcastChatRoomManager.getInstance().enterChatRoom(inboxId, conversationId, receiver, true);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterBroadcastChatRoom", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
    }

    /**
     * 退出广播群聊
     */
    @Override
    public void exitBroadcastChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("exitBroadcastChatRoom, cid:" + conversationId);
        BroadcastChatRoomManager.getInstance().exitChatRoom(conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * 恢复广播群聊
     */
    @Override
    public void resumeBroadcastChatRoom(String conversationId, boolean fromLast) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeBroadcastChatRoom", new String[]{"java.lang.String", "boolean"}, "void");
        ImLogger.logDebug("resumeBroadcastChatRoom, cid:" + conversationId + ", fromLast:" + fromLast);
        BroadcastChatRoomManager.getInstance().resumeChatRoom(conversationId, fromLast);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeBroadcastChatRoom", new String[]{"java.lang.String", "boolean"}, "void");
    }

    /**
     * 暂停广播群聊
     */
    @Override
    public void pauseBroadcastChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pauseBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("pauseBroadcastChatRoom, cid:" + conversationId);
        BroadcastChatRoomManager.getInstance().pauseChatRoom(conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pauseBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * 每次请求用户数量时的会话数量上限
     */
    private static final int GET_USER_NUM_COUNT_PER_REQUEST = 50;

    @Override
    public void getUserCount(int inboxId, List<IMConversationUserCount> conversationUserCountList, final IMRequestListener<List<IMConversationUserCount>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getUserCount, inbox:" + inboxId + ", conversationUserCountList:" + (conversationUserCountList == null ? null : conversationUserCountList.size()));
        // A listener is required. Without one, the request is abandoned before any work, and the
        // callbacks below call it without further checks.
        if (listener == null) {
            ImLogger.logError("getUserCount, listener is null");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
            return;
        }

        // The request list is converted to ConversationInfo first. A null or empty result is
        // answered with -170003 before any request is sent.
        List<ConversationInfo> conversationInfoList = ConversationConverter.toConversationInfoList(conversationUserCountList);
        if (conversationInfoList == null || conversationInfoList.isEmpty()) {
            ImLogger.logError("getUserCount, param list empty");
            listener.onFailure(ConversationConverter.createError(-170003, "param list empty"));
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
            return;
        }

        final List<IMConversationUserCount> resultList = new ArrayList<>();
        final int totalSize = conversationInfoList.size();
        // times is a ceiling division by 50. Example: 120 items give (120 + 49) / 50 = 3 segments
        // covering indexes 0-49, 50-99 and 100-119; exactly 100 items give 2.
        final int times = (totalSize + GET_USER_NUM_COUNT_PER_REQUEST - 1) / GET_USER_NUM_COUNT_PER_REQUEST;
        // request2resultMap is a LinkedHashMap filled in advance with keys 0 to times-1, so it
        // iterates in segment order whichever response arrives first. A key still holding null
        // marks a segment that failed or has not answered. uncompletedKeys tracks segments with no
        // response yet.
        final Map<Integer, List<IMConversationUserCount>> request2resultMap = new LinkedHashMap<>();
        final Map<Integer, List<ConversationInfo>> request2itemsMap = new HashMap<>();
        final Set<Integer> uncompletedKeys = new HashSet<>();
        for (int j = 0; j < times; j++) {
            request2resultMap.put(j, null);
            uncompletedKeys.add(j);
        }
        for (int i = 0; i < times; i++) {
            final int segment = i;
            final int fromIndex = segment * GET_USER_NUM_COUNT_PER_REQUEST;
            // The last segment ends at totalSize instead of a full 50, so a short tail stays
            // within the list.
            final int toIndex = (segment == times - 1) ? totalSize : ((segment + 1) * GET_USER_NUM_COUNT_PER_REQUEST);
            ImLogger.logDebug("getUserCount start request segment:" + segment + ", region " + fromIndex + ":" + (toIndex - 1));
            // subList is a view of the converted list. It is kept per segment so a failed segment
            // can be filled from its own inputs.
            final List<ConversationInfo> items = conversationInfoList.subList(fromIndex, toIndex);
            request2itemsMap.put(segment, items);
            IMUtils.fetchConversationUserCount(inboxId, items, new ResultCallback<List<ConversationInfo>>() {
                @Override
                public void onSuccess(List<ConversationInfo> result) {
                    ImLogger.logDebug("getUserCount onSuccess, segment:" + segment + ", result:" + (result == null ? null : result.size()));
                    // A success stores its converted counts and marks its segment done. Whichever
                    // response empties uncompletedKeys assembles the whole answer.
                    request2resultMap.put(segment, ConversationConverter.toUserCountList(result));
                    uncompletedKeys.remove(segment);
                    // if results all complete, then notify this result
                    if (uncompletedKeys.isEmpty()) {
                        for (Map.Entry<Integer, List<IMConversationUserCount>> entry : request2resultMap.entrySet()) {
                            List<IMConversationUserCount> list = entry.getValue();
                            if (list != null) {
                                resultList.addAll(list);
                            } else {
                                // failed segment: fall back to its own request items
                                resultList.addAll(ConversationConverter.toUserCountList(request2itemsMap.get(entry.getKey())));
                            }
                        }
                        ImLogger.logDebug("getUserCount finished success, resultList:" + resultList.size());
                        // When the last response is a success, the overall answer is onSuccess,
                        // even if every other segment failed, because this segment supplied data.
                        listener.onSuccess(resultList);
                    }
                }

                @Override
                public void onError(IMError error) {
                    ImLogger.logDebug("getUserCount onFailure, segment:" + segment);
                    uncompletedKeys.remove(segment);
                    // if results all complete, then notify this result
                    if (uncompletedKeys.isEmpty()) {
                        // When the last response is an error, onFailure is sent only if no segment
                        // succeeded, and it carries this last error. Otherwise partial results
                        // plus fallbacks go to onSuccess. Example: with 3 segments where segment 1
                        // failed, the list holds segment 0's results, segment 1's converted
                        // inputs, then segment 2's results.
                        boolean allFail = true;
                        for (Map.Entry<Integer, List<IMConversationUserCount>> entry : request2resultMap.entrySet()) {
                            List<IMConversationUserCount> list = entry.getValue();
                            if (list != null) {
                                allFail = false;
                                resultList.addAll(list);
                            } else {
                                // failed segment: fall back to its own request items
                                resultList.addAll(ConversationConverter.toUserCountList(request2itemsMap.get(entry.getKey())));
                            }
                        }
                        if (allFail) {
                            ImLogger.logDebug("getUserCount finished failed, error:" + ImMessageHelper.describeError(error));
                            listener.onFailure(ConversationConverter.toError(error));
                        } else {
                            ImLogger.logDebug("getUserCount finished success, resultList:" + resultList.size());
                            listener.onSuccess(resultList);
                        }
                    }
                }
            });
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo(long uid, final IMRequestListener<IMDetailUserInfo> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserInfo", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getUserInfo, uid:" + uid);
        UserRequestManager.getUserInfo(uid, new ResultCallback<UserDetail>() {
            @Override
            public void onSuccess(UserDetail result) {
                // The info is built with the uid that was asked for, not one taken from the
                // result. Name, avatar, description and extra come from UserDetail, and the
                // listener is called without a null check.
                IMDetailUserInfo userInfo = new IMDetailUserInfo(uid, result.getUserName(), result.getAvatar(), result.getDescription(), result.getExtra());
                listener.onSuccess(userInfo);
            }

            @Override
            public void onError(IMError error) {
                listener.onFailure(ConversationConverter.toError(error));
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserInfo", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取某个用户的信息
     *
     * @param inboxId  用户的inboxId
     * @param userId   要获取信息的用户userId
     */
    @Override
    public void fetchUserInfoInInbox(int inboxId, final long userId, final IMRequestListener<IMDetailUserInfo> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserInfoInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("fetchUserInfoInInbox, inbox:" + inboxId + ", userId:" + userId);
        UserRequestManager.fetchUserInfoInInbox(inboxId, userId, new ResultCallback<UserDetail>() {
            @Override
            public void onSuccess(UserDetail result) {
                // Same construction as getUserInfo, keyed by userId within the given inbox.
                IMDetailUserInfo userInfo = new IMDetailUserInfo(userId, result.getUserName(), result.getAvatar(), result.getDescription(), result.getExtra());
                listener.onSuccess(userInfo);
            }

            @Override
            public void onError(IMError error) {
                listener.onFailure(ConversationConverter.toError(error));
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserInfoInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 更新用户的黑名单状态
     *
     * @param inboxId 用户的inboxId
     * @param insertUidList   要变更黑名单状态的用户列表
     * @param isBlock 黑名单状态：拉黑、取消拉黑
     * @param listener 变更结果返回，成功返回用户列表，失败返回错误信息
     */
    @Override
    public void modifyUsersBlockList(int inboxId, List<Long> insertUidList, boolean isBlock, final IMRequestListener<List<Long>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        // Short form: not from a conversation, empty conversation id, short id 0 and conversation
        // type 1.
        modifyUsersBlockList(inboxId, insertUidList, isBlock, false, "", 0L, 1, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取某个用户的黑名单状态
     *
     * @param inboxId      用户的inboxId
     * @param userId       要获取黑名单状态的用户
     * @param listener     结果返回，成功返回黑名单状态，失败返回错误信息
     */
    @Override
    public void fetchUserBlockStatusInInbox(int inboxId, long userId, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        // Same defaults as the short modifyUsersBlockList: no conversation, empty id, short id 0,
        // type 1.
        fetchUserBlockStatusInInbox(inboxId, userId, false, "", 0L, 1, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取黑名单中的用户
     *
     * @param inboxId      用户的inboxId
     * @param cursor       获取时的游标
     * @param limit        每次获取的用户数量
     * @param listener     结果返回，成功返回黑名单用户信息，失败返回错误信息
     */
    @Override
    public void fetchBlockListUsersInInbox(int inboxId, long cursor, int limit, final IMRequestListener<IMBlockListInfo> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        // Same defaults again, with the caller's cursor and limit passed through.
        fetchBlockListUsersInInbox(inboxId, cursor, limit, false, "", 0L, 1, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 更新用户的黑名单状态
     *
     * @param inboxId       用户的inboxId
     * @param insertUidList 要变更黑名单状态的用户列表
     * @param isBlock       黑名单状态：拉黑、取消拉黑
     * @param listener      变更结果返回，成功返回用户列表，失败返回错误信息
     */
    @Override
    public void modifyUsersBlockList(int inboxId, List<Long> insertUidList, boolean isBlock, boolean fromConversation, String cidStr, long shortId, int conversationType,
                                     final IMRequestListener<List<Long>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("modifyUsersBlockList inbox:" + inboxId +
                ", toBlockList:" + isBlock +
                ", byConversationId:" + fromConversation +
                ", conversationId:" + cidStr +
                ", shortId:" + shortId +
                ", conversationType:" + conversationType);

        // One callback adapts both outcomes and converts errors with toError. A null listener gets
        // nothing.
        final ResultCallback<List<Long>> callback = new ResultCallback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toError(error));
                }
            }
        };
        // Four routes, chosen by isBlock and fromConversation. Example: isBlock false with
        // fromConversation true calls unblockUsersByConversation with cidStr, shortId and
        // conversationType. With fromConversation false, the conversation id and short id are not
        // sent.
        if (isBlock) {
            if (fromConversation) {
                UserRequestManager.blockUsersByConversation(inboxId, insertUidList, cidStr, shortId, conversationType, callback);
            } else {
                UserRequestManager.blockUsers(inboxId, insertUidList, conversationType, callback);
            }
        } else {
            // 取消拉黑
            if (fromConversation) {
                UserRequestManager.unblockUsersByConversation(inboxId, insertUidList, cidStr, shortId, conversationType, callback);
            } else {
                UserRequestManager.unblockUsers(inboxId, insertUidList, conversationType, callback);
            }
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取某个用户的黑名单状态
     *
     * @param inboxId      用户的inboxId
     * @param userId       要获取黑名单状态的用户
     * @param listener     结果返回，成功返回黑名单状态，失败返回错误信息
     */
    @Override
    public void fetchUserBlockStatusInInbox(int inboxId, final long userId, boolean fromConversation, String cidStr, long shortId, int conversationType,
                                            final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("fetchUserBlockStatusInInbox inbox:" + inboxId +
                ", userID:" + userId +
                ", byConversationId:" + fromConversation +
                ", conversationId:" + cidStr +
                ", shortId:" + shortId +
                ", conversationType:" + conversationType);
        final ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toError(error));
                }
            }
        };
        // fromConversation decides whether cidStr and shortId are sent; conversationType is passed
        // either way.
        if (fromConversation) {
            UserRequestManager.fetchBlockStatusByConversation(inboxId, userId, cidStr, shortId, conversationType, callback);
        } else {
            UserRequestManager.fetchBlockStatus(inboxId, userId, conversationType, callback);
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 获取黑名单中的用户
     *
     * @param inboxId      用户的inboxId
     * @param cursor       获取时的游标
     * @param limit        每次获取的用户数量
     * @param listener     结果返回，成功返回黑名单用户信息，失败返回错误信息
     */
    @Override
    public void fetchBlockListUsersInInbox(int inboxId, long cursor, int limit, boolean fromConversation, String cidStr, long shortId, int conversationType,
                                           final IMRequestListener<IMBlockListInfo> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("fetchBlockListUsersInInbox inbox:" + inboxId + ", cursor:" + cursor + ", limit:" + limit +
                ", byConversationId:" + fromConversation +
                ", conversationId:" + cidStr +
                ", shortId:" + shortId +
                ", conversationType:" + conversationType);
        final ResultCallback<BlockListResult> callback = new ResultCallback<BlockListResult>() {
            @Override
            public void onSuccess(BlockListResult result) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toBlockListInfo(result));
                }
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toError(error));
                }
            }
        };
        // Same choice for the block list, with cursor and limit. The result is converted with
        // toBlockListInfo.
        if (fromConversation) {
            UserRequestManager.fetchBlockListByConversation(inboxId, cursor, limit, cidStr, shortId, conversationType, callback);
        } else {
            UserRequestManager.fetchBlockList(inboxId, cursor, limit, conversationType, callback);
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

  @Override
  public void usePPE(boolean ppe) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[] {"boolean"}, "void");
    ImLogger.logDebug("usePPE:" + ppe);
    // Only stores the flag in IMSessionState; nothing in this class reads it.
    IMSessionState.usePpeEnv = ppe;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[] {"boolean"}, "void");
  }
  
  @Override
  public void pullNewMessage(int inbox) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
    ImLogger.logDebug("pullNewMessage, inbox:" + inbox);
    // Needs a parsed config but not a login. It asks ImClient.updateConversation for the inbox
    // with the constant 4.
    if (!isInited()) {
      ImLogger.logError("pullNewMessage, not inited");
      moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
      return;
    }
    ImClient.getInstance().updateConversation(inbox, 4);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
  }
  
  @Override
  public void setPollingIntervalSeconds(double seconds) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[] {"double"}, "void");
    ImLogger.logDebug("setPollingIntervalSeconds, seconds:" + seconds);
    // The seconds value is handed to the WsHelper singleton as given.
    WsHelper.getInstance().setPollingIntervalSeconds(seconds);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[] {"double"}, "void");
  }
  
  @Override
  public boolean hasOlderMessages(String conversationId) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[] {"java.lang.String"}, "boolean");
    boolean result;
    // Only the local conversation's hasMore flag is consulted. A conversation unknown to
    // ConversationManager gives false.
    ConversationInfo conversationInfo = ConversationManager.getInstance().getConversation(conversationId);
    if (conversationInfo != null && conversationInfo.hasMore()) {
      result = true;
    } else {
      result = false;
    }
    ImLogger.logDebug("hasOlderMessages, conversationId:" + conversationId + ", result:" + result);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[] {"java.lang.String"}, "boolean");
    return result;
  }
  
  @Override
  public void addFriendObserver(IIMFriendObserver observer) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    // The friend and user calls from here on pass straight to FriendImManager, which receives the
    // caller's listener directly.
    FriendImManager.getInstance().addObserver(observer);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
  }
  
  @Override
  public void removeFriendObserver(IIMFriendObserver observer) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    FriendImManager.getInstance().removeObserver(observer);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
  }
  
  @Override
  public void queryUserInfo(int inbox, long userId, boolean cacheOnly, IMRequestListener<IMDetailUserInfo> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[] {"int","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getUserInfo(inbox, userId, cacheOnly, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[] {"int","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void batchQueryUserInfo(int inbox, List<Long> userIds, IMRequestListener<List<IMDetailUserInfo>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getUserInfoList(inbox, userIds, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void searchUser(int inbox, String keyword, IMRequestListener<List<IMDetailUserInfo>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[] {"int","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().searchUsers(inbox, keyword, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[] {"int","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void deleteFriends(int inbox, List<Long> id, IMRequestListener<List<Long>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().deleteFriends(inbox, id, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void getFriendList(int inbox, long offset, long count, boolean cacheOnly, IMRequestListener<IMFriendListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[] {"int","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getFriendList(inbox, offset, count, cacheOnly, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[] {"int","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void getSentApplyList(int inbox, long offset, long count, boolean cacheOnly, int statusFilter, IMRequestListener<IMFriendApplyListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    // Sent applications are read through FriendImManager.getFriendApplyList, and received ones
    // through getReceivedApplyList.
    FriendImManager.getInstance().getFriendApplyList(inbox, offset, count, cacheOnly, statusFilter, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void getReceivedApplyList(int inbox, long offset, long count, boolean cacheOnly, int statusFilter, IMRequestListener<IMFriendApplyListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getReceivedApplyList(inbox, offset, count, cacheOnly, statusFilter, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void sendFriendApply(int inbox, long toUserId, Map<String, String> attachInfo, IMRequestListener<IMErrorInfo> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[] {"int","long","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().sendFriendApply(inbox, toUserId, attachInfo, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[] {"int","long","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void replyFriendApply(int inbox, List<Long> id, int apply, Map<String, String> attachInfo, IMRequestListener<Boolean> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[] {"int","java.util.List","int","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().replyFriendApply(inbox, id, apply, attachInfo, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[] {"int","java.util.List","int","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void setTokenHost(String host) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[] {"java.lang.String"}, "void");
    ImLogger.logDebug("setTokenHost:" + host);
    // Stores the host in the static ImTokenClient.customUrl, on the same ImTokenClient class that
    // fetchTokenAndLogin calls.
    ImTokenClient.customUrl = host;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[] {"java.lang.String"}, "void");
  }
  
  @Override
  public void enableFetchConversationWhenAddedToGroup(boolean enable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[] {"boolean"}, "void");
    ImLogger.logDebug("enableFetchConversationWhenAddedToGroup:" + enable);
    // getConfig() is used without a null check, so ImClient must already hold a config, which
    // onInit provides.
    ImClient.getInstance().getConfig().fetchConversationWhenAddedToGroup = enable;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[] {"boolean"}, "void");
  }

  @Override
  public void setVoiceUploader(IMVoiceUploader uploader) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[] {"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
    ImLogger.logDebug("setVoiceUploader");
    // uploadVoiceMessage reads this on each voice upload. null falls back to VoiceUploadHelper.
    IMSessionState.sIMVoiceUploader = uploader;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[] {"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
  }

  @Override
  public void setVoiceUploadMode(int mode) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[] {"int"}, "void");
    ImLogger.logDebug("setVoiceUploadMode:" + mode);
    // setConfig(GMIMConfig) also sets this value; whichever call comes later wins.
    IMSessionState.voiceUploadMode = mode;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[] {"int"}, "void");
  }

  @Override
  public void setDisableImageMessageAdapt(boolean disable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[] {"boolean"}, "void");
    ImLogger.logDebug("setDisableImageMessageAdapt:" + disable);
    // Stored in IMSessionState; nothing in this class reads it.
    IMSessionState.disableImageMessageAdapt = disable;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[] {"boolean"}, "void");
  }
  
  @Override
  public void setWCDBEnabled(boolean enable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[] {"boolean"}, "void");
    ImLogger.logDebug("setWCDBEnabled:" + enable);
    // Guarded by isInited: before onInit has parsed a config, the request is only logged and
    // dropped.
    if (isInited()) {
      ImClient.getInstance().getConfig().wcdbEnabled = enable;
    } else {
      ImLogger.logError("setWCDBEnabled abort, not inited");
    }
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[] {"boolean"}, "void");
  }

  /**
   * Static accessor for the parsed config. It is null until onInit parses one and then keeps the
   * last parsed value.
   */
  public static TTIMConfig getImConfig() {
    return imConfig;
  }

  /**
   * Initialized means only that imConfig is set. onInit sets it before it initializes ImClient.
   */
  private boolean isInited() {
    return imConfig != null;
  }

}
