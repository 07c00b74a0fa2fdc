/*
 * Exposes an instant-messaging service to a caller across a bridge tunnel, one public method per
 * call name in each @GBridgeMethod annotation. Each bridge method looks up IIMService through
 * ServiceManager, checks its arguments, forwards the call, and turns the result into a map with
 * "code" and "message" keys. Replies go back by one of two paths: a per-call callback through the
 * GBridgeContext argument, or a named event sent on the tunnel kept in mTunnel. Event names are
 * registered with GBridgeManager before the code that can send them is started, and login attaches
 * the shared token, SDK and friend listeners that logout detaches. Two concurrent maps cache the
 * conversation observer for each data source and the broadcast receiver for each conversation, so
 * repeated calls reuse the same listener object.
 */
package com.bytedance.ttgame.module.im.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.module.im.bridge.broadcast.BridgeBroadCastImgManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge module object that owns the tunnel name, the shared listeners and the two listener
 * caches. Synchronous calls (sync = true) return their value directly. Every other call reports
 * either through callbackToUnity on its GBridgeContext or through sendEventToUnity.
 */
public class ImModule implements BaseModule {
    /**
     * Log tag used by every logI and logE call in this class.
     */
    public static final String TAG = "unbridge-ImModule";
    /**
     * Login outcome event. Both loginIM and loginIMV2 send it on success and on failure, so the
     * bridge side learns the login result here rather than through a callback.
     */
    private static final String EVENT_LOGIN_IM = "onloginIM";
    private static final String EVENT_CONVERSATION_DATASOURCE_UPDATE = "onConversationDataSourceDidUpdate";
    private static final String EVENT_CONVERSATION_UPDATE = "onIMConversationUpdated";
    private static final String EVENT_PARTICIPANT_UPDATE = "onIMParticipantsUpdated";
    private static final String EVENT_MESSAGE_UPDATE = "onIMMessageUpdated";
    private static final String EVENT_MESSAGE_LIST_UPDATE = "onIMMessageListUpdated";
    private static final String EVENT_SEND_MESSAGE = "onSendMessage";
    private static final String EVENT_RECEIVE_BROADCAST_MESSAGE = "onReceiveBroadCastMessage";
    private static final String EVENT_DELETE_BROADCAST_MESSAGE = "onDeleteBroadCastMessage";


    /**
     * Sent with an empty JSON object when the token listener reports an invalid token. It is only
     * registered by loginIM, not by loginIMV2.
     */
    private static final String EVENT_TOKEN_EXPIRED = "onIMTokenExpired";
    private static final String EVENT_RECEIVE_FRIEND_APPLY = "onReceiveFriendApply";
    private static final String EVENT_DELETE_FRIEND = "onDeleteFriend";
    private static final String EVENT_ADD_FRIEND = "onAddFriend";
    private static final String EVENT_INBOXINIT_MESSAGE_END = "onInboxInitMessageEnd";
    private static final String EVENT_INIT_MESSAGE_END = "onInitMessageEnd";

    /**
     * Provider of the Android Application. getContext reads it on demand, and a null provider
     * makes getContext return null.
     */
    private IApplicationProvider mApplication;
    /**
     * Tunnel name passed to every registerEvent and sendEvent call, and returned by
     * getBridgeTunnel. It is set once in the constructor.
     */
    private String mTunnel;
    /**
     * Gates logI output only; logE always logs. It starts from isDebug in the constructor and
     * setLogOpen can replace it later.
     */
    private boolean mLogOpen = false;
    /**
     * Maps a conversation data source id to the observer created for it. Keeping it lets a
     * repeated init reuse the same observer instance, and lets unregister pass the exact object
     * that was registered. logoutIM clears it.
     */
    private Map<String, IIMSimpleConversationObserver> mConversationObserverMap = new ConcurrentHashMap<>();
    /**
     * Maps a conversation id to its broadcast receiver, so start, stop and enter calls for one
     * conversation share a single receiver instance. logoutIM clears it, and
     * exitBroadCastConversation and unregisterBroadCastListener remove entries.
     */
    private Map<String, BroadcastMsgReceiver> mBroadcastReceiverMap = new ConcurrentHashMap<>();

    /**
     * Shared token listener. loginIM adds it to the service and logoutIM removes it, so the same
     * instance has to be used for both calls.
     */
    private TokenListener mTokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            logI(TAG, "onTokenInvalid");
            sendEventToUnity(EVENT_TOKEN_EXPIRED, new JSONObject());
        }
    };

    /**
     * Shared SDK listener that forwards message-initialisation progress as events. Both login
     * variants add it and logoutIM removes it.
     */
    private SdkListener mSdkListener = new SdkListener() {
        @Override
        public void onInboxInitMessageEnd(int inbox) {
            super.onInboxInitMessageEnd(inbox);
            logI(TAG, "onInboxInitMessageEnd:" + inbox);
            Map<String, Object> map = new HashMap<>();
            map.put("inbox", inbox);
            sendEventToUnity(EVENT_INBOXINIT_MESSAGE_END, new JSONObject(map));
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            logI(TAG, "onInboxInitMessage");
            sendEventToUnity(EVENT_INIT_MESSAGE_END, new JSONObject());
        }
    };

    /**
     * Shared friend observer. Each of its three callbacks sends an event shaped {inbox, uid, ext}
     * under a different name. A Throwable raised while building or sending the payload is logged
     * and goes no further, so it never reaches the service that called the observer.
     */
    private IIMFriendObserver mFriendObserver = new IIMFriendObserver() {
        @Override
        public void onReceiveFriendApply(int inbox, long uid, Map<String, String> ext) {
            logI(TAG, "onReceiveFriendApply");
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("inbox", inbox);
                map.put("uid", uid);
                map.put("ext", ext);
                sendEventToUnity(EVENT_RECEIVE_FRIEND_APPLY, wrapAsJson(map));
            } catch (Throwable e) {
                logE(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void onDeleteFriend(int inbox, long uid, Map<String, String> ext) {
            logI(TAG, "onDeleteFriend");
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("inbox", inbox);
                map.put("uid", uid);
                map.put("ext", ext);
                sendEventToUnity(EVENT_DELETE_FRIEND, wrapAsJson(map));
            } catch (Throwable e) {
                logE(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void onAddFriend(int inbox, long uid, Map<String, String> ext) {
            logI(TAG, "onAddFriend");
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("inbox", inbox);
                map.put("uid", uid);
                map.put("ext", ext);
                sendEventToUnity(EVENT_ADD_FRIEND, wrapAsJson(map));
            } catch (Throwable e) {
                logE(TAG, Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Reads the debug flag before anything else can log. The logI call above runs while mLogOpen
     * is still false, so it is suppressed. If reading the flag fails, the exception is logged and
     * construction still completes with logging off.
     */
    public ImModule(String tunnel, IApplicationProvider application) {
        logI(TAG, "ImModule construct");
        mApplication = application;
        try {
            mLogOpen = isDebug();
            SdkLog.i(TAG, "SdkCoreData debug:" + mLogOpen);
        } catch (Exception e) {
            logE(TAG, String.valueOf(e));
        }
        mTunnel = tunnel;
    }

    /**
     * Every event goes out on this module's tunnel. The event name must match one the bridge
     * methods registered earlier with GBridgeManager.registerEvent.
     */
    private void sendEventToUnity(String event, JSONObject data) {
        logI(TAG, "sendEventToUnity, event:" + event);
        GBridgeManager.sendEvent(mTunnel, event, data);
    }

    /**
     * Delivers a per-call result. When the bridge passed no context, the result is dropped
     * silently, so fire-and-forget calls need no special handling.
     */
    private void callbackToUnity(GBridgeContext context, JSONObject data) {
        if (context != null) {
            context.callBackResult(data);
        }
    }

    /**
     * Reads the boolean "debug_flag_open" from a named shared-preferences file opened in mode 0,
     * the private mode. A missing context, a missing key, or any Throwable all produce false.
     */
    private boolean isDebug() {
        try {
            Context context = getContext();
            if (context == null) {
                return false;
            }

            SharedPreferences sp = context.getSharedPreferences("shared_prefs_doraemon", 0);
            return sp.getBoolean("debug_flag_open", false);
        } catch (Throwable throwable) {
            logE(TAG, "isDebug:" + throwable);
            return false;
        }
    }

    /**
     * Login with a user id and a token. The login event is registered before the service lookup so
     * the -179999 failure event can still be delivered when the service is missing. The login
     * result arrives later as an EVENT_LOGIN_IM event.
     */
    @GBridgeMethod(callName = "loginIM")
    public void loginIM(@GBridgeParam("userID") long userID, @GBridgeParam("token") String token) {
        logI(TAG, "loginIM");
        GBridgeManager.registerEvent(mTunnel, EVENT_LOGIN_IM);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            logE(TAG, "loginIM error, service not found");
            Map map = getResultMap(-179999, "cannot find IIMService");
            sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(map));
            return;
        }
        // Uses the application context from getContext, which is null when no provider was given.
        service.login(getContext(), userID, token, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long param) {
                Map map = getResultMap(0, "");
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(error)));
            }
        });
        // Listeners are attached right after the login request is issued, without waiting for its
        // result. Each event name is registered before its listener is added, so the events those
        // listeners send can be delivered.
        GBridgeManager.registerEvent(mTunnel, EVENT_TOKEN_EXPIRED);
        service.addTokenListener(mTokenListener);
        GBridgeManager.registerEvent(mTunnel, EVENT_INIT_MESSAGE_END);
        GBridgeManager.registerEvent(mTunnel, EVENT_INBOXINIT_MESSAGE_END);
        service.addSdkListener(mSdkListener);

        GBridgeManager.registerEvent(mTunnel, EVENT_RECEIVE_FRIEND_APPLY);
        GBridgeManager.registerEvent(mTunnel, EVENT_DELETE_FRIEND);
        GBridgeManager.registerEvent(mTunnel, EVENT_ADD_FRIEND);
        service.addFriendObserver(mFriendObserver);
    }

    /**
     * Login by user id alone. The flow is the same as loginIM, except that no token listener is
     * attached, so EVENT_TOKEN_EXPIRED is never sent after this variant.
     */
    @GBridgeMethod(callName = "loginIMV2")
    public void loginIMV2(@GBridgeParam("userID") long userID) {
        logI(TAG, "loginIMV2");
        GBridgeManager.registerEvent(mTunnel, EVENT_LOGIN_IM);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            logE(TAG, "loginIMV2 error, service not found");
            Map map = getResultMap(-179999, "cannot find IIMService");
            sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(map));
            return;
        }
        service.login(userID, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long param) {
                Map map = getResultMap(0, "");
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(error)));
            }
        });
        GBridgeManager.registerEvent(mTunnel, EVENT_INIT_MESSAGE_END);
        GBridgeManager.registerEvent(mTunnel, EVENT_INBOXINIT_MESSAGE_END);
        service.addSdkListener(mSdkListener);

        GBridgeManager.registerEvent(mTunnel, EVENT_RECEIVE_FRIEND_APPLY);
        GBridgeManager.registerEvent(mTunnel, EVENT_DELETE_FRIEND);
        GBridgeManager.registerEvent(mTunnel, EVENT_ADD_FRIEND);
        service.addFriendObserver(mFriendObserver);
    }

    /**
     * Logs out, then drops every cached observer and receiver so later init or register calls
     * build fresh ones. It also releases the broadcast image cache that getImage falls back on,
     * and detaches the three shared listeners using the same instances that login added.
     */
    @GBridgeMethod(callName = "logoutIM")
    public void logoutIM() {
        logI(TAG, "logoutIM");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.logout();
        mConversationObserverMap.clear();
        mBroadcastReceiverMap.clear();
        BridgeBroadCastImgManager.release();

        // remove listeners
        service.removeTokenListener(mTokenListener);
        service.removeSdkListener(mSdkListener);

        service.removeFriendObserver(mFriendObserver);
    }

    /**
     * Updates mLogOpen even when the service is absent, so local logging follows the flag either
     * way. It logs through SdkLog.i directly, so this line is written whatever the current flag
     * is.
     */
    @GBridgeMethod(callName = "setLogOpen")
    public void setLogOpen(@GBridgeParam("open") boolean isOpen) {
        SdkLog.i(TAG, "setLogOpen:" + isOpen);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.setLogOpen(isOpen);
        }
        mLogOpen = isOpen;
    }

    /**
     * Forwards the flag to the service and keeps no local state; it does nothing when the service
     * is absent.
     */
    @GBridgeMethod(callName = "usePPE")
    public void usePPE(@GBridgeParam("open") boolean isOpen) {
        SdkLog.i(TAG, "usePPE:" + isOpen);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.usePPE(isOpen);
        }
    }

    /**
     * Passes the interval in seconds, including any fraction, straight to the service's polling
     * setter. It does nothing when the service is absent.
     */
    @GBridgeMethod(callName = "setAutoPullMessageIntervalSeconds")
    public void setAutoPullMessageIntervalSeconds(@GBridgeParam("seconds") double seconds) {
        logI(TAG, "setAutoPullMessageIntervalSeconds, seconds:" + seconds);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.setPollingIntervalSeconds(seconds);
        }
    }

    /**
     * Asks the service to pull new messages for one inbox. New messages reach the bridge through
     * the registered observers, not through a return value.
     */
    @GBridgeMethod(callName = "pullNewMessage")
    public void pullNewMessage(@GBridgeParam("inbox") int inbox) {
        logI(TAG, "pullNewMessage, inbox:" + inbox);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.pullNewMessage(inbox);
        }
    }

    /**
     * Both WebSocket calls do nothing when the service is absent, and neither reports an outcome.
     */
    @GBridgeMethod(callName = "connectWS")
    public void connectWS() {
        logI(TAG, "connectWS");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.connectWebSocket();
        }
    }

    @GBridgeMethod(callName = "disconnectWS")
    public void disconnectWS() {
        logI(TAG, "disconnectWS");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.disconnectWebSocket();
        }
    }

    /**
     * Synchronous. Returns false when the service is absent, and otherwise returns the service's
     * own connection state.
     */
    @GBridgeMethod(callName = "isWSConnected", sync = true)
    public boolean isWSConnected() {
        logI(TAG, "isWSConnected");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        return service != null && service.isWebSocketConnected();
    }

    /**
     * Passes the application context together with the new token, in the same way loginIM does.
     */
    @GBridgeMethod(callName = "refreshIMToken")
    public void refreshIMToken(@GBridgeParam("token") String newToken) {
        logI(TAG, "refreshIMToken");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.refreshToken(getContext(), newToken);
    }

    /**
     * Returns the Application from the provider, or null when no provider was given. Callers such
     * as isDebug handle the null case.
     */
    private Context getContext() {
        return mApplication == null ? null : mApplication.getApplication();
    }

    /**
     * Round-trips the config through its JSON string into a GMIMConfig using IMMapUtil, then hands
     * it to the service when the service is present.
     */
    @GBridgeMethod(callName = "configIM")
    public void configIM(@GBridgeParam("config") JSONObject json) {
        logI(TAG, "configIM");
        GMIMConfig config = IMMapUtil.fromJson(json.toString(), GMIMConfig.class);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service != null) {
            service.setConfig(config);
        }
    }

    /**
     * Synchronous. Returns the data source id produced by the service, or null when inboxesJson is
     * null or the service returns no id. The three conversation events are registered before the
     * observer is attached.
     */
    @GBridgeMethod(callName = "initConversationDataSourceWithInboxes", sync = true)
    public String initConversationDataSourceWithInboxes(@GBridgeParam("inboxes") JSONArray inboxesJson) {
        if (inboxesJson == null) {
            logE(TAG, "initConversationDataSourceWithInboxes, inboxesJson is null");
            return null;
        }
        logI(TAG, "initConversationDataSourceWithInboxes:" + inboxesJson.toString());
        GBridgeManager.registerEvent(mTunnel, EVENT_CONVERSATION_DATASOURCE_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_CONVERSATION_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_PARTICIPANT_UPDATE);

        // Converts the JSON array to a List<Long> by serialising it and parsing it again with
        // Gson. For example, [1,2] becomes a list holding 1L and 2L.
        List<Long> inboxes = getAsLongList(inboxesJson.toString());
        IIMService service = ServiceManager.get().getService(IIMService.class);
        final String dataSourceId = service.initWithInboxes(inboxes);
        if (dataSourceId != null) {
            // When an observer is already cached for this id, that same instance is registered
            // again instead of a new one being built.
            IIMSimpleConversationObserver observer = mConversationObserverMap.get(dataSourceId);
            if (observer == null) {
                observer = new IIMSimpleConversationObserver() {
                    @Override
                    public void onConversationUpdate(String conversationId, int reason) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("conversationId", conversationId);
                        map.put("reason", reason);
                        sendEventToUnity(EVENT_CONVERSATION_UPDATE, new JSONObject(map));
                    }

                    @Override
                    public void onConversationListChange(List<String> beforeIds, List<String> afterIds) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("conversationDataSourceID", dataSourceId);
                        map.put("beforeUpdateConversationIds", beforeIds);
                        map.put("afterUpdateConversationIds", afterIds);
                        sendEventToUnity(EVENT_CONVERSATION_DATASOURCE_UPDATE, wrapAsJson(map));
                    }

                    @Override
                    public void onMemberUpdate(String conversationId, int reason) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("conversationId", conversationId);
                        map.put("reason", reason);
                        sendEventToUnity(EVENT_PARTICIPANT_UPDATE, new JSONObject(map));
                    }

                    @Override
                    public void onConversationUpdate(String conversationId) {
                    }

                    @Override
                    public void onMemberUpdate(String conversationId) {
                    }
                };
                // Cached before registration so unregisterConversationDataSourceObserver can find
                // this exact instance.
                mConversationObserverMap.put(dataSourceId, observer);
            }
            service.registerConversationObserver(dataSourceId, observer);
        }
        return dataSourceId;
    }

    /**
     * Returns quietly when the id is null, when the service is absent, or when no observer was
     * cached for the id. Otherwise it unregisters the cached instance and then drops it from the
     * cache.
     */
    @GBridgeMethod(callName = "unregisterConversationDataSourceObserver")
    public void unregisterConversationDataSourceObserver(@GBridgeParam("conversationDataSourceID") String
                                                                 dataSourceID) {
        logI(TAG, "unregisterConversationDataSourceObserver, dataSourceId:" + dataSourceID);
        if (dataSourceID == null) {
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            return;
        }
        IIMSimpleConversationObserver observer = mConversationObserverMap.get(dataSourceID);
        if (observer == null) {
            return;
        }
        service.unregisterConversationObserver(dataSourceID, observer);
        mConversationObserverMap.remove(dataSourceID);
    }

    /**
     * Synchronous count of conversations in the given data source, taken straight from the
     * service.
     */
    @GBridgeMethod(callName = "numberOfConversations", sync = true)
    public int numberOfConversations(@GBridgeParam("conversationDataSourceID") String dataSourceID) {
        logI(TAG, "numberOfConversations, dataSourceId:" + dataSourceID);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        return service.getConversationCount(dataSourceID);
    }

    /**
     * Synchronous. Returns the conversation at the given index as a JSON string built through
     * convertConversation, or null when the service has no conversation at that index.
     */
    @GBridgeMethod(callName = "conversationAtIndex", sync = true)
    public String conversationAtIndex(@GBridgeParam("conversationDataSourceID") String dataSourceID,
                                      @GBridgeParam("index") int index) {
        logI(TAG, "conversationAtIndex, dataSourceId:" + dataSourceID + ", index:" + index);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversationByPosition(dataSourceID, index);
        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * Synchronous lookup by conversation id. It returns null when the service has no such
     * conversation.
     */
    @GBridgeMethod(callName = "getConversationWithID", sync = true)
    public String getConversationWithID(@GBridgeParam("conversationId") String cid) {
        logI(TAG, "getConversationWithID, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(cid);
        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * An empty id gets the -170003 parameter error and an absent service gets -179999. On success
     * the converted conversation is placed under "conversation" next to code 0.
     */
    @GBridgeMethod(callName = "getConversationAsync")
    public void getConversationAsync(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("conversationId") String cId,
                                     @GBridgeParam("conversationType") int cType,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.getConversationAsync(inbox, cId, cType, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                Map<String, Object> result = getResultMap(0, "");
                result.put("conversation", IMMapUtil.convertConversation(conversation));
                callbackToUnity(bridgeContext, wrapAsJson(result));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Uses handleCallback with returnRet set to false, so the reply carries only code, message
     * and, when present, logId, without a "ret" entry.
     */
    @GBridgeMethod(callName = "updateCurrentIfNeeded")
    public void updateCurrentIfNeeded(@GBridgeParam("conversationId") String cid,
                                      @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "updateCurrentIfNeeded, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        service.updateConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, false);
            }
        });
    }

    /**
     * Both the conversation id and the new name must be non-empty, otherwise a -170003 callback is
     * sent. The ext map is passed through unchanged, and the reply includes "ret".
     */
    @GBridgeMethod(callName = "setName")
    public void setName(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("name") String name,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setName, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            callbackParamError(bridgeContext, "empty name");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationName(cid, name, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * The same validation and reply shape as setName, applied to the description.
     */
    @GBridgeMethod(callName = "setDesc")
    public void setDesc(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("desc") String desc,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setDesc, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            callbackParamError(bridgeContext, "empty desc");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationDesc(cid, desc, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * The same validation and reply shape as setName, applied to the icon value.
     */
    @GBridgeMethod(callName = "setIcon")
    public void setIcon(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("icon") String icon,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setIcon, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(icon)) {
            callbackParamError(bridgeContext, "empty icon");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationIcon(cid, icon, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }


    /**
     * The same validation and reply shape as setName, applied to the notice text.
     */
    @GBridgeMethod(callName = "setNotice")
    public void setNotice(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("notice") String notice,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setNotice, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(notice)) {
            callbackParamError(bridgeContext, "empty notice");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationNotice(cid, notice, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Only the conversation id is checked. The localExt map may be empty or null when it is
     * forwarded. An absent service is reported with -179999 before any call is made.
     */
    @GBridgeMethod(callName = "setConversationLocalExt")
    public void setConversationLocalExt(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("localExt") Map<String, String> localExt,
            @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationLocalExt(cid, localExt, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Checks are the same as in setConversationLocalExt; the ext map is forwarded to the
     * setting-ext call.
     */
    @GBridgeMethod(callName = "setConversationSettingExt")
    public void setConversationSettingExt(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationSettingExt(cid, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Checks are the same as in setConversationLocalExt; the ext map is forwarded to the core-ext
     * call.
     */
    @GBridgeMethod(callName = "setConversationCoreExt")
    public void setConversationCoreExt(
            @GBridgeParam("conversationId") String cid,
            @GBridgeParam("ext") Map<String, String> ext,
            @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationCoreExt(cid, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * The participant ids are parsed from the JSON array, and a result that cannot be parsed into
     * a list is reported as a parameter error. The ext map passed to the service is always null
     * here.
     */
    @GBridgeMethod(callName = "createConversationWithOtherParticipants")
    public void createConversationWithOtherParticipants(
            @GBridgeParam("otherParticipants") JSONArray participantsJson,
            @GBridgeParam("type") int type,
            @GBridgeParam("inbox") int inbox,
            @GBridgeParam("idempotentID") String idempotentID,
            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "createConversationWithOtherParticipants");
        List<Long> participants = getAsLongList(participantsJson.toString());
        if (participants == null) {
            callbackParamError(bridgeContext, "otherParticipants == null");
            return;
        }

        Map<String, String> ext = null;
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.createConversation(inbox, type, participants, idempotentID, ext,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                        // Builds the reply from the operation result's code, extraInfo and logId,
                        // adds the converted result under "ret", and adds "conversationIdentifier"
                        // only when a conversation came back.
                        Map<String, Object> result = getResultMap(
                                opResult.code, opResult.extraInfo, opResult.logId);
                        result.put("ret", convertToMap(opResult));
                        if (conversation != null) {
                            result.put("conversationIdentifier", conversation.conversationId);
                        }
                        callbackToUnity(bridgeContext, wrapAsJson(result));
                    }
                });
    }

    /**
     * Mode 0 maps to isSelfConversation true, and any other mode maps to false. For example, mode
     * 1 deletes with isSelfConversation false.
     */
    @GBridgeMethod(callName = "deleteWithMode")
    public void deleteWithMode(@GBridgeParam("conversationId") String cid,
                               @GBridgeParam("mode") int mode,
                               @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteWithMode, cid:" + cid + ", mode:" + mode);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        boolean isSelfConversation = (mode == 0);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteConversation(cid, isSelfConversation, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Clears every message of the conversation and answers with code 0 on success or with the
     * error map on failure.
     */
    @GBridgeMethod(callName = "deleteAllMessages")
    public void deleteAllMessages(@GBridgeParam("conversationId") String cid,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteAllMessages, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.clearConversationMsg(cid, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * A null bizExtension becomes an empty map rather than null. Any other value is converted to
     * string pairs through a JSON round trip.
     */
    @GBridgeMethod(callName = "joinGroup")
    public void joinGroup(@GBridgeParam("inbox") int inbox,
                          @GBridgeParam("conversationId") String cid,
                          @GBridgeParam("bizExtension") JSONObject bizExtension,
                          @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "joinGroup, inbox:" + inbox + ", cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        Map<String, String> bizExt = (bizExtension == null) ? new HashMap<>() : getAsMap(bizExtension.toString());
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.joinGroup(inbox, cid, bizExt, new IMRequestListener<IMMember>() {
            @Override
            public void onSuccess(IMMember param) {
                // The success reply carries a "ret" entry with status 0 and an empty extraInfo, so
                // success and failure replies have the same keys.
                Map<String, Object> map = getResultMap(0, "");
                Map<String, Object> opResult = new HashMap<>();
                opResult.put("status", 0);
                opResult.put("extraInfo", "");
                map.put("ret", opResult);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                Map<String, Object> map = getResultMap(error);
                // Rebuilds a ConversationOpResult from the error's status, check code, check
                // message and extra info, so the failure "ret" goes through the same converter
                // handleCallback uses.
                ConversationOpResult result = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                Map<String, Object> opResult = convertToMap(result);
                map.put("ret", opResult);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * The participant list and bizExtension are parsed before the id is checked. The id check
     * still comes first in the replies, so an empty id is reported ahead of a participant list
     * that fails to parse.
     */
    @GBridgeMethod(callName = "addParticipants")
    public void addParticipants(@GBridgeParam("conversationId") String cid,
                                @GBridgeParam("participants") JSONArray participantsJson,
                                @GBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "addParticipants, cid:" + cid);
        List<Long> participants = getAsLongList(participantsJson.toString());
        Map<String, String> bizExtension = (bizExtensionJson == null) ? new HashMap<>() : getAsMap(bizExtensionJson.toString());
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.addMembers(cid, participants, bizExtension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                // Returns only the uid of each added member under "addedParticipants", plus a
                // success "ret" that mirrors the failure branch.
                Map<String, Object> map = getResultMap(0, "");
                List<Long> users = new ArrayList<>();
                for (IMMember member : members) {
                    users.add(member.uid);
                }
                map.put("addedParticipants", users);
                Map<String, Object> opResult = new HashMap<>();
                opResult.put("status", 0);
                opResult.put("extraInfo", "");
                map.put("ret", opResult);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                Map<String, Object> map = getResultMap(error);
                ConversationOpResult opResult = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                map.put("ret", convertToMap(opResult));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Works like addParticipants, calling removeMembers and returning the affected uids under
     * "removedParticipants".
     */
    @GBridgeMethod(callName = "removeParticipants")
    public void removeParticipants(@GBridgeParam("conversationId") String cid,
                                   @GBridgeParam("participants") JSONArray participantsJson,
                                   @GBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                   @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "removeParticipants, cid:" + cid);
        List<Long> participants = getAsLongList(participantsJson.toString());
        Map<String, String> bizExtension = (bizExtensionJson == null) ? new HashMap<>() : getAsMap(bizExtensionJson.toString());
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.removeMembers(cid, participants, bizExtension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                Map<String, Object> map = getResultMap(0, "");
                List<Long> users = new ArrayList<>();
                for (IMMember member : members) {
                    users.add(member.uid);
                }
                map.put("removedParticipants", users);
                Map<String, Object> opResult = new HashMap<>();
                opResult.put("status", 0);
                opResult.put("extraInfo", "");
                map.put("ret", opResult);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                Map<String, Object> map = getResultMap(error);
                ConversationOpResult opResult = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                map.put("ret", convertToMap(opResult));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Reply includes "ret" through handleCallback with returnRet set to true.
     */
    @GBridgeMethod(callName = "leaveConversation")
    public void leaveConversation(@GBridgeParam("conversationId") String cid,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "leaveConversation, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.leaveConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Maps this bridge call to the service's dissolveConversation. The reply includes "ret".
     */
    @GBridgeMethod(callName = "dismissConversation")
    public void dismissConversation(@GBridgeParam("conversationId") String cid,
                                    @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "dismissConversation, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.dissolveConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Only the conversation id is checked. The participant id and the role value are forwarded
     * unchanged.
     */
    @GBridgeMethod(callName = "setRoleForParticipant")
    public void setRoleForParticipant(@GBridgeParam("conversationId") String cid,
                                      @GBridgeParam("participant") long participant,
                                      @GBridgeParam("role") int role,
                                      @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setRoleForParticipant, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberRole(cid, participant, role, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Only the conversation id is checked; the alias is forwarded even when it is empty or null.
     */
    @GBridgeMethod(callName = "setAliasForParticipant")
    public void setAliasForParticipant(@GBridgeParam("conversationId") String cid,
                                       @GBridgeParam("participant") long participant,
                                       @GBridgeParam("alias") String alias,
                                       @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setAliasForParticipant, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberName(cid, participant, alias, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Fire-and-forget: nothing is validated and no callback is sent.
     */
    @GBridgeMethod(callName = "setDraft")
    public void setDraft(@GBridgeParam("conversationId") String cid,
                         @GBridgeParam("draft") String draft) {
        logI(TAG, "setDraft, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.saveDraft(cid, draft);
    }

    /**
     * Reply includes "ret". The flag is forwarded as given.
     */
    @GBridgeMethod(callName = "setMute")
    public void setMute(@GBridgeParam("conversationId") String cid,
                        @GBridgeParam("shouldMute") boolean shouldMute,
                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setMute, cid:" + cid + ", shouldMute:" + shouldMute);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationMute(cid, shouldMute, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Registers both message events before entering, then passes a new observer on each call. This
     * observer is not cached, unlike the conversation observers.
     */
    @GBridgeMethod(callName = "userWillEnterCurrentConversation")
    public void userWillEnterCurrentConversation(@GBridgeParam("conversationId") String cid,
                                                 @GBridgeParam("mode") int mode,
                                                 @GBridgeParam("offset") int offset) {
        logI(TAG, "userWillEnterCurrentConversation, cid:" + cid + ", mode:" + mode + ", offset:" + offset);
        GBridgeManager.registerEvent(mTunnel, EVENT_MESSAGE_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_MESSAGE_LIST_UPDATE);
        final IIMService module = ServiceManager.get().getService(IIMService.class);
        module.enterChatRoom(cid, mode, offset, new IIMSimpleMessageObserver() {
            @Override
            public void onMessageUpdate(String cid, String messageId) {
                Map<String, Object> map = new HashMap<>();
                map.put("conversationId", cid);
                map.put("messageId", messageId);
                JSONObject json = new JSONObject(map);
                sendEventToUnity(EVENT_MESSAGE_UPDATE, json);
            }

            @Override
            public void onMessageListChange(String cid, int reason,
                                            List<String> insertIds, List<String> deleteIds) {
                // When the service does not use reverse message order and the reason is not 2, the
                // inserted ids are reversed in place before they are sent. For example, inserts
                // [a, b, c] with reason 1 go out as [c, b, a], while reason 2 keeps the service's
                // order. This matches the index flip in messageAtIndex.
                if (!module.isReverseMessageOrder() && reason != 2 &&
                        insertIds != null) {
                    Collections.reverse(insertIds);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("conversationId", cid);
                map.put("reason", reason);
                map.put("insertMessageIds", insertIds);
                map.put("deleteMessageIds", deleteIds);
                sendEventToUnity(EVENT_MESSAGE_LIST_UPDATE, wrapAsJson(map));
            }
        });
    }

    /**
     * Leaves the chat room for the conversation id and sends no reply.
     */
    @GBridgeMethod(callName = "userWillExitCurrentConversation")
    public void userWillExitCurrentConversation(@GBridgeParam("conversationId") String cid) {
        logI(TAG, "userWillExitCurrentConversation, cid:" + cid);
        IIMService module = ServiceManager.get().getService(IIMService.class);
        module.exitChatRoom(cid);
    }

    /**
     * Converts each member with IMMapUtil.convertMember and returns the list under "participants"
     * next to code 0.
     */
    @GBridgeMethod(callName = "fetchConversationAllParticipants")
    public void fetchConversationAllParticipants(@GBridgeParam("conversationId") String cid,
                                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchConversationAllParticipants, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getConversationMembers(cid, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                Map<String, Object> map = getResultMap(0, "");
                List<Map<String, Object>> arr = new ArrayList<>();
                for (IMMember member : members) {
                    arr.add(IMMapUtil.convertMember(member));
                }
                map.put("participants", arr);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Replies with code 0 straight after markRead returns. The reply does not wait for, or
     * reflect, any outcome from the service.
     */
    @GBridgeMethod(callName = "markAllMessagesAsRead")
    public void markAllMessagesAsRead(@GBridgeParam("conversationId") String cid,
                                      @GBridgeParam GBridgeContext context) {
        logI(TAG, "markAllMessagesAsRead, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(cid);
        Map<String, Object> map = getResultMap(0, "");
        callbackToUnity(context, wrapAsJson(map));
    }

    /**
     * Marks messages as read up to the given message, and replies from the service's listener with
     * code 0 or with the error map.
     */
    @GBridgeMethod(callName = "markAllMessagesAsReadBeforeMessage")
    public void markAllMessagesAsReadBeforeMessage(@GBridgeParam("conversationId") String cid,
                                                   @GBridgeParam("messageId") String messageId,
                                                   @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "markAllMessagesAsReadBeforeMessage, " +
                "cid:" + cid + ", messageId:" + messageId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(cid, messageId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Synchronous. Returns whatever service.sendMessage returns, or null after only a log line
     * when the id is empty, the JSON is missing, the JSON does not parse, or the service is
     * absent. The send outcome arrives later as an EVENT_SEND_MESSAGE event.
     */
    @GBridgeMethod(callName = "sendMessage", sync = true)
    public String sendMessage(@GBridgeParam("conversationId") String conversationId,
                              @GBridgeParam("message") JSONObject messageJson) {
        logI(TAG, "sendMessage, cid:" + conversationId);
        GBridgeManager.registerEvent(mTunnel, EVENT_SEND_MESSAGE);
        if (TextUtils.isEmpty(conversationId)) {
            String errTips = "empty conversationId";
            logE(TAG, "sendMessage failed, code=" + -170003 + ", " + errTips);
            return null;
        }
        if (messageJson == null) {
            String errTips = "messageJson is null";
            logE(TAG, "sendMessage failed, code=" + -170003 + ", " + errTips);
            return null;
        }
        // Parses the bridge JSON into GMIMSendMessage. A null result is treated like missing
        // input.
        GMIMSendMessage gmimSendMessage = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (gmimSendMessage == null) {
            String errTips = "GMIMSendMessage is null";
            logE(TAG, "sendMessage failed, code=" + -170003 + ", " + errTips);
            return null;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            String errTips = "cannot find IIMService";
            logE(TAG, "sendMessage failed, " + errTips);
            return null;
        }
        // No upload listener is supplied; convertToMsgSendData receives null for it.
        return service.sendMessage(conversationId, convertToMsgSendData(gmimSendMessage, null),
                new MsgOpListener() {
                    @Override
                    public void onResult(MsgOpResult result, IMMessage message) {
                        sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(convertToMap(result)));
                    }
                });
    }

    /**
     * Errors found before sending are reported through the per-call callback with -170003 or
     * -179999. The send itself reports twice: through the callback and through EVENT_SEND_MESSAGE.
     */
    @GBridgeMethod(callName = "sendMessageAsync")
    public void sendMessageAsync(@GBridgeParam("inbox") int inbox,
                                 @GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("conversationType") int conversationType,
                                 @GBridgeParam("message") JSONObject messageJson,
                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "sendMessageAsync, cid:" + conversationId + ", cType:" + conversationType);
        GBridgeManager.registerEvent(mTunnel, EVENT_SEND_MESSAGE);
        if (TextUtils.isEmpty(conversationId)) {
            int code = -170003;
            String errTips = "empty conversationId";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        if (messageJson == null) {
            int code = -170003;
            String errTips = "messageJson is null";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        GMIMSendMessage gmimSendMessage = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (gmimSendMessage == null) {
            int code = -170003;
            String errTips = "GMIMSendMessage is null";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if(service == null){
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.sendMessage(inbox, conversationId, conversationType,
                convertToMsgSendData(gmimSendMessage, null), new MsgOpListener() {
                    @Override
                    public void onResult(MsgOpResult result, IMMessage message) {
                        // The callback, holding only the message uuid, is invoked only when a
                        // message object comes back. The event below is sent in every case, so it
                        // is the one place that always receives the outcome.
                        if (message != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("messageId", message.uuid);
                            callbackToUnity(bridgeContext, wrapAsJson(map));
                        }
                        sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(convertToMap(result)));
                    }
                });
    }

    /**
     * Both ids must be non-empty. The reply is the converted MsgOpResult, and the final argument
     * passed to the service is null.
     */
    @GBridgeMethod(callName = "resendMessage")
    public void resendMessage(@GBridgeParam("conversationId") String conversationId,
                              @GBridgeParam("messageId") String messageId,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "resendMessage, cid:" + conversationId + ", messageId:" + messageId);
        if (TextUtils.isEmpty(conversationId)) {
            int code = -170003;
            String errTips = "empty conversationId";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            int code = -170003;
            String errTips = "empty messageId";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.resendMessage(conversationId, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                callbackToUnity(bridgeContext, wrapAsJson(convertToMap(result)));
            }
        }, null);
    }

    /**
     * Synchronous. messageId arrives as an Object, so only a String goes to the loaded-message
     * lookup. If that lookup finds nothing, the conversation's last message is used when its uuid
     * equals messageId. A numeric id such as 123 skips the lookup and fails the equals test, so
     * the result is null.
     */
    @GBridgeMethod(callName = "getMessageWithID", sync = true)
    public String getMessageWithID(@GBridgeParam("conversationId") String conversationId,
                                   @GBridgeParam("messageId") Object messageId) {
        logI(TAG, "getMessageWithID, cid:" + conversationId + ", messageId:" + messageId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = null;
        if (messageId instanceof String) {
            message = service.getLoadMessage(conversationId, (String) messageId);
        }
        if (message == null) {
            IMConversation conversation = service.getConversation(conversationId);
            if (conversation != null && conversation.lastMessage != null &&
                    conversation.lastMessage.uuid.equals(messageId)) {
                message = conversation.lastMessage;
            }
        }
        return message == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(message));
    }

    /**
     * Both ids must be non-empty, otherwise a -170003 parameter error is sent. Success is reported
     * with code 0.
     */
    @GBridgeMethod(callName = "deleteMessageID")
    public void deleteMessageID(@GBridgeParam("conversationId") String cid,
                                @GBridgeParam("messageId") String messageId,
                                @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteMessageID, cid:" + cid + ", messageId:" + messageId);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteMessage(cid, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Synchronous message count taken straight from the service. messageAtIndex also relies on it
     * to flip indices.
     */
    @GBridgeMethod(callName = "numberOfMessages", sync = true)
    public int numberOfMessages(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "numberOfMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        return service.getMessageCount(conversationId);
    }

    /**
     * Synchronous. When the service does not use reverse order, the index is flipped to count - 1
     * - index. With 10 messages, index 0 reads position 9 and index 9 reads position 0.
     */
    @GBridgeMethod(callName = "messageAtIndex", sync = true)
    public String messageAtIndex(@GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("index") int index) {
        logI(TAG, "messageAtIndex, cid:" + conversationId + ", index:" + index);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        int position = index;
        if (!service.isReverseMessageOrder()) {
            position = service.getMessageCount(conversationId) - 1 - index;
        }
        IMMessage message = service.getMessageByPosition(conversationId, position);
        return message == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(message));
    }

    /**
     * Requires the conversation to be known locally, and replies -170001 before any request is
     * made when it is not.
     */
    @GBridgeMethod(callName = "loadOlderMessages")
    public void loadOlderMessages(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadOlderMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {
            callbackResult(bridgeContext, -170001, "conversation not found");
            return;
        }
        service.loadOldMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Uses the same local-existence check as loadOlderMessages, then asks the service for newer
     * messages.
     */
    @GBridgeMethod(callName = "loadNewerMessages")
    public void loadNewerMessages(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadNewerMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {
            callbackResult(bridgeContext, -170001, "conversation not found");
            return;
        }
        service.loadNewMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Synchronous. Builds the message and returns its JSON without sending it. The bridge passes
     * this JSON to a send call afterwards.
     */
    @GBridgeMethod(callName = "constructTextMessage", sync = true)
    public String constructTextMessage(@GBridgeParam("text") String text) {
        logI(TAG, "constructTextMessage");
        GMIMSendMessage message = GMIMSendMessage.constructTextMessage(text);
        return IMMapUtil.toJson(message);
    }

    /**
     * Synchronous. After the message is built, the origin, preview and thumbnail URLs are all set
     * to the one path that was passed in. The width and height values stay as the factory set
     * them.
     */
    @GBridgeMethod(callName = "constructImageMessage", sync = true)
    public String constructImageMessage(@GBridgeParam("imagePath") String originImageURL,
                                        @GBridgeParam("imageWidth") int imageWidth,
                                        @GBridgeParam("imageHeight") int imageHeight,
                                        @GBridgeParam("mime") String mime,
                                        @GBridgeParam("format") String format,
                                        @GBridgeParam("thumbWidth") int thumbWidth,
                                        @GBridgeParam("thumbHeight") int thumbHeight,
                                        @GBridgeParam("previewWidth") int previewWidth,
                                        @GBridgeParam("previewHeight") int previewHeight) {
        logI(TAG, "constructImageMessage");
        GMIMSendMessage message = GMIMSendMessage.constructImageMessage(originImageURL,
                imageWidth, imageHeight, mime, format, thumbWidth, thumbHeight, previewWidth, previewHeight);
        if (message != null && message.oImageInfo != null) {
            message.oImageInfo.originImageURL = originImageURL;
            message.oImageInfo.previewImageURL = originImageURL;
            message.oImageInfo.thumbImageURL = originImageURL;
        }
        return IMMapUtil.toJson(message);
    }

    /**
     * Synchronous. Builds a voice message from an id and returns its JSON without sending it.
     */
    @GBridgeMethod(callName = "constructVoiceMessage", sync = true)
    public String constructVoiceMessage(@GBridgeParam("voiceId") String voiceId) {
        logI(TAG, "constructVoiceMessage");
        GMIMSendMessage message = GMIMSendMessage.constructVoiceMessage(voiceId);
        return IMMapUtil.toJson(message);
    }

    /**
     * Synchronous. Builds a voice message from a local file path and a duration and returns its
     * JSON.
     */
    @GBridgeMethod(callName = "constructVoiceMessageWithLocalPath", sync = true)
    public String constructVoiceMessageWithLocalPath(@GBridgeParam("localPath") String voicePath,
                                                     @GBridgeParam("duration") long duration) {
        logI(TAG, "constructVoiceMessageWithLocalPath");
        GMIMSendMessage message = GMIMSendMessage.constructVoiceMessageWithLocalPath(voicePath, duration);
        return IMMapUtil.toJson(message);
    }

    /**
     * Synchronous. Returns an empty string rather than null when the message is not loaded.
     */
    @GBridgeMethod(callName = "getTextContent", sync = true)
    public String getTextContent(@GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getTextContent");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getTextFromContent();
        }
        return "";
    }

    /**
     * Synchronous. When the message is not loaded, the image comes from the broadcast image cache
     * filled by convertToBroadCastMsgResult. A loaded message without image data returns null and
     * does not fall back to the cache.
     */
    @GBridgeMethod(callName = "getImage", sync = true)
    public String getImage(@GBridgeParam("conversationId") String conversationId,
                           @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getImage");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        GMIMImage gmimImage = null;
        if (message != null) {
            MsgImgData imgData = message.getImgDataFromContent();
            if (imgData != null) {
                gmimImage = convert(imgData);
            }
        } else {
            gmimImage = BridgeBroadCastImgManager.getImage(messageId);
        }
        return gmimImage == null ? null : IMMapUtil.toJson(gmimImage);
    }

    /**
     * Synchronous. Returns an empty string when the message is not loaded.
     */
    @GBridgeMethod(callName = "getVoiceId", sync = true)
    public String getVoiceId(@GBridgeParam("conversationId") String conversationId,
                             @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getVoiceId");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getVoiceIdFromContent();
        }
        return "";
    }

    /**
     * Synchronous. Returns 0 when the message is not loaded.
     */
    @GBridgeMethod(callName = "getVoiceDuration", sync = true)
    public long getVoiceDuration(@GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getVoiceDuration");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getVoiceDurationFromContent();
        }
        return 0;
    }

    /**
     * Synchronous. Marks the given message JSON in place by setting "bSkipRealSend" to true and
     * returns its string form. A null input returns an empty string. If the put fails, the failure
     * is logged and the unchanged JSON is returned.
     */
    @GBridgeMethod(callName = "skipRealSendAndMarkAsSent", sync = true)
    public String skipRealSendAndMarkAsSent(@GBridgeParam("sendMessage") JSONObject sendMessage) {
        logI(TAG, "skipRealSendAndMarkAsSent");
        if (sendMessage == null) {
            return "";
        }
        put(sendMessage, "bSkipRealSend", true);
        return sendMessage.toString();
    }

    /**
     * Both ids must be non-empty. Success replies with code 0, and failure replies with the error
     * map.
     */
    @GBridgeMethod(callName = "recallMessage")
    public void recallMessage(@GBridgeParam("conversationId") String cid,
                              @GBridgeParam("messageId") String messageId,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "recallMessage, cid:" + cid + ", messageId:" + messageId);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.recallMessage(cid, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage param) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Validation matches sendMessageAsync. The conversation id is then turned into a long through
     * getLong, so "12345" is sent as 12345 and a non-numeric id is sent as 0.
     */
    @GBridgeMethod(callName = "broadCastSendMessage")
    public void broadCastSendMessage(@GBridgeParam("message") JSONObject messageJson,
                                     @GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("conversationId") String conversationId,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "broadCastSendMessage, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            int code = -170003;
            String errTips = "empty conversationId";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        if (messageJson == null) {
            int code = -170003;
            String errTips = "messageJson is null";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        GMIMSendMessage gmimSendMessage = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (gmimSendMessage == null) {
            int code = -170003;
            String errTips = "GMIMSendMessage is null";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if(service == null){
            callbackServiceNotFound(bridgeContext);
            return;
        }
        MsgSendData msg = convertToMsgSendData(gmimSendMessage, null);
        service.broadcastSendMessage(inbox, getLong(conversationId), msg, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                callbackToUnity(bridgeContext, wrapAsJson(convertToMap(result)));
            }
        });
    }

    /**
     * A null page from the service is reported as -179999 "result is null". A page that is present
     * goes through convertToBroadCastMsgResult, which also caches its image data.
     */
    @GBridgeMethod(callName = "loadNewBroadCastMessage")
    public void loadNewBroadCastMessage(@GBridgeParam("conversationId") String conversationId,
                                        @GBridgeParam("inbox") int inbox,
                                        @GBridgeParam("cursor") long cursor,
                                        @GBridgeParam("limit") long limit,
                                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadNewBroadCastMessage, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            String errTips = "empty conversationId";
            callbackParamError(bridgeContext, errTips);
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.broadcastRecvNewMessage(inbox, getLong(conversationId), cursor, limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                callbackToUnity(bridgeContext, wrapAsJson(convertToBroadCastMsgResult(param)));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Mirrors loadNewBroadCastMessage but uses the service's load-old call with the same cursor
     * and limit.
     */
    @GBridgeMethod(callName = "loadOldBroadCastMessage")
    public void loadOldBroadCastMessage(@GBridgeParam("conversationId") String conversationId,
                                        @GBridgeParam("inbox") int inbox,
                                        @GBridgeParam("cursor") long cursor,
                                        @GBridgeParam("limit") long limit,
                                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadOldBroadCastMessage, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            String errTips = "empty conversationId";
            callbackParamError(bridgeContext, errTips);
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.broadcastLoadOldMessage(inbox, getLong(conversationId), cursor, limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                callbackToUnity(bridgeContext, wrapAsJson(convertToBroadCastMsgResult(param)));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Forwards the delay to the service's broadcast receive interval and keeps no local state.
     */
    @GBridgeMethod(callName = "setBroadCastThrottleDelay")
    public void setBroadCastThrottleDelay(@GBridgeParam("delay") long delay) {
        logI(TAG, "setBroadCastThrottleDelay, delay:" + delay);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setBroadcastReceiveInterval(delay);
    }

    /**
     * Starts receiving only when addBroadcastMsgReceiver made a new receiver. A second call for
     * the same conversation does nothing until the receiver is removed.
     */
    @GBridgeMethod(callName = "registerBroadCastListener")
    public void registerBroadCastListener(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "registerBroadCastListener, conversationId:" + conversationId);
        if (addBroadcastMsgReceiver(conversationId)) {
            IIMService service = ServiceManager.get().getService(IIMService.class);
            service.startReceiveBroadcastMessage(conversationId, mBroadcastReceiverMap.get(conversationId));
        }
    }

    @GBridgeMethod(callName = "unregisterBroadCastListener")
    public void unregisterBroadCastListener(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "unregisterBroadCastListener, conversationId:" + conversationId);

        // The receiver is read before removal so the same instance can be handed to
        // stopReceiveBroadcastMessage. Stop is only called when an entry existed.
        BroadcastMsgReceiver receiver = mBroadcastReceiverMap.get(conversationId);
        if (removeBroadcastMsgReceiver(conversationId)) {
            IIMService service = ServiceManager.get().getService(IIMService.class);
            service.stopReceiveBroadcastMessage(conversationId, receiver);
        }
    }

    /**
     * Returns true only when a receiver was newly created and cached. An empty id, or a receiver
     * already present, returns false. Both broadcast events are registered on every non-empty
     * call.
     */
    private boolean addBroadcastMsgReceiver(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return false;
        GBridgeManager.registerEvent(mTunnel, EVENT_RECEIVE_BROADCAST_MESSAGE);
        GBridgeManager.registerEvent(mTunnel, EVENT_DELETE_BROADCAST_MESSAGE);
        if (mBroadcastReceiverMap == null) {
            mBroadcastReceiverMap = new ConcurrentHashMap<>();
        }
        BroadcastMsgReceiver broadcastMsgReceiver = mBroadcastReceiverMap.get(conversationId);
        if (broadcastMsgReceiver == null) {
            BroadcastMsgReceiver receiver = new BroadcastMsgReceiver() {
                @Override
                public void onReceiveBroadcastMsg(IMMsgPageData resultData) {
                    sendEventToUnity(EVENT_RECEIVE_BROADCAST_MESSAGE,
                            wrapAsJson(convertToBroadCastMsgResult(resultData)));
                }

                @Override
                public void onDeleteBroadcastMsg(String conversationId, long messageId) {
                    // The payload carries code 0, the server message id under "msgServerId" and
                    // the conversation id.
                    Map<String, Object> map = getResultMap(0, "");
                    map.put("msgServerId", messageId);
                    map.put("conversationId", conversationId);
                    sendEventToUnity(EVENT_DELETE_BROADCAST_MESSAGE, wrapAsJson(map));
                }
            };

            mBroadcastReceiverMap.put(conversationId, receiver);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when an entry existed and was removed. An empty id returns false.
     */
    private boolean removeBroadcastMsgReceiver(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return false;
        BroadcastMsgReceiver broadcastMsgReceiver = mBroadcastReceiverMap.get(conversationId);
        if (broadcastMsgReceiver != null) {
            mBroadcastReceiverMap.remove(conversationId);
            return true;
        }
        return false;
    }

    /**
     * Creates the receiver if it is missing, then passes the cached one, whether new or already
     * present, to the service.
     */
    @GBridgeMethod(callName = "enterBroadCastConversation")
    public void enterBroadCastConversation(@GBridgeParam("conversationId") String conversationId,
                                           @GBridgeParam("inbox") int inbox) {
        logI(TAG, "enterBroadCastConversation, conversationId:" + conversationId + ", inbox:" + inbox);
        if (TextUtils.isEmpty(conversationId)) return;
        addBroadcastMsgReceiver(conversationId);

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.enterBroadcastChatRoom(inbox, conversationId, mBroadcastReceiverMap.get(conversationId));
    }

    /**
     * Drops the cached receiver, then exits by conversation id only. No receiver object is passed
     * to the service here.
     */
    @GBridgeMethod(callName = "exitBroadCastConversation")
    public void exitBroadCastConversation(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "exitBroadCastConversation, conversationId:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) return;

        removeBroadcastMsgReceiver(conversationId);

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.exitBroadcastChatRoom(conversationId);
    }

    /**
     * Does nothing for an empty id and leaves the receiver cache untouched.
     */
    @GBridgeMethod(callName = "resumeBroadCastConversation")
    public void resumeBroadCastConversation(@GBridgeParam("conversationId") String conversationId,
                                            @GBridgeParam("fromLast") boolean fromLast) {
        logI(TAG, "resumeBroadCastConversation, conversationId:" + conversationId + ", fromLast:" + fromLast);
        if (TextUtils.isEmpty(conversationId)) return;

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.resumeBroadcastChatRoom(conversationId, fromLast);
    }

    /**
     * Does nothing for an empty id and leaves the receiver cache untouched.
     */
    @GBridgeMethod(callName = "pauseBroadCastConversation")
    public void pauseBroadCastConversation(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "pauseBroadCastConversation, conversationId:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) return;

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.pauseBroadcastChatRoom(conversationId);
    }

    /**
     * A null page gives an empty map with no code. Otherwise the map holds code 0, nextCursor,
     * conversationId and "messagesArray", skipping null messages. Messages with image data are
     * also stored in BridgeBroadCastImgManager by uuid, and getImage reads that store.
     */
    private HashMap convertToBroadCastMsgResult(IMMsgPageData param) {
        HashMap resultMap = getResultMap(0, "");
        if (param == null) {
            return new HashMap<>();
        }
        resultMap.put("nextCursor", param.nextCursor);
        resultMap.put("conversationId", param.conversationId);

        if (param.messageList != null) {
            List<Map> array = new ArrayList<>();
            for (IMMessage message : param.messageList) {
                if (message == null) {
                    continue;
                }
                MsgImgData readImgMsgData = message.getImgDataFromContent();
                if (readImgMsgData != null) {
                    GMIMImage gmimImage = convert(readImgMsgData);
                    BridgeBroadCastImgManager.put(message.uuid, gmimImage);
                }
                array.add(IMMapUtil.convertMessage(message));
            }
            resultMap.put("messagesArray", array);
        }
        return resultMap;
    }

    /**
     * Parses the JSON array into a List<GMIMBroadCastRet> through a Gson TypeToken, converts it to
     * the service's type, and returns the converted counts under "infosArray". A null result list
     * gives code 0 without "infosArray".
     */
    @GBridgeMethod(callName = "broadCastUserCounter")
    public void broadCastUserCounter(@GBridgeParam("conversationsArray") JSONArray conversationsArrayJson,
                                     @GBridgeParam("inbox") int inbox,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "broadCastUserCounter");
        Type type = new TypeToken<List<GMIMBroadCastRet>>() {
        }.getType();
        List<GMIMBroadCastRet> conversationsArray = IMMapUtil.fromJson(conversationsArrayJson.toString(), type);
        if (conversationsArray == null) {
            callbackParamError(bridgeContext, "null conversationsArray");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getUserCount(inbox, IMMapUtil.convert(conversationsArray),
                new IMRequestListener<List<IMConversationUserCount>>() {
                    @Override
                    public void onSuccess(List<IMConversationUserCount> param) {
                        Map<String, Object> map = getResultMap(0, "");
                        if (param != null) {
                            List<Map> array = new ArrayList<>();
                            for (IMConversationUserCount object : param) {
                                if (object == null) {
                                    continue;
                                }
                                array.add(IMMapUtil.convertBroadCastRet(object));
                            }
                            map.put("infosArray", array);
                        }
                        callbackToUnity(bridgeContext, wrapAsJson(map));
                    }

                    @Override
                    public void onFailure(IMErrorInfo error) {
                        callbackResult(bridgeContext, error);
                    }
                });
    }

    /**
     * Success puts the converted profile under "profile"; failure replies with the error map.
     */
    @GBridgeMethod(callName = "fetchUserInfoInInbox")
    public void fetchUserInfoInInbox(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("userID") long userID,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchUserInfoInInbox");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.fetchUserInfoInInbox(inbox, userID, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo param) {
                Map<String, Object> map = getResultMap(0, "");
                map.put("profile", IMMapUtil.convertUserProfile(param));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Parses the user id array, then returns the ids the service reports as changed under
     * "modifiedUsers".
     */
    @GBridgeMethod(callName = "modifyUsersBlockList")
    public void modifyUsersBlockList(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("arrUserID") JSONArray arrUserIDJson,
                                     @GBridgeParam("toBlockList") boolean toBlockList,
                                     @GBridgeParam("blockType") boolean blockType,
                                     @GBridgeParam("conversationId") String cid,
                                     @GBridgeParam("shortId") long shortId,
                                     @GBridgeParam("conversationType") int type,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "modifyUsersBlockList");
        List<Long> arrUserID = getAsLongList(arrUserIDJson.toString());
        if (arrUserID == null) {
            callbackParamError(bridgeContext, "null arrUserID");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.modifyUsersBlockList(inbox, arrUserID, toBlockList, blockType, cid, shortId, type,
                new IMRequestListener<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> param) {
                        Map<String, Object> map = getResultMap(0, "");
                        map.put("modifiedUsers", param);
                        callbackToUnity(bridgeContext, wrapAsJson(map));
                    }

                    @Override
                    public void onFailure(IMErrorInfo error) {
                        callbackResult(bridgeContext, error);
                    }
                });
    }

    /**
     * Returns the service's boolean under "isInBlockList".
     */
    @GBridgeMethod(callName = "fetchUserBlockStatusInInbox")
    public void fetchUserBlockStatusInInbox(@GBridgeParam("inbox") int inbox,
                                            @GBridgeParam("userID") long userID,
                                            @GBridgeParam("blockType") boolean blockType,
                                            @GBridgeParam("conversationId") String cid,
                                            @GBridgeParam("shortId") long shortId,
                                            @GBridgeParam("conversationType") int type,
                                            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchUserBlockStatusInInbox");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.fetchUserBlockStatusInInbox(inbox, userID, blockType, cid, shortId, type,
                new IMRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean param) {
                        Map<String, Object> map = getResultMap(0, "");
                        map.put("isInBlockList", param);
                        callbackToUnity(bridgeContext, wrapAsJson(map));
                    }

                    @Override
                    public void onFailure(IMErrorInfo error) {
                        callbackResult(bridgeContext, error);
                    }
                });
    }

    /**
     * A null result becomes -179999. Otherwise each non-null entry is reduced to createAt, taken
     * from createTime, and userID, together with the nextCursor and hasMore of the page.
     */
    @GBridgeMethod(callName = "fetchBlockListUsersInInbox")
    public void fetchBlockListUsersInInbox(@GBridgeParam("inbox") int inbox,
                                           @GBridgeParam("cursor") long cursor,
                                           @GBridgeParam("limit") int limit,
                                           @GBridgeParam("blockType") boolean blockType,
                                           @GBridgeParam("conversationId") String cid,
                                           @GBridgeParam("shortId") long shortId,
                                           @GBridgeParam("conversationType") int type,
                                           @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchBlockListUsersInInbox");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.fetchBlockListUsersInInbox(inbox, cursor, limit, blockType, cid, shortId, type,
                new IMRequestListener<IMBlockListInfo>() {
                    @Override
                    public void onSuccess(IMBlockListInfo param) {
                        if (param == null) {
                            int code = -179999;
                            String errTips = "result is null";
                            callbackResult(bridgeContext, code, errTips);
                            return;
                        }
                        Map<String, Object> map = getResultMap(0, "");
                        map.put("nextCursor", param.nextCursor);
                        map.put("hasMore", param.hasMore);
                        if (param.userList != null) {
                            List<Map> array = new ArrayList<>();
                            // convert userList
                            for (IMBlockUserInfo userInfo : param.userList) {
                                if (userInfo == null) {
                                    continue;
                                }
                                Map<String, Object> user = new HashMap<>();
                                user.put("createAt", userInfo.createTime);
                                user.put("userID", userInfo.userId);
                                array.add(user);
                            }
                            map.put("blockListUsers", array);
                        }
                        callbackToUnity(bridgeContext, wrapAsJson(map));
                    }

                    @Override
                    public void onFailure(IMErrorInfo error) {
                        callbackResult(bridgeContext, error);
                    }
                });
    }

    /**
     * Synchronous. Returns false when the conversation is unknown, and otherwise returns its
     * hasMore flag.
     */
    @GBridgeMethod(callName = "hasOlderMessages", sync = true)
    public boolean hasOlderMessages(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "hasOlderMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        return conversation != null ? conversation.hasMore : false;
    }

    /**
     * Synchronous. Returns the uid as a decimal string, which is "0" when the service is absent.
     */
    @GBridgeMethod(callName = "getCurrentUserId", sync = true)
    public String getCurrentUserId() {
        IIMService service = ServiceManager.get().getService(IIMService.class);
        long userId = (service == null) ? 0 : service.getCurrentUid();
        logI(TAG, "getCurrentUserId, userId:" + userId);
        return String.valueOf(userId);
    }

    /**
     * A null profile is reported as -179999. Otherwise the converted profile goes under
     * "userInfo".
     */
    @GBridgeMethod(callName = "queryUserInfo")
    public void queryUserInfo(@GBridgeParam("inbox") int inbox,
                              @GBridgeParam("uid") long uid,
                              @GBridgeParam("fromSource") boolean fromSource,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "queryUserInfo");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.queryUserInfo(inbox, uid, fromSource, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = getResultMap(0, "");
                map.put("userInfo", IMMapUtil.convertUserProfile(param));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * A null JSON array and a list that cannot be parsed each give a -170003 parameter error
     * before any request is made.
     */
    @GBridgeMethod(callName = "batchQueryUserInfo")
    public void batchQueryUserInfo(@GBridgeParam("inbox") int inbox,
                                   @GBridgeParam("uidList") JSONArray uidListJson,
                                   @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "batchQueryUserInfo");
        if (uidListJson == null) {
            callbackParamError(bridgeContext, "uidListJson == null");
            return;
        }
        List<Long> uidList = getAsLongList(uidListJson.toString());
        if (uidList == null) {
            callbackParamError(bridgeContext, "uidList == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.batchQueryUserInfo(inbox, uidList, new IMRequestListener<List<IMDetailUserInfo>>() {
            @Override
            public void onSuccess(List<IMDetailUserInfo> param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = getResultMap(0, "");
                List<Map<String, Object>> array = new ArrayList<>();
                for (IMDetailUserInfo userProfile : param) {
                    array.add(IMMapUtil.convertUserProfile(userProfile));
                }
                map.put("userInfoList", array);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * An empty or null key is rejected before the search. Results use the same "userInfoList"
     * shape as batchQueryUserInfo.
     */
    @GBridgeMethod(callName = "searchUser")
    public void searchUser(@GBridgeParam("inbox") int inbox,
                           @GBridgeParam("key") String key,
                           @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "searchUser");
        if (TextUtils.isEmpty(key)) {
            callbackParamError(bridgeContext, "key == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.searchUser(inbox, key, new IMRequestListener<List<IMDetailUserInfo>>() {
            @Override
            public void onSuccess(List<IMDetailUserInfo> param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = getResultMap(0, "");
                List<Map<String, Object>> array = new ArrayList<>();
                for (IMDetailUserInfo userProfile : param) {
                    array.add(IMMapUtil.convertUserProfile(userProfile));
                }
                map.put("userInfoList", array);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }


    /**
     * Checks input the same way as batchQueryUserInfo and returns the ids the service reports
     * under "uidList".
     */
    @GBridgeMethod(callName = "deleteFriends")
    public void deleteFriends(@GBridgeParam("inbox") int inbox,
                              @GBridgeParam("uidList") JSONArray uidListJson,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteFriends");
        if (uidListJson == null) {
            callbackParamError(bridgeContext, "uidListJson == null");
            return;
        }
        List<Long> uidList = getAsLongList(uidListJson.toString());
        if (uidList == null) {
            callbackParamError(bridgeContext, "uidList == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteFriends(inbox, uidList, new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = getResultMap(0, "");
                map.put("uidList", param);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Starts from the converted friend-list map, or an empty map, and then sets code 0 and message
     * "". Any "code" or "message" key produced by the converter is overwritten.
     */
    @GBridgeMethod(callName = "getFriendList")
    public void getFriendList(@GBridgeParam("inbox") int inbox,
                              @GBridgeParam("cursor") long cursor,
                              @GBridgeParam("limit") long limit,
                              @GBridgeParam("getTotalCount") boolean getTotalCount,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "getFriendList");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getFriendList(inbox, cursor, limit, getTotalCount, new IMRequestListener<IMFriendListResult>() {
            @Override
            public void onSuccess(IMFriendListResult param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = IMMapUtil.convertFriendListResult(param);
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("code", 0);
                map.put("message", "");
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Handles a sent-applications page the same way getFriendList does, using the apply-list
     * converter.
     */
    @GBridgeMethod(callName = "getSentApplyList")
    public void getSentApplyList(@GBridgeParam("inbox") int inbox,
                                 @GBridgeParam("cursor") long cursor,
                                 @GBridgeParam("limit") long limit,
                                 @GBridgeParam("getTotalCount") boolean getTotalCount,
                                 @GBridgeParam("status") int status,
                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "getSentApplyList");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getSentApplyList(inbox, cursor, limit, getTotalCount, status, new IMRequestListener<IMFriendApplyListResult>() {
            @Override
            public void onSuccess(IMFriendApplyListResult param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = IMMapUtil.convertFriendApplyListResult(param);
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("code", 0);
                map.put("message", "");
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Handles a received-applications page the same way as getSentApplyList.
     */
    @GBridgeMethod(callName = "getReceivedApplyList")
    public void getReceivedApplyList(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("cursor") long cursor,
                                     @GBridgeParam("limit") long limit,
                                     @GBridgeParam("getTotalCount") boolean getTotalCount,
                                     @GBridgeParam("status") int status,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "getReceivedApplyList");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getReceivedApplyList(inbox, cursor, limit, getTotalCount, status, new IMRequestListener<IMFriendApplyListResult>() {
            @Override
            public void onSuccess(IMFriendApplyListResult param) {
                if (param == null) {
                    int code = -179999;
                    String errTips = "result is null";
                    callbackResult(bridgeContext, code, errTips);
                    return;
                }
                Map<String, Object> map = IMMapUtil.convertFriendApplyListResult(param);
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("code", 0);
                map.put("message", "");
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Both branches hand an IMErrorInfo to callbackResult, so even a success reply is built from
     * the info the service supplies. A null info gives an empty map.
     */
    @GBridgeMethod(callName = "sendFriendApply")
    public void sendFriendApply(@GBridgeParam("inbox") int inbox,
                                @GBridgeParam("uid") long uid,
                                @GBridgeParam("ext") Map<String, String> ext,
                                @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "sendFriendApply");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.sendFriendApply(inbox, uid, ext, new IMRequestListener<IMErrorInfo>() {
            @Override
            public void onSuccess(IMErrorInfo param) {
                callbackResult(bridgeContext, param);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Sends a fixed code-0 reply on success, whatever the Boolean result is.
     */
    @GBridgeMethod(callName = "replyFriendApply")
    public void replyFriendApply(@GBridgeParam("inbox") int inbox,
                                 @GBridgeParam("uidList") JSONArray uidListJson,
                                 @GBridgeParam("attitude") int attitude,
                                 @GBridgeParam("ext") Map<String, String> ext,
                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "replyFriendApply");
        if (uidListJson == null) {
            callbackParamError(bridgeContext, "uidListJson == null");
            return;
        }
        List<Long> uidList = getAsLongList(uidListJson.toString());
        if (uidList == null) {
            callbackParamError(bridgeContext, "uidList == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.replyFriendApply(inbox, uidList, attitude, ext, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                callbackToUnity(bridgeContext, wrapAsJson(getResultMap(0, "")));
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Base reply envelope with "code" and "message" and no logId.
     */
    private static HashMap getResultMap(int code, String message) {
        return getResultMap(code, message, null);
    }

    /**
     * Adds "logId" only when one is given, so replies without it never carry a null value.
     */
    private static HashMap getResultMap(int code, String message, String logId) {
        HashMap retMap = new HashMap();
        retMap.put("code", code);
        retMap.put("message", message);
        if (logId != null) {
            retMap.put("logId", logId);
        }
        return retMap;
    }

    /**
     * A null error gives an empty map with no code. Otherwise "message" is taken from extraInfo,
     * "status" and "checkCode" are added only when non-zero, and "checkMsg" only when non-null.
     * For example, code -1, status 0, checkCode 5 gives {code:-1, message:extraInfo, checkCode:5}.
     */
    private static HashMap getResultMap(IMErrorInfo info) {
        if (info == null) {
            return new HashMap();
        }
        HashMap map = getResultMap(info.code, info.extraInfo, info.logId);
        if (info.status != 0) {
            map.put("status", info.status);
        }
        if (info.checkCode != 0) {
            map.put("checkCode", info.checkCode);
        }
        if (info.checkMsg != null) {
            map.put("checkMsg", info.checkMsg);
        }
        return map;
    }

    /**
     * Logs a failed put instead of throwing, and always returns 0.
     */
    private static int put(Map map, String key, Object value) {
        try {
            map.put(key, value);
        } catch (Exception e) {
            logE(TAG, "map put failed, " + e);
        }
        return 0;
    }

    /**
     * Returns true when the value was stored and false after logging a failure.
     */
    private static boolean put(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
            return true;
        } catch (Exception e) {
            logE(TAG, "jsonObject put failed, " + e);
        }
        return false;
    }

    /**
     * A null map becomes an empty JSONObject, so the send and callback paths always get an object.
     */
    private static JSONObject wrapAsJson(Map map) {
        if (map == null) {
            return new JSONObject();
        }
        return new JSONObject(map);
    }

    /**
     * Serialises through IMMapUtil.toJson and parses the string back into a JSONObject. Any
     * failure is logged and gives an empty object.
     */
    private JSONObject serializeToJson(Map map) {
        try {
            return new JSONObject(IMMapUtil.toJson(map));
        } catch (Exception e) {
            logE(TAG, "serializeToJson, " + e);
        }
        return new JSONObject();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<Long> type for Gson. The result may
     * be null, and callers treat null as a parameter error.
     */
    @Nullable
    private List<Long> getAsLongList(String str) {
        Type type = new TypeToken<List<Long>>() {
        }.getType();
        return IMMapUtil.fromJson(str, type);
    }

    /**
     * Gives the same Gson conversion as getAsLongList, producing a map of string pairs.
     */
    private Map<String, String> getAsMap(String str) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return IMMapUtil.fromJson(str, type);
    }

    /**
     * All argument validation failures in this class share the code -170003.
     */
    private void callbackParamError(GBridgeContext bridgeContext, String errTips) {
        callbackResult(bridgeContext, -170003, errTips);
    }

    /**
     * Builds the base envelope and sends it on the per-call path.
     */
    private void callbackResult(GBridgeContext bridgeContext, int code, String errTips) {
        Map<String, Object> result = getResultMap(code, errTips);
        callbackToUnity(bridgeContext, wrapAsJson(result));
    }

    /**
     * Sends the error-derived map built by getResultMap(IMErrorInfo).
     */
    private void callbackResult(GBridgeContext bridgeContext, IMErrorInfo error) {
        Map<String, Object> result = getResultMap(error);
        callbackToUnity(bridgeContext, wrapAsJson(result));
    }

    /**
     * Like the two-argument form, with logId added when it is non-null.
     */
    private void callbackResult(GBridgeContext bridgeContext, int code, String errTips, String logId) {
        Map<String, Object> result = getResultMap(code, errTips, logId);
        callbackToUnity(bridgeContext, wrapAsJson(result));
    }

    /**
     * Uses -179999, the same code as the login failure event and the null-result replies.
     */
    private void callbackServiceNotFound(GBridgeContext bridgeContext) {
        String errTips = "cannot find IIMService";
        callbackResult(bridgeContext, -179999, errTips);
    }

    /**
     * Returns before building anything when there is no context. A null result gives -179999.
     * Otherwise code, extraInfo and logId come from the result, with the converted result added
     * under "ret" when returnRet is true.
     */
    private void handleCallback(GBridgeContext bridgeContext, ConversationOpResult opResult,
                                boolean returnRet) {
        if (bridgeContext == null) return;
        if (opResult == null) {
            int code = -179999;
            String errTips = "ConversationOpResult is null";
            callbackResult(bridgeContext, code, errTips);
            return;
        }
        Map<String, Object> result = getResultMap(opResult.code, opResult.extraInfo, opResult.logId);
        if (returnRet) {
            result.put("ret", convertToMap(opResult));
        }
        callbackToUnity(bridgeContext, wrapAsJson(result));
    }

    /**
     * Delegates the conversion of a conversation operation result to IMMapUtil.
     */
    private static Map convertToMap(ConversationOpResult opResult) {
        return IMMapUtil.convertConversationOpRet(opResult);
    }

    /**
     * A null result gives an empty map. Otherwise resultCode and extraInfo form the envelope, and
     * "messageId" and the converted result under "ret" are added to it.
     */
    private static Map convertToMap(MsgOpResult result){
        if (result == null) {
            return new HashMap();
        }
        HashMap retMap = getResultMap(result.resultCode, result.extraInfo);
        retMap.put("messageId", result.messageIdentifier);
        retMap.put("ret", IMMapUtil.convertMsgOpRet(result));
        return retMap;
    }

    /**
     * Converts the image data, then sets originImageURL to the local path when one exists and to
     * the remote origin URL otherwise. An empty localPath selects originUrl.
     */
    private GMIMImage convert(MsgImgData data) {
        GMIMImage gmimImage = IMMapUtil.convert(data);
        gmimImage.originImageURL = TextUtils.isEmpty(data.localPath) ? data.originUrl : data.localPath;

        return gmimImage;
    }
    
    /**
     * Every call site in this class passes a null upload listener.
     */
    private MsgSendData convertToMsgSendData(GMIMSendMessage message, MediaMsgUploadListener listener) {
        return IMMapUtil.convert(message, listener);
    }

    /**
     * Parses a decimal id. An empty or null id, or any parse exception such as a non-numeric or
     * overflowing value, gives 0.
     */
    private long getLong(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }

        try {
            return Long.parseLong(key);
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * Info logging is written only while mLogOpen is true.
     */
    private void logI(String tag, String msg) {
        if (mLogOpen) {
            SdkLog.i(tag, msg);
        }
    }

    /**
     * Error logging ignores the debug flag.
     */
    private static void logE(String tag, String msg) {
        SdkLog.e(tag, msg);
    }

    /**
     * Returns the tunnel given to the constructor, the same one used for every event this module
     * sends.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
