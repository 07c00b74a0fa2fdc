/*
 * Exposes an instant-messaging service to a string-keyed bridge. onBridgeCalled passes each method
 * name and HashMap of arguments to handleBridgeCall, which reads typed values with IMMapUtil and
 * calls either a helper or IIMService directly. The result goes back through IResultCallback,
 * usually as a map with code and message built by buildResult. Asynchronous service results come
 * back through listeners, which either resolve that callback or push named events through
 * sendBridgeEvent. Login adds the token, sync and friend listeners, and logout removes them and
 * clears the per-ID observer and receiver maps and the image cache. Message positions and inserted
 * ID lists are flipped when IMSessionState.messageOrderAscending is false.
 */
package gsdk.impl.im.DEFAULT;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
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
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMBridge extends ICommonBridgeInterface {
    /**
     * Service resolved once in the constructor. Several switch cases, joinGroup and the broadcast
     * room and listener helpers use this field, while most other helpers fetch IIMService from
     * ModuleManager again on each call. Some cases null-check the field before use and others call
     * it directly, so the two styles must stay in mind when moving code between them.
     */
    private IIMService imService;

    /**
     * Holds one observer per conversation data-source ID, so repeated init calls for the same ID
     * reuse the stored instance. Entries leave through unregisterConversationObserver or all at
     * once in logout2. Because ConcurrentHashMap rejects null keys, callers that may receive a
     * null ID have to check before calling get or put.
     */
    private Map<String, IIMSimpleConversationObserver> conversationObservers = new ConcurrentHashMap<>();

    /**
     * Receivers keyed by broadcast conversation ID. registerBroadcastListener and
     * enterBroadcastRoom both take the receiver from here, so for one conversation the service is
     * always given the same instance, whichever path created it first.
     */
    private Map<String, BroadcastMsgReceiver> broadcastReceivers = new ConcurrentHashMap<>();

    /**
     * The field is assigned only here. If ModuleManager has no IIMService at construction time, it
     * stays null for the life of this bridge, even though helpers that look the service up per
     * call may later find one.
     */
    public IMBridge() {
        imService = ModuleManager.INSTANCE.getService(IIMService.class);
    }

    /**
     * One shared instance, so that the object added at login is the same one removed at logout.
     * Expiry is forwarded as the onIMTokenExpired event with a null payload.
     */
    private TokenListener tokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            sendBridgeEvent("onIMTokenExpired", null);
        }
    };

    /**
     * Also a single instance for the add and remove pairing. Each override runs the base
     * implementation through super before forwarding its own bridge event.
     */
    private SdkListener sdkListener = new SdkListener() {
        @Override
        public void onInboxInitMessageEnd(int inbox) {
            super.onInboxInitMessageEnd(inbox);
            // The payload carries only the inbox number that the service passed to this callback.
            HashMap data = new HashMap();
            data.put("inbox", inbox);
            sendBridgeEvent("onInboxInitMessageEnd", data);
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            sendBridgeEvent("onInitMessageEnd", null);
        }
    };

    /**
     * All three callbacks send the same payload shape of inbox, uid and ext, and differ only in
     * the event name. Each catches any Throwable, so a failure while building or sending the event
     * is logged through ImLogger and does not propagate into the service's notification call.
     */
    private IIMFriendObserver friendObserver = new IIMFriendObserver() {
        @Override
        public void onReceiveFriendApply(int inbox, long uid, Map<String, String> ext) {
            try {
                HashMap data = new HashMap();
                data.put("inbox", inbox);
                data.put("uid", uid);
                data.put("ext", ext);
                sendBridgeEvent("onReceiveFriendApply", data);
            } catch (Throwable e) {
                ImLogger.logException(e);
            }
        }

        @Override
        public void onDeleteFriend(int inbox, long uid, Map<String, String> ext) {
            try {
                HashMap data = new HashMap();
                data.put("inbox", inbox);
                data.put("uid", uid);
                data.put("ext", ext);
                sendBridgeEvent("onDeleteFriend", data);
            } catch (Throwable e) {
                ImLogger.logException(e);
            }
        }

        @Override
        public void onAddFriend(int inbox, long uid, Map<String, String> ext) {
            try {
                HashMap data = new HashMap();
                data.put("inbox", inbox);
                data.put("uid", uid);
                data.put("ext", ext);
                sendBridgeEvent("onAddFriend", data);
            } catch (Throwable e) {
                ImLogger.logException(e);
            }
        }
    };

    /**
     * Bridge entry point. Any Throwable thrown while dispatching is logged and swallowed here. One
     * example is the NumberFormatException that Long.parseLong throws for a non-numeric broadcast
     * conversation ID. When that happens, the callback may never receive a reply for that call.
     */
    @Override
    public void onBridgeCalled(String method, HashMap data, IResultCallback callback) {
        try {
            handleBridgeCall(method, data, callback);
        } catch (Throwable th) {
            ImLogger.logErrorWithCause("RNIMBridge handleBridgeCall error", th);
        }
    }

    /**
     * Dispatches on the exact method string. Arguments are read from data by key, and defaults
     * apply only where one is passed to the getter (mode 0, force true, conversationType 1). Pure
     * pass-through cases answer with an empty success map at once, while asynchronous operations
     * hand the callback to a helper that resolves it later. A name that matches no case leaves the
     * switch without calling back.
     */
    public void handleBridgeCall(String method, HashMap data, IResultCallback callback) {
        ImLogger.logDebug("RNIMBridge handleBridgeCall, method:" + method);
        switch (method) {
            // The callback is answered with an empty success as soon as login has been started.
            // The real outcome arrives later as the onloginIM event. Success and failure share
            // that event name, so the receiver has to read code from its payload to tell them
            // apart.
            case "loginIM" -> {
                long suid = IMMapUtil.getAsLong(data, "userID");
                String sToken = IMMapUtil.getAsString(data, "token");
                loginWithToken(suid, sToken, new IResultCallback() {
                    @Override
                    public void onSuccess(HashMap result) {
                        sendBridgeEvent("onloginIM", result);
                    }

                    @Override
                    public void onFailed(HashMap result) {
                        sendBridgeEvent("onloginIM", result);
                    }
                });
                // 注册token失效监听
                addTokenListener2(tokenListener);
                // 监听im同步数据
                addSdkListener(sdkListener);
                // 监听加好友事件
                imService.addFriendObserver(friendObserver);
                callback.onSuccess(new HashMap());
            }
            // Same flow as loginIM, but the login uses the user ID alone, through the overload
            // that takes no token or context.
            case "loginIMV2" -> {
                long suid = IMMapUtil.getAsLong(data, "userID");
                loginWithUserId(suid, new IResultCallback() {
                    @Override
                    public void onSuccess(HashMap result) {
                        sendBridgeEvent("onloginIM", result);
                    }

                    @Override
                    public void onFailed(HashMap result) {
                        sendBridgeEvent("onloginIM", result);
                    }
                });
                // 注册token失效监听
                addTokenListener2(tokenListener);
                // 监听im同步数据
                addSdkListener(sdkListener);
                // 监听加好友事件
                imService.addFriendObserver(friendObserver);
                callback.onSuccess(new HashMap());
            }
            case "logoutIM" -> {
                // logout2 runs first, and besides logging out it drops the locally held
                // conversation observers, broadcast receivers and cached images. The three service
                // listeners are removed after that, and the callback then succeeds with an empty
                // map.
                logout2();
                // 去掉token失效监听
                removeTokenListener2(tokenListener);
                // remove im数据同步监听
                removeSdkListener(sdkListener);
                // 去掉加好友事件
                imService.removeFriendObserver(friendObserver);
                callback.onSuccess(new HashMap());
            }
            case "refreshIMToken" -> {
                String sToken = IMMapUtil.getAsString(data, "token");
                // Fire-and-forget: the refresh reports no result of its own, so the caller is told
                // success immediately.
                refreshToken2(sToken);
                callback.onSuccess(new HashMap());
            }
            case "configIM" -> {
                // The nested config map is rebuilt into a GMIMConfig by IMMapUtil.getAsObj and
                // handed to setConfig as is.
                GMIMConfig config = IMMapUtil.getAsObj(data, "config", GMIMConfig.class);
                setConfig(config);
                callback.onSuccess(new HashMap());
            }
            case "setAutoPullMessageIntervalSeconds" -> {
                // 设置定时拉取消息周期-透传
                if (imService != null) {
                    // The interval is read as a double, so fractional seconds reach
                    // setPollingIntervalSeconds unchanged. When the service is missing, the call
                    // is skipped but the caller still sees success.
                    double intervalSeconds = IMMapUtil.getAsDouble(data, "seconds");
                    imService.setPollingIntervalSeconds(intervalSeconds);
                }
                callback.onSuccess(new HashMap());
            }
            case "pullNewMessage" -> {
                // 拉取收件箱的消息-透传
                if (imService != null) {
                    int inbox = IMMapUtil.getAsInt(data, "inbox");
                    imService.pullNewMessage(inbox);
                }
                callback.onSuccess(new HashMap());
            }
            case "connectWS" -> {
                // 建连-透传
                if (imService != null) {
                    imService.connectWebSocket();
                }
                callback.onSuccess(new HashMap());
            }
            case "disconnectWS" -> {
                // 断开ws连接-透传
                if (imService != null) {
                    imService.disconnectWebSocket();
                }
                callback.onSuccess(new HashMap());
            }
            case "isWSConnected" -> {
                // 获取WS连接状态-透传
                boolean isConnected = false;
                // Reports false when the service is missing, so a caller cannot tell a missing
                // service from a closed socket.
                if (imService != null) {
                    isConnected = imService.isWebSocketConnected();
                }
                putResult(callback, "isConnected", isConnected);
            }
            case "usePPE" -> {
                // 切换PPE环境
                if (imService != null) {
                    // The flag is read as a boxed Boolean under the key open and passed straight
                    // through to usePPE.
                    Boolean use = IMMapUtil.getAsBool(data, "open");
                    imService.usePPE(use);
                }
                callback.onSuccess(new HashMap());
            }
            case "getCurrentUserId" -> {
                // 获取当前用户ID -透传
                long currentUserId = 0;
                if (imService != null) {
                    currentUserId = imService.getCurrentUid();
                }
                // The uid is returned as a decimal string, so a missing service yields "0".
                putResult(callback, "userId", String.valueOf(currentUserId));
            }
            case "initConversationDataSourceWithInboxes" -> {
                List<Long> inboxes = IMMapUtil.getAsLongList(data, "inboxes");
                // Builds a data source over the listed inboxes and gets back its ID. If the
                // service returns null, no observer is made or registered, and the callback still
                // succeeds with a null conversationDataSourceID.
                String inboxKey = initConversationDataSource(inboxes);
                if (inboxKey != null) {
                    // Looking up the map first means that calling init again for the same inboxes
                    // reuses the stored observer rather than creating a second one.
                    IIMSimpleConversationObserver imSimpleConversationObserver = conversationObservers.get(inboxKey);
                    if (imSimpleConversationObserver == null) {
                        // Only the list-change callback and the overloads that take a reason emit
                        // events; the single-argument onConversationUpdate and onMemberUpdate do
                        // nothing. The list-change payload includes inboxKey captured from this
                        // call, so the receiver can tell which data source changed.
                        imSimpleConversationObserver = new IIMSimpleConversationObserver() {
                            @Override
                            public void onConversationUpdate(String conversationId) {

                            }

                            @Override
                            public void onConversationListChange(@NonNull List<String> beforeUpdateConversationIds, @NonNull List<String> afterUpdateConversationIds) {
                                HashMap data = new HashMap();
                                data.put("conversationDataSourceID", inboxKey);
                                data.put("beforeUpdateConversationIds", beforeUpdateConversationIds);
                                data.put("afterUpdateConversationIds", afterUpdateConversationIds);
                                sendBridgeEvent("onConversationDataSourceDidUpdate", data);
                            }

                            @Override
                            public void onMemberUpdate(String conversationId) {

                            }

                            @Override
                            public void onConversationUpdate(String conversationId, int reason) {
                                HashMap data = new HashMap();
                                data.put("conversationId", conversationId);
                                data.put("reason", reason);
                                sendBridgeEvent("onIMConversationUpdated", data);
                            }

                            @Override
                            public void onMemberUpdate(String conversationId, int reason) {
                                HashMap data = new HashMap();
                                data.put("conversationId", conversationId);
                                data.put("reason", reason);
                                sendBridgeEvent("onIMParticipantsUpdated", data);
                            }
                        };
                        conversationObservers.put(inboxKey, imSimpleConversationObserver);
                    }
                    // Registration runs on every init call, including calls where the observer was
                    // already in the map.
                    registerConversationObserver2(inboxKey, imSimpleConversationObserver);
                }
                putResult(callback, "conversationDataSourceID", inboxKey);
            }
            case "unregisterConversationDataSourceObserver" -> {
                String dataSourceID = IMMapUtil.getAsString(data, "conversationDataSourceID");
                // A null ID, an ID with no stored observer, or a missing service are all ignored
                // quietly, and the callback still reports success.
                unregisterConversationObserver(dataSourceID);
                callback.onSuccess(new HashMap());
            }
            case "numberOfConversations" -> {
                String dataSourceID = IMMapUtil.getAsString(data, "conversationDataSourceID");
                // Count and position lookups are synchronous reads against the data source
                // identified by the ID.
                int count = getConversationCount2(dataSourceID);
                putResult(callback, "count", count);
            }
            case "conversationAtIndex" -> {
                String dataSourceID = IMMapUtil.getAsString(data, "conversationDataSourceID");
                int index = IMMapUtil.getAsInt(data, "index");
                // The index reaches the service unchanged. Unlike messageAtIndex, no order flip is
                // applied to conversation positions.
                Map conv = getConversationByPosition2(dataSourceID, index);
                putResult(callback, "conversation", conv);
            }
            case "getConversationWithID" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Synchronous read of the conversation the service already holds.
                // getConversationAsync is the variant that waits for the service before replying.
                Map conv = getConversation2(conversationId);
                putResult(callback, "conversation", conv);
            }
            case "getConversationAsync" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                int type = IMMapUtil.getAsInt(data, "conversationType");
                // conversationType is forwarded as an int; the reply arrives from the service
                // listener in getConversationAsync.
                getConversationAsync(inbox, conversationId, type, callback);
            }
            case "updateCurrentIfNeeded" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Goes through updateConversation2, whose reply leaves out the ret entry that the
                // other conversation operations include.
                updateConversation2(conversationId, callback);
            }
            case "setName" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String name = IMMapUtil.getAsString(data, "name");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                // The four field setters forward conversationId, the new value and an optional ext
                // map. setName and setIcon reject an empty value, while setDesc and setNotice
                // forward an empty one.
                setConversationName2(conversationId, name, ext, callback);
            }
            case "setDesc" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String desc = IMMapUtil.getAsString(data, "desc");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                setConversationDesc2(conversationId, desc, ext, callback);
            }
            case "setIcon" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String icon = IMMapUtil.getAsString(data, "icon");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                setConversationIcon2(conversationId, icon, ext, callback);
            }
            case "setNotice" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String notice = IMMapUtil.getAsString(data, "notice");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                setConversationNotice2(conversationId, notice, ext, callback);
            }
            case "setConversationLocalExt" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                // The local, setting and core ext setters send only the ext map, and unlike the
                // field setters they also fail cleanly when the service is missing.
                setConversationLocalExt(conversationId, ext, callback);
            }
            case "setConversationSettingExt" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                setConversationSettingExt(conversationId, ext, callback);
            }
            case "setConversationCoreExt" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                setConversationCoreExt(conversationId, ext, callback);
            }
            case "createConversationWithOtherParticipants" -> {
                List<Long> otherParticipants = IMMapUtil.getAsLongList(data, "otherParticipants");
                int iType = IMMapUtil.getAsInt(data, "type");
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                String idempotentID = IMMapUtil.getAsString(data, "idempotentID");
                // idempotentID is forwarded untouched; see createConversation2 for how success and
                // failure are chosen.
                createConversation2(otherParticipants, iType, inbox, idempotentID, callback);
            }
            case "deleteWithMode" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                int enum_mode = IMMapUtil.getAsInt(data, "mode");

                // mode reaches the service only as a boolean: 0 becomes true and every other
                // number becomes false.
                deleteConversation2(conversationId, enum_mode, callback);
            }
            case "deleteAllMessages" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                clearConversationMessages(conversationId, callback);
            }
            case "addParticipants" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                List<Long> mParts = IMMapUtil.getAsLongList(data, "participants");
                Map bizExtension = IMMapUtil.getAsMap(data, "bizExtension");
                // bizExtension is forwarded as the ext map. The reply lists the member uids the
                // service returned.
                addParticipants(conversationId,mParts,bizExtension,callback);
            }
            case "removeParticipants" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                List<Long> mParts = IMMapUtil.getAsLongList(data, "participants");
                Map bizExtension = IMMapUtil.getAsMap(data, "bizExtension");
                removeParticipants(conversationId, mParts, bizExtension, callback);
            }
            case "leaveConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                leaveConversation2(conversationId, callback);
            }
            case "dismissConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                dissolveConversation2(conversationId, callback);
            }
            case "setRoleForParticipant" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                long uid = IMMapUtil.getAsLong(data, "participant");
                int role = IMMapUtil.getAsInt(data, "role");

                // The role number is passed through without any range check.
                setParticipantRole(conversationId, uid, role, callback);
            }
            case "setAliasForParticipant" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                long uid = IMMapUtil.getAsLong(data, "participant");
                String alias = IMMapUtil.getAsString(data, "alias");

                setParticipantAlias(conversationId, uid, alias, callback);
            }
            case "setDraft" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String draft = IMMapUtil.getAsString(data, "draft");
                // Saving a draft has nothing to wait for, so success is sent immediately. The
                // conversation ID is not validated on this path.
                setDraft(conversationId, draft);
                callback.onSuccess(new HashMap());
            }
            case "setMute" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                boolean shouldMute = IMMapUtil.getAsBool(data, "shouldMute");
                // shouldMute is read as a primitive boolean. The reply comes from the
                // conversation-operation listener inside setMute.
                setMute(conversationId, shouldMute, callback);
            }
            case "userWillEnterCurrentConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // mode defaults to 0 when absent, and the offset value is passed as the size
                // argument to enterConversation.
                int mode = IMMapUtil.getAsInt(data, "mode", 0);
                int size = IMMapUtil.getAsInt(data, "offset");
                // The inline observer turns list changes and single-message updates into
                // onIMMessageListUpdated and onIMMessageUpdated events. The inserted IDs it
                // receives have already been reordered by enterConversation. The callback itself
                // succeeds right away.
                enterConversation(conversationId, mode, size, new IIMSimpleMessageObserver() {
                    @Override
                    public void onMessageListChange(@NonNull String conversationId, int reason, @Nullable List<String> insertMessageIds,
                                                    @Nullable List<String> deleteMessageIds) {
                        HashMap data = new HashMap();
                        data.put("conversationId", conversationId);
                        data.put("reason", reason);
                        data.put("insertMessageIds", insertMessageIds);
                        data.put("deleteMessageIds", deleteMessageIds);
                        sendBridgeEvent("onIMMessageListUpdated", data);

                    }

                    @Override
                    public void onMessageUpdate(@NonNull String conversationId, @NonNull String messageId) {
                        HashMap data = new HashMap();
                        data.put("conversationId", conversationId);
                        data.put("messageId", messageId);
                        sendBridgeEvent("onIMMessageUpdated", data);
                    }
                });
                callback.onSuccess(new HashMap());
            }
            case "userWillExitCurrentConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Leaves the chat room and answers at once; the conversation ID is not validated
                // on this path.
                exitConversation(conversationId);
                callback.onSuccess(new HashMap());
            }
            case "fetchConversationAllParticipants" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Member details come back asynchronously, one converted map per member.
                fetchConversationParticipants(conversationId, callback);
            }
            case "markAllMessagesAsReadBeforeMessage", "markAllMessagesAsRead" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String messageId = IMMapUtil.getAsString(data, "messageId");
                // Both method names end up here. An empty or missing messageId uses the
                // conversation-wide markRead, and otherwise the overload that takes that messageId
                // is used.
                markMessagesRead(conversationId, messageId);
                callback.onSuccess(new HashMap());
            }
            // The second argument of sendMessage2 chooses the path. false sends with only the
            // conversation ID and replies with the returned uuid. true also reads inbox and
            // conversationType, and replies from the send listener.
            case "sendMessage" ->
                sendMessage2(data, false, callback);

            case "sendMessageAsync" -> sendMessage2(data, true, callback);
            case "resendMessage" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String messageId = IMMapUtil.getAsString(data, "messageId");
                // Resend needs both IDs to be non-empty; the reply is decided by the result code
                // inside resendMessage2.
                resendMessage2(conversationId, messageId, callback);
            }
            case "deleteMessageID" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String messageId = IMMapUtil.getAsString(data, "messageId");
                // Deletion is asynchronous, and the reply carries only code and message.
                deleteMessage2(conversationId, messageId, callback);
            }
            case "getMessageWithID" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String messageId = IMMapUtil.getAsString(data, "messageId");
                // Falls back to the conversation's last message when the message is not loaded;
                // see getMessage.
                Map message = getMessage(conversationId, messageId);
                putResult(callback, "message", message);
            }
            case "numberOfMessages" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Counts only the messages the service currently holds for the conversation.
                int count = getMessageCount2(conversationId);
                putResult(callback, "count", count);
            }
            case "messageAtIndex" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                int index = IMMapUtil.getAsInt(data, "index");
                // The index may be flipped by getMessageAtIndex depending on the display order.
                Map message = getMessageAtIndex(conversationId, index);
                putResult(callback, "message", message);
            }
            case "loadOlderMessages" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // Both loaders fail with -170001 when the conversation is not loaded yet.
                loadOlderMessages(conversationId, callback);
            }
            case "loadNewerMessages" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                loadNewerMessages(conversationId, callback);
            }

            case "constructTextMessage" -> {
                String text = IMMapUtil.getAsString(data, "text");
                // The message is only built locally and returned under sendMessage as a map;
                // nothing is sent. success is added next to code and message.
                GMIMSendMessage message = GMIMSendMessage.constructTextMessage(text);
                HashMap param = (HashMap) buildResult(0, "");
                param.put("success", true);
                param.put("sendMessage", IMMapUtil.toMap(message));
                callback.onSuccess(param);
            }
            case "constructVoiceMessage" -> {
                String voiceId = IMMapUtil.getAsString(data, "voiceId");
                GMIMSendMessage message = GMIMSendMessage.constructVoiceMessage(voiceId);
                HashMap param = (HashMap) buildResult(0, "");
                param.put("success", true);
                param.put("sendMessage", IMMapUtil.toMap(message));
                callback.onSuccess(param);
            }
            case "constructImageMessage" -> {
                String imagePath = IMMapUtil.getAsString(data, "imagePath");
                int imageWidth = IMMapUtil.getAsInt(data, "imageWidth");
                int imageHeight = IMMapUtil.getAsInt(data, "imageHeight");
                String mime = IMMapUtil.getAsString(data, "mime");
                String format = IMMapUtil.getAsString(data, "format");
                int thumbWidth = IMMapUtil.getAsInt(data, "thumbWidth");
                int thumbHeight = IMMapUtil.getAsInt(data, "thumbHeight");
                int previewWidth = IMMapUtil.getAsInt(data, "previewWidth");
                int previewHeight = IMMapUtil.getAsInt(data, "previewHeight");
                // Despite its name, sendImageMessage only builds the message and returns it, after
                // resolving the file path. It does not send anything.
                sendImageMessage(imagePath, imageWidth, imageHeight, mime, format, thumbWidth, thumbHeight, previewWidth, previewHeight, callback);
            }

            case "constructVoiceMessageWithLocalPath" -> {
                String localPath = IMMapUtil.getAsString(data, "localPath");
                long duration = IMMapUtil.getAsLong(data, "duration");
                // Same shape of reply as the text and voice builders, with the local path and
                // duration inside the built message.
                GMIMSendMessage message = GMIMSendMessage.constructVoiceMessageWithLocalPath(localPath, duration);
                HashMap param = (HashMap) buildResult(0, "");
                param.put("success", true);
                param.put("sendMessage", IMMapUtil.toMap(message));
                callback.onSuccess(param);
            }
            // The text, image and voice getters read from messages the service has loaded, and
            // return defaults when the message is absent.
            case "getTextContent" -> fetchText(data, callback);
            case "getImage" -> fetchImage(data, callback);
            case "getVoiceId" -> {
                fetchVoiceId(data, callback);
            }
            case "getVoiceDuration" -> {
                fetchVoiceDuration(data, callback);
            }
            case "skipRealSendAndMarkAsSent" -> {
                GMIMSendMessage message = IMMapUtil.getAsObj(data, "sendMessage", GMIMSendMessage.class);
                //GMIMSendMessage内部属性bSkipRealSend设成true
                message.bSkipRealSend = true;
                // The message is rebuilt from its map, flagged with bSkipRealSend, and converted
                // back to a map for the reply. Nothing is sent here.
                putResult(callback, "sendMessage", IMMapUtil.toMap(message));
            }
            case "recallMessage" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                String messageId = IMMapUtil.getAsString(data, "messageId");
                recallMessage2(conversationId, messageId, callback);
            }
            case "broadCastSendMessage" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                GMIMSendMessage message = IMMapUtil.getAsObj(data, "message", GMIMSendMessage.class);
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                // These checks run before broadcastSendMessage, which repeats them. In the arrow
                // switch, break leaves the case after the failure reply. Both failures here use
                // -179999, while the helper's own checks report -170003 through failWithMessage.
                if(TextUtils.isEmpty(conversationId)) {
                    callback.onFailed(buildResult(-179999, "empty conversationId " + conversationId));
                    break;
                }
                if(message == null) {
                    callback.onFailed(buildResult(-179999, "message == null"));
                    break;
                }
                broadcastSendMessage(message, inbox, conversationId, callback);
            }
            case "loadNewBroadCastMessage" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long cursor = IMMapUtil.getAsLong(data, "cursor");
                long limit = IMMapUtil.getAsLong(data, "limit");
                // force defaults to true when absent, and becomes the bDynamic argument of
                // broadcastLoadNewMessage.
                boolean bDynamic = IMMapUtil.getAsBool(data, "force", true);
                broadcastLoadNewMessage(conversationId, inbox, cursor, limit, bDynamic, callback);
            }
            case "loadOldBroadCastMessage" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long cursor = IMMapUtil.getAsLong(data, "cursor");
                long limit = IMMapUtil.getAsLong(data, "limit");
                // beforeIndex is the cursor read from the arguments, and limit caps the page size.
                broadcastLoadOldMessage2(conversationId, inbox, cursor, limit, callback);
            }
            case "enterBroadCastConversation" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                // The broadcast room and listener cases below return without calling the callback.
                // Their effects show up only through broadcast events.
                enterBroadcastRoom(inbox, conversationId);
            }
            case "exitBroadCastConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                exitBroadcastRoom(conversationId);
            }
            case "resumeBroadCastConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                Boolean fromLast = IMMapUtil.getAsBool(data, "fromLast");
                // fromLast is read as a boxed Boolean and passed straight to the service.
                imService.resumeBroadcastChatRoom(conversationId, fromLast);
            }
            case "pauseBroadCastConversation" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                imService.pauseBroadcastChatRoom(conversationId);
            }
            case "broadCastUserCounter" -> {
                // The conversations array is parsed into GMIMBroadCastRet items before
                // broadcastUserCounter converts it again for the service.
                List<GMIMBroadCastRet> listData = IMMapUtil.getAsBroadCastRetList(data, "conversationsArray");
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                broadcastUserCounter(listData, inbox, callback);
            }
            case "setBroadCastThrottleDelay" -> {
                long delay = IMMapUtil.getAsLong(data, "delay");
                // The delay is forwarded as a long, with no unit conversion.
                imService.setBroadcastReceiveInterval(delay);
            }
            case "registerBroadCastListener" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                registerBroadcastListener(conversationId);
            }
            case "unregisterBroadCastListener" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                unregisterBroadcastListener(conversationId);
            }
            case "fetchUserInfoInInbox" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long userID = IMMapUtil.getAsLong(data, "userID");
                // The profile comes back under the key profile, unlike queryUserInfo, which uses
                // userInfo.
                fetchUserInfoInInbox2(inbox, userID, callback);
            }
            case "modifyUsersBlockList" -> {

                int inbox = IMMapUtil.getAsInt(data, "inbox");
                List<Long> arrUserID = IMMapUtil.getAsLongList(data, "arrUserID");
                boolean toBlockList = IMMapUtil.getAsBool(data, "toBlockList");
                boolean blockType = IMMapUtil.getAsBool(data, "blockType");
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                long shortId = IMMapUtil.getAsLong(data, "shortId");
                // conversationType defaults to 1 when absent, as in the other two block-list
                // cases.
                int conversationType = IMMapUtil.getAsInt(data, "conversationType", 1);
                modifyUsersBlockList2(inbox, arrUserID, toBlockList, blockType, conversationId, shortId, conversationType, callback);
            }

            case "fetchUserBlockStatusInInbox" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long userID = IMMapUtil.getAsLong(data, "userID");
                boolean blockType = IMMapUtil.getAsBool(data, "blockType");
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                long shortId = IMMapUtil.getAsLong(data, "shortId");
                int conversationType = IMMapUtil.getAsInt(data, "conversationType", 1);
                fetchUserBlockStatus(inbox, userID, blockType, conversationId, shortId, conversationType, callback);
            }
            case "fetchBlockListUsersInInbox" -> {
                {
                    int inbox = IMMapUtil.getAsInt(data, "inbox");
                    long cursor = IMMapUtil.getAsLong(data, "cursor");
                    int limit = IMMapUtil.getAsInt(data, "limit");
                    boolean blockType = IMMapUtil.getAsBool(data, "blockType");
                    String conversationId = IMMapUtil.getAsString(data, "conversationId");
                    long shortId = IMMapUtil.getAsLong(data, "shortId");
                    int conversationType = IMMapUtil.getAsInt(data, "conversationType", 1);
                    // limit is read as an int here, while the friend-list cases read it as a long.
                    fetchBlockListUsers(inbox, cursor, limit, blockType, conversationId, shortId, conversationType, callback);
                }
            }
            case "setLogOpen" -> {
                //打印IM日志-透传
                Boolean open = IMMapUtil.getAsBool(data, "open");
                // Toggles service logging and reports success at once.
                imService.setLogOpen(open);
                callback.onSuccess(new HashMap());
            }
            case "hasOlderMessages" -> {
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                IMConversation conversation = imService.getConversation(conversationId);
                // Answers from the hasMore flag of the conversation the service has loaded. An
                // unloaded conversation gives false rather than an error.
                putResult(callback, "hasOlder", conversation != null && conversation.hasMore);
            }
            case "joinGroup" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                String conversationId = IMMapUtil.getAsString(data, "conversationId");
                Map bizExtension = IMMapUtil.getAsMap(data, "bizExtension");

                // joinGroup uses the cached imService field rather than a fresh lookup.
                joinGroup(inbox, conversationId, bizExtension, callback);
            }
            case "queryUserInfo" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long uid = IMMapUtil.getAsLong(data, "uid");
                boolean fromSource = IMMapUtil.getAsBool(data, "fromSource");
                // fromSource is passed through to queryUserInfo unchanged.
                queryUserInfo2(inbox, uid, fromSource, callback);
            }
            case "batchQueryUserInfo" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                List<Long> uidList = IMMapUtil.getAsLongList(data, "uidList");
                // A null uid list is rejected in batchQueryUserInfo2 before any call to the
                // service.
                batchQueryUserInfo2(inbox, uidList, callback);
            }
            case "searchUser" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                String key = IMMapUtil.getAsString(data, "key");
                // An empty or null key is rejected before searching.
                searchUser2(inbox, key, callback);
            }
            case "deleteFriends" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                List<Long> uidList = IMMapUtil.getAsLongList(data, "uidList");
                // The reply echoes the uids the service reports as deleted.
                deleteFriends2(inbox, uidList, callback);
            }
            case "getFriendList" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long cursor = IMMapUtil.getAsLong(data, "cursor");
                long limit = IMMapUtil.getAsLong(data, "limit");
                boolean getTotalCount = IMMapUtil.getAsBool(data, "getTotalCount");
                // Cursor paging: the converted result is expected to carry the next cursor for the
                // following call.
                getFriendList2(inbox, cursor, limit, getTotalCount, callback);
            }
            case "getSentApplyList" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long cursor = IMMapUtil.getAsLong(data, "cursor");
                long limit = IMMapUtil.getAsLong(data, "limit");
                boolean getTotalCount = IMMapUtil.getAsBool(data, "getTotalCount");
                int status = IMMapUtil.getAsInt(data, "status");
                // status filters the list and is passed through unchanged, as in
                // getReceivedApplyList.
                getSentApplyList2(inbox, cursor, limit, getTotalCount, status, callback);
            }
            case "getReceivedApplyList" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long cursor = IMMapUtil.getAsLong(data, "cursor");
                long limit = IMMapUtil.getAsLong(data, "limit");
                boolean getTotalCount = IMMapUtil.getAsBool(data, "getTotalCount");
                int status = IMMapUtil.getAsInt(data, "status");
                getReceivedApplyList2(inbox, cursor, limit, getTotalCount, status, callback);
            }
            case "sendFriendApply" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                long uid = IMMapUtil.getAsLong(data, "uid");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                // ext is an optional string map that travels with the application.
                sendFriendApply2(inbox, uid, ext, callback);
            }
            case "replyFriendApply" -> {
                int inbox = IMMapUtil.getAsInt(data, "inbox");
                List<Long> uidList = IMMapUtil.getAsLongList(data, "uidList");
                int attitude = IMMapUtil.getAsInt(data, "attitude");
                Map ext = IMMapUtil.getAsMap(data, "ext");
                // attitude is forwarded as an int without interpretation.
                replyFriendApply2(inbox, uidList, attitude, ext, callback);
            }
        }
    }

    private void fetchVoiceId(HashMap data, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(data, "conversationId");
        String messageId = IMMapUtil.getAsString(data, "messageId");
        IIMService iimService = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = iimService.getLoadMessage(conversationId, messageId);
        String content = "";
        if (message != null) {
            // Returns an empty string when the message is not loaded. No cache or other fallback
            // is consulted.
            content = message.getVoiceIdFromContent();
        }
        putResult(callback, "voiceID", content);
    }

    private void fetchVoiceDuration(HashMap data, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(data, "conversationId");
        String messageId = IMMapUtil.getAsString(data, "messageId");
        IIMService iimService = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = iimService.getLoadMessage(conversationId, messageId);
        long duration = 0;
        if (message != null) {
            // Returns 0 when the message is not loaded.
            duration = message.getVoiceDurationFromContent();
        }
        putResult(callback, "voiceDuration", duration);
    }

    private void fetchImage(HashMap data, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(data, "conversationId");
        String messageId = IMMapUtil.getAsString(data, "messageId");
        IIMService iimService = ModuleManager.INSTANCE.getService(IIMService.class);
        // There are two sources for the image. A loaded message has its image data copied into a
        // GMIMImage. When the message is not loaded, the cache filled by convertMsgPageData from
        // broadcast pages is tried by messageId. A loaded message without image data yields null,
        // and the cache is not checked.
        IMMessage message = iimService.getLoadMessage(conversationId, messageId);
        GMIMImage gmImage = null;
        if (message != null) {
            MsgImgData imgData = message.getImgDataFromContent();
            if (imgData != null) {
                gmImage = new GMIMImage();
                // md5 and type on MsgImgData become originMD5 and imageFormat; the other fields
                // keep matching names across the three image sizes.
                gmImage.originImageURL = imgData.originUrl;
                gmImage.imageWidth = imgData.imageWidth;
                gmImage.imageHeight = imgData.imageHeight;
                gmImage.originMD5 = imgData.md5;
                gmImage.mimeType = imgData.mimeType;
                gmImage.imageFormat = imgData.type;

                gmImage.previewImageWidth = imgData.previewWidth;
                gmImage.previewImageHeight = imgData.previewHeight;
                gmImage.previewImageURL = imgData.previewUrl;

                gmImage.thumbImageWidth = imgData.thumbWidth;
                gmImage.thumbImageHeight = imgData.thumbHeight;
                gmImage.thumbImageURL = imgData.thumbUrl;
            }
        } else {
            gmImage = IMImageCache.get(messageId);
        }
        // A missing image is returned as a null value under the key image, still with code 0.
        putResult(callback, "image", gmImage != null ? IMMapUtil.toMap(gmImage) : null);
    }

    private void fetchText(HashMap data, IResultCallback callback) {
        String conversationId = IMMapUtil.getAsString(data, "conversationId");
        String messageId = IMMapUtil.getAsString(data, "messageId");
        IIMService iimService = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = iimService.getLoadMessage(conversationId, messageId);
        String content = "";
        if (message != null) {
            // Returns an empty string when the message is not loaded.
            content = message.getTextFromContent();
        }
        putResult(callback, "text", content);
    }


    public void loginWithToken(long suid, String sToken, IResultCallback callback) {
        // Logs in with the application context from IMainInternalService. The Long reported on
        // success is discarded, so the reply carries only code 0 and an empty message. A failure
        // carries the mapped IMErrorInfo.
        ModuleManager.INSTANCE.getService(IIMService.class).login(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getApplicationContext(),
                suid, sToken, new IMRequestListener<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        HashMap data = buildResult(0, "");
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(IMErrorInfo info) {
                        HashMap data = buildErrorResult(info);
                        callback.onFailed(data);
                    }
                });
    }

    public void loginWithUserId(long suid, IResultCallback callback) {
        // Token-less login through the overload that takes only the uid; replies have the same
        // shape as loginWithToken.
        ModuleManager.INSTANCE.getService(IIMService.class).login(suid, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                HashMap data = buildResult(0, "");
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(IMErrorInfo info) {
                HashMap data = buildErrorResult(info);
                callback.onFailed(data);
            }
        });
    }

    public void logout2() {
        // The service logs out first, then the local observer and receiver maps and the image
        // cache are cleared. These maps are cleared without unregistering their entries from the
        // service one by one.
        ModuleManager.INSTANCE.getService(IIMService.class).logout();
        conversationObservers.clear();
        broadcastReceivers.clear();
        IMImageCache.clear();
    }

    public void refreshToken2(String sToken) {
        // Uses the same application context source as loginWithToken.
        ModuleManager.INSTANCE.getService(IIMService.class).refreshToken(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getApplicationContext(), sToken);
    }

    /**
     * 注册token失效监听
     *
     * @param tokenListener token监听
     */
    public void addTokenListener2(@NonNull TokenListener tokenListener) {
        // The token helpers call the service without a null check, unlike the SDK-listener helpers
        // below.
        ModuleManager.INSTANCE.getService(IIMService.class).addTokenListener(tokenListener);
    }

    /**
     * 去掉token失效监听
     */
    public void removeTokenListener2(@NonNull TokenListener tokenListener) {
        ModuleManager.INSTANCE.getService(IIMService.class).removeTokenListener(tokenListener);
    }

    /**
     * 注册im数据同步监听
     *
     * @param sdkListener im同步监听
     */
    public void addSdkListener(@NonNull SdkListener sdkListener) {
        // Skips silently when the service is missing, so logging in without a service still
        // acknowledges success.
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service != null) {
            service.addSdkListener(sdkListener);
        }
    }

    /**
     * 去掉im数据同步监听
     */
    public void removeSdkListener(@NonNull SdkListener sdkListener) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service != null) {
            service.removeSdkListener(sdkListener);
        }
    }

    /**
     * 设置IMConfig
     *
     * @param config im配置
     */
    public void setConfig(@NonNull GMIMConfig config) {
        // A missing service makes this a silent no-op; the caller has already been told success by
        // the configIM case.
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service != null) {
            service.setConfig(config);
        }
    }


    /**
     * 构建全量会话列表数据源
     *
     * @param inboxes 要请求的收件箱列表
     * @return 返回会话列表数据集的唯一标识
     */
    public String initConversationDataSource(List<Long> inboxes) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // The returned ID can be null, and the caller treats that as no data source, creating no
        // observer.
        return service.initWithInboxes(inboxes);
    }

    /**
     * 注册会话数据源监听
     *
     * @param dataSourceID 会话列表数据集的唯一标识
     * @param observer     数据源变化监听
     */
    public void registerConversationObserver2(@NonNull String dataSourceID, @NonNull IIMSimpleConversationObserver observer) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // The service is not null-checked here, so callers depend on the service having been
        // found.
        service.registerConversationObserver(dataSourceID, observer);
    }

    /**
     * 反注册会话数据源监听
     *
     * @param dataSourceID 数据源唯一ID,
     */
    public void unregisterConversationObserver(String dataSourceID) {
        // Returns quietly on a null ID, which ConcurrentHashMap could not look up, on a missing
        // service, or on an ID with no stored observer. The service is asked to unregister the
        // exact instance that was registered, and the map entry is removed only after that.
        if (dataSourceID == null) return;
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) return;
        IIMSimpleConversationObserver observer = conversationObservers.get(dataSourceID);
        if (observer == null) return;
        service.unregisterConversationObserver(dataSourceID, observer);
        conversationObservers.remove(dataSourceID);
    }

    /**
     * 获取会话数量
     *
     * @param dataSourceID 数据源唯一ID
     * @return 会话数量
     */
    public int getConversationCount2(@NonNull String dataSourceID) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Synchronous count read straight from the service.
        return service.getConversationCount(dataSourceID);
    }

    /**
     * 根据位置获取会话
     *
     * @param dataSourceID 数据源唯一ID
     * @param position     会话位置
     * @return 会话
     */
    public Map getConversationByPosition2(@NonNull String dataSourceID, int position) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversationByPosition(dataSourceID, position);
        // Conversion to a map goes through IMMapUtil.convertConversation.
        return IMMapUtil.convertConversation(conversation);
    }

    /**
     * 根据会话id获取会话
     *
     * @param conversationId 会话id
     * @return 会话
     */
    public Map getConversation2(@NonNull String conversationId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Same conversion as the position lookup, but looked up by ID.
        IMConversation conversation = service.getConversation(conversationId);
        return IMMapUtil.convertConversation(conversation);
    }

    /**
     * 根据会话id异步获取会话
     *
     * @param conversationId 会话id
     * @param conversationType 会话类型
     * @param callback
     */
    public void getConversationAsync(int inbox, String conversationId, int conversationType, IResultCallback callback) {
        // Fails with -170003 on an empty ID and -179999 when the service is missing. Otherwise
        // success carries the converted conversation under the key conversation.
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            failNoService(callback);
            return;
        }
        imService.getConversationAsync(inbox, conversationId, conversationType, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                HashMap result = buildResult(0, "");
                result.put("conversation", IMMapUtil.convertConversation(conversation));
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 增量更新会话信息
     *
     * @param conversationId 会话id
     */
    public void updateConversation2(String conversationId, @Nullable IResultCallback callback) {
        // The reply leaves out ret (bRetInfo false), so the caller sees only code, message and
        // logId, if present.
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.updateConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, false);
            }
        });
    }

    /**
     * 设置会话名称
     *
     * @param conversationId 会话id
     * @param name           会话名称
     * @param ext            拓展字段
     * @param callback           返回结果
     */
    public void setConversationName2(String conversationId, String name,
                                    @Nullable Map<String, String> ext, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        // Name must be non-empty; an empty name never reaches the service.
        if(TextUtils.isEmpty(name)) {
            failWithMessage(callback, "empty name " + name);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setConversationName(conversationId, name, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话描述
     *
     * @param conversationId 会话id
     * @param desc           会话描述
     * @param ext            拓展字段
     */
    public void setConversationDesc2(String conversationId, String desc,
                                    @Nullable Map<String, String> ext, IResultCallback callback) {
        // Only the ID is checked, so an empty or null description is forwarded to the service.
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setConversationDesc(conversationId, desc, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话头像
     *
     * @param conversationId 会话id
     * @param icon           会话头像
     * @param ext            拓展字段
     * @param callback
     */
    public void setConversationIcon2(String conversationId, String icon,
                                     @Nullable Map<String, String> ext, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        // Icon must be non-empty, like the name.
        if(TextUtils.isEmpty(icon)) {
            failWithMessage(callback, "empty icon");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setConversationIcon(conversationId, icon, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话本地拓展
     * @param conversationId 会话id
     * @param ext 拓展字段
     * @param callback
     */
    public void setConversationLocalExt(String conversationId,
                                        @Nullable Map<String, String> ext, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // The three ext setters check for the service, unlike the name, description, icon and
        // notice setters.
        if (service == null) {
            failNoService(callback);
            return;
        }
        service.setConversationLocalExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话配置拓展
     * @param conversationId 会话id
     * @param ext 拓展字段
     * @param callback
     */
    public void setConversationSettingExt(String conversationId,
                                          @Nullable Map<String, String> ext, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) {
            failNoService(callback);
            return;
        }
        service.setConversationSettingExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话核心拓展
     * @param conversationId 会话id
     * @param ext 拓展字段
     * @param callback
     */
    public void setConversationCoreExt(String conversationId,
                                       @Nullable Map<String, String> ext, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null) {
            failNoService(callback);
            return;
        }
        service.setConversationCoreExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话公告
     *
     * @param conversationId 会话id
     * @param notice         会话公告
     * @param ext            拓展字段
     */
    public void setConversationNotice2(String conversationId, String notice,
                                      @Nullable Map<String, String> ext, @Nullable IResultCallback callback) {
        // Only the ID is checked; an empty notice is forwarded.
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setConversationNotice(conversationId, notice, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 创建会话
     *
     * @param otherParticipants 会话成员
     * @param type              会话类型
     * @param inbox             收件箱
     * @param idempotentId      幂等id
     * @param callback          返回结果
     */
    public void createConversation2(List<Long> otherParticipants, int type, int inbox,
                            String idempotentId, IResultCallback callback) {
        // Only a null participant list is rejected, so an empty list still reaches the service.
        // The argument after idempotentId is passed as null.
        if (otherParticipants == null) {
            failWithMessage(callback, "otherParticipants == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.createConversation(inbox, type, otherParticipants, idempotentId, null,
                new ConversationOpListener() {
                    @Override
                    public void onResult(ConversationOpResult result, IMConversation conversation) {
                        // code and message come from result.code and extraInfo, but success or
                        // failure is decided by result.status, not by code as in
                        // notifyConversationOpResult. conversationIdentifier is added only when a
                        // conversation object came back.
                        HashMap map = buildResultWithLog(result.code, result.extraInfo, result.logId);
                        map.put("ret", IMMapUtil.convertConversationOpRet(result));
                        if(conversation != null) {
                            map.put("conversationIdentifier", conversation.conversationId);
                        }
                        if(result.status == 0) {
                            callback.onSuccess(map);
                        }else {
                            callback.onFailed(map);
                        }
                    }
                });
    }

    /**
     * 删除会话
     *
     * @param conversationId 会话id
     * @param mode           删除模式
     */
    public void deleteConversation2(String conversationId, int mode, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Same mapping as the dispatcher: mode 0 becomes true and any other value false.
        service.deleteConversation(conversationId, mode == 0, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 清除会话所有消息
     *
     * @param conversationId 会话id
     */
    public void clearConversationMessages(String conversationId, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Clears the conversation's messages asynchronously; the reply carries only code and
        // message.
        service.clearConversationMsg(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 加群
     *
     * @param inbox 收件箱
     * @param conversationId 会话id
     * @param ext            拓展字段
     */
    public void joinGroup(int inbox, String conversationId, Map<String, String> ext, @Nullable IResultCallback callback) {
        // Only the conversation ID is validated; the inbox and ext are passed through.
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        imService.joinGroup(inbox, conversationId, ext, new IMRequestListener<IMMember>() {
            @Override
            public void onSuccess(IMMember imMember) {
                HashMap result = buildResult(0, "");
                // On success, ret is built by hand as status 0 and empty extraInfo, so callers
                // always find a ret map.
                Map ret = new HashMap();
                ret.put("status", 0);
                ret.put("extraInfo", "");
                result.put("ret", ret);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                HashMap result = buildErrorResult(errorInfo);
                // On failure, ret is rebuilt by wrapping errorInfo's status, checkCode, checkMsg
                // and extraInfo in a ConversationOpResult. Callers then read the same ret key they
                // get from other conversation operations.
                result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(errorInfo.status, errorInfo.checkCode,
                        errorInfo.checkMsg, errorInfo.extraInfo)));
                callback.onFailed(result);
            }
        });
    }


    /**
     * 群聊加人
     *
     * @param conversationId 会话id
     * @param participants   需要加群的成员
     * @param ext            拓展字段
     */
    public void addParticipants(String conversationId, List<Long> participants,
                        Map<String, String> ext, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if(participants == null) {
            failWithMessage(callback, "participants == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.addMembers(conversationId, participants, ext, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                HashMap result = buildResult(0, "");
                // Only the uid of each returned member is kept, so addedParticipants is a list of
                // longs.
                List<Long> uids = new ArrayList<>();
                for (IMMember member : imMembers) {
                    uids.add(member.uid);
                }
                result.put("addedParticipants", uids);

                Map ret = new HashMap();
                ret.put("status", 0);
                ret.put("extraInfo", "");
                result.put("ret", ret);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                HashMap result = buildErrorResult(errorInfo);
                result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(errorInfo.status, errorInfo.checkCode,
                        errorInfo.checkMsg, errorInfo.extraInfo)));
                callback.onFailed(result);
            }
        });
    }

    /**
     * 群聊踢人
     *
     * @param conversationId 会话id
     * @param participants   需要踢出群的成员
     * @param ext            拓展字段
     */
    public void removeParticipants(String conversationId, List<Long> participants, Map<String, String> ext, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if(participants == null) {
            failWithMessage(callback, "participants == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.removeMembers(conversationId, participants, ext, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                HashMap result = buildResult(0, "");
                // Same reduction as addParticipants, reported under removedParticipants.
                List<Long> uids = new ArrayList<>();
                for (IMMember member : imMembers) {
                    uids.add(member.uid);
                }
                result.put("removedParticipants", uids);

                Map ret = new HashMap();
                ret.put("status", 0);
                ret.put("extraInfo", "");
                result.put("ret", ret);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                HashMap result = buildErrorResult(errorInfo);
                result.put("ret", IMMapUtil.convertConversationOpRet(new ConversationOpResult(errorInfo.status, errorInfo.checkCode,
                        errorInfo.checkMsg, errorInfo.extraInfo)));
                callback.onFailed(result);
            }
        });
    }

    /**
     * 退出会话
     *
     * @param conversationId 会话id
     */
    public void leaveConversation2(String conversationId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.leaveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                // Reply includes ret, and its outcome is decided by the result code.
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 解散会话
     *
     * @param conversationId 会话id
     */
    public void dissolveConversation2(String conversationId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.dissolveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                // Dissolve uses the same reply handling as leave.
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * Sets a member role; the reply is handled by notifyConversationOpResult with ret included.
     */
    public void setParticipantRole(String conversationId, long uid, int role, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setMemberRole(conversationId, uid, role, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * The alias is forwarded to setMemberName; null or empty values are not checked.
     */
    public void setParticipantAlias(String conversationId, long uid, String alias, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setMemberName(conversationId, uid, alias, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                notifyConversationOpResult(callback, result, true);
            }
        });
    }

    /**
     * 设置会话草稿
     *
     * @param conversationId 会话id
     * @param draft          草稿内容
     */
    public void setDraft(String conversationId, String draft) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // No validation and no result; any failure stays inside the service.
        service.saveDraft(conversationId, draft);
    }

    /**
     * 设置会话消息免打扰
     *
     * @param conversationId 会话id
     * @param shouldMute     是否静音
     * @param callback
     */
    public void setMute(String conversationId, boolean shouldMute, @Nullable IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.setConversationMute(conversationId, shouldMute, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                // The mute reply includes ret.
                notifyConversationOpResult(callback, result, true);
            }
        });
    }


    /**
     * 进入会话
     *
     * @param conversationId 会话id
     * @param mode           mode
     * @param callback       消息监听
     */
    public void enterConversation(@NonNull String conversationId, int mode, int size, @NonNull IIMSimpleMessageObserver callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Wraps the caller's observer. When IMSessionState.messageOrderAscending is false,
        // inserted IDs are reversed before forwarding, unless reason is 2. Removed IDs and
        // single-message updates pass through untouched. For example, inserted [a, b, c] with
        // reason 1 reaches the caller as [c, b, a].
        service.enterChatRoom(conversationId, mode, size, new IIMSimpleMessageObserver() {
            @Override
            public void onMessageListChange(@NonNull String conversationID,
                                            int reason,
                                            @Nullable List<String> insertMsgIds,
                                            @Nullable List<String> removeMsgIds) {
                // 按需反转插入的消息顺序后再传给上层
                if(!IMSessionState.messageOrderAscending) {
                    if(reason != 2 && insertMsgIds != null) {
                        // Collections.reverse reorders the list object passed in by the service in
                        // place, rather than a copy.
                        Collections.reverse(insertMsgIds);
                    }
                }
                callback.onMessageListChange(conversationID, reason, insertMsgIds, removeMsgIds);
            }

            @Override
            public void onMessageUpdate(@NonNull String conversationId, @NonNull String messageId) {
                callback.onMessageUpdate(conversationId, messageId);
            }
        });
    }

    /**
     * 离开会话
     *
     * @param conversationId 会话id
     */
    public void exitConversation(String conversationId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Leaves the chat room entered by enterConversation; the ID is not validated.
        service.exitChatRoom(conversationId);
    }

    /**
     * 获取会话的成员
     *
     * @param conversationId 会话id
     */
    public void fetchConversationParticipants(String conversationId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Each member is converted with IMMapUtil.convertMember, and the list goes under
        // participants.
        service.getConversationMembers(conversationId, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                HashMap result = buildResult(0, "");
                List maps = new ArrayList<>();
                for (IMMember member : imMembers) {
                    maps.add(IMMapUtil.convertMember(member));
                }
                result.put("participants", maps);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 设置会话里的消息已读
     *
     * @param conversationId 会话id
     * @param messageId      消息id
     */
    public int markMessagesRead(String conversationId, String messageId) {
        // ret stays 0 and the service's result is not read. Which markRead overload runs depends
        // only on whether messageId is empty.
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        int ret = 0;
        if (TextUtils.isEmpty(messageId)) {
            service.markRead(conversationId);
        } else {
            service.markRead(conversationId, messageId, null);
        }
        return ret;
    }

    /**
     * 发送消息
     *
     * @param map    消息内容
     * @param broadcast  是否异步发送
     * @param callback  返回结果
     */
    public void sendMessage2(Map map, boolean broadcast, IResultCallback callback) {
        // Checks run in this order: null map, empty conversationId, missing message, missing
        // service. Each one fails through the callback, and nothing is sent.
        if(map == null) {
            failWithMessage(callback, "param map is null") ;
            return;
        }
        String conversationId = IMMapUtil.getAsString(map, "conversationId");
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        GMIMSendMessage message = IMMapUtil.getAsObj(map, "message", GMIMSendMessage.class);
        if (message == null) {
            failWithMessage(callback, "message == null");
            return;
        }

        // 异步通知发送结果
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            failNoService(callback);
        } else {
            // On the asynchronous path the callback succeeds here with the message uuid once the
            // service reports back. On both paths the onSendMessage event carries the converted
            // MsgOpResult, which is an empty map when the result is null.
            MsgOpListener listener = new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult ret, IMMessage imMessage) {
                    if(imMessage != null) {
                        if(broadcast)
                            putResult(callback, "messageId", imMessage.uuid);
                    }
                    sendBridgeEvent("onSendMessage", convertMsgOpResult(ret));
                }
            };
            MsgSendData data = IMMapUtil.convert(message, null);
            if(!broadcast) {
                // On the synchronous path, the returned uuid answers the callback immediately. An
                // empty uuid leaves the callback unanswered, and only the later onSendMessage
                // event reports the outcome.
                String uuid = imService.sendMessage(conversationId, data, listener);
                if(!TextUtils.isEmpty(uuid))
                    putResult(callback, "messageId", uuid);
            } else {
                // The asynchronous path additionally reads inbox and conversationType and uses the
                // five-argument sendMessage.
                int inbox = IMMapUtil.getAsInt(map, "inbox");
                int msgType = IMMapUtil.getAsInt(map, "conversationType");
                imService.sendMessage(inbox, conversationId, msgType, data, listener);
            }
        }
    }

    /**
     * A null result becomes an empty map with no code. Otherwise resultCode and extraInfo become
     * code and message, and the message identifier and converted ret are added.
     */
    private HashMap convertMsgOpResult(MsgOpResult ret) {
        if(ret == null) return new HashMap();
        HashMap map = buildResult(ret.resultCode, ret.extraInfo);
        map.put("messageId", ret.messageIdentifier);
        map.put("ret", IMMapUtil.convertMsgOpRet(ret));
        return map;
    }

    /**
     * Every outgoing event passes through here so that it is logged before being handed to the
     * inherited sendMessage.
     */
    private void sendBridgeEvent(String event, HashMap data){
        ImLogger.logDebug("RNIMBridge sendBridgeEvent:" + event);
        sendMessage(event, data);
    }

    /**
     * 重发消息
     *
     * @param messageId
     */
    public void resendMessage2(String conversationId, String messageId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if(TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // The trailing argument to resendMessage is null. Success requires a non-null result with
        // resultCode 0, and a null callback is tolerated.
        service.resendMessage(conversationId, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                HashMap map = convertMsgOpResult(result);
                if(callback != null) {
                    if(result != null && result.resultCode == 0) {
                        callback.onSuccess(map);
                    }else {
                        callback.onFailed(map);
                    }
                }
            }
        }, null);
    }

    /** 根据消息id获取消息
     *
     * @param conversationId 会话id
     * @param messageId 消息id
     * @return 消息
     */
    public Map getMessage(String conversationId, String messageId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        // When the message is not loaded, the conversation's last message is used, but only if its
        // uuid equals the requested ID. Otherwise null is converted.
        if (message == null) {
            // 未加载到时尝试使用会话的最后一条消息
            IMConversation conversation = service.getConversation(conversationId);
            if(conversation != null) {
                if(conversation.lastMessage != null) {
                    if(conversation.lastMessage.uuid.equals(messageId))
                        message = conversation.lastMessage;
                }
            }
        }
        Map result = IMMapUtil.convertMessage(message);
        return result;
    }

    /**
     * 删除本地消息
     *
     * @param messageId
     */
    public void deleteMessage2(String conversationId, String messageId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if(TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Deletes the message asynchronously; the reply carries only code and message.
        service.deleteMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 获取会话消息数量
     * @param conversationId  会话id
     * @return 会话消息数量
     */
    public int getMessageCount2(@NonNull String conversationId) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Count of messages the service holds for the conversation; used by getMessageAtIndex to
        // flip positions.
        return service.getMessageCount(conversationId);
    }

    /**
     * 获取某条位置的消息内容
     * @param conversationId 会话id
     * @param index 消息位置
     * @return 消息内容
     */
    public Map getMessageAtIndex(@NonNull String conversationId, int index) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // 按需反转消息位置
        if(!IMSessionState.messageOrderAscending) {
            int iConvCount = service.getMessageCount(conversationId);
            index = iConvCount - 1 - index;
        }
        IMMessage message = service.getMessageByPosition(conversationId, index);
        Map result = IMMapUtil.convertMessage(message);
        return result;
    }

    /**
     * 加载更早的消息
     * @param conversationId 会话id
     */
    public void loadOlderMessages(@NonNull String conversationId, @NonNull IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        // The conversation must already be loaded. Otherwise the call fails at once with -170001
        // and an empty message.
        if (conversation == null) {
            callback.onFailed(buildResult(-170001, ""));
            return;
        }
        service.loadOldMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HashMap result = buildResult(0, "");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                HashMap result = buildErrorResult(errorInfo);
                callback.onFailed(result);
            }
        });
    }

    /**
     * 加载更新的消息
     * @param conversationId 会话id
     */
    public void loadNewerMessages(@NonNull String conversationId, @NonNull IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        // Same guard as loadOlderMessages before asking for newer messages.
        if (conversation == null) {
            callback.onFailed(buildResult(-170001, ""));
            return;
        }
        service.loadNewMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HashMap result = buildResult(0, "");
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                HashMap result = buildErrorResult(errorInfo);
                callback.onFailed(result);
            }
        });
    }


    /**
     * 构建图片消息
     * @param imagePath 图片路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param mime
     * @param format
     * @param thumbWidth 缩略图宽
     * @param thumbHeight 缩略图高
     * @param previewWidth 预览图宽
     * @param previewHeight 预览图高
     * @param callback
     */
    public void sendImageMessage(String imagePath, int imageWidth, int imageHeight, String mime,
                              String format, int thumbWidth, int thumbHeight,
                              int previewWidth, int previewHeight, IResultCallback callback) {

        // The path check and possible copy run in the task passed to TaskRunner.run. The message
        // is built in the callback, using whatever path that task returned.
        TaskRunner.run(new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                // 检测image文件是否存在, 不存在就做一次转化
                String filePath = imagePath;
                File file = new File(imagePath);
                // A path with no file on disk is treated as a URI string and copied with
                // ImMessageHelper.copyFileToSandbox. If the copy returns null, the original string
                // is kept and passed on.
                if(!file.exists()) {
                    // 从uri转为真实路径
                    IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                    String newFile = ImMessageHelper.copyFileToSandbox(mainInternalService.getAppContext(), Uri.parse(imagePath));
                    if(newFile != null)
                        filePath = newFile;
                }
                return filePath;
            }

        }, new TaskCallback<String>() {
            @Override
            public void onResult(String filePath) {
                GMIMSendMessage message = GMIMSendMessage.constructImageMessage(filePath, imageWidth, imageHeight, mime,
                        format, thumbWidth, thumbHeight, previewWidth, previewHeight);
                // A null message from constructImageMessage fails with -179999 and success false;
                // otherwise success is true.
                if(message != null) {
                    HashMap param = buildResult(0, "");
                    param.put("sendMessage", IMMapUtil.toMap(message));
                    param.put("success", true);
                    callback.onSuccess(param);
                } else {
                    HashMap param = buildResult(-179999, "message not found");
                    param.put("success", false);
                    callback.onFailed(param);
                }
            }

        });
    }

    /**
     * 撤回消息
     * @param conversationId 会话id
     * @param messageId 消息ID
     * @param callback
     */
    public void recallMessage2(String conversationId, String messageId, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        if(TextUtils.isEmpty(messageId)) {
            failWithMessage(callback, "empty messageId " + messageId);
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // Recall needs both IDs to be non-empty; the reply carries only code and message.
        service.recallMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 发送广播消息
     *
     * @param message     消息内容
     * @param conversationId 会话id
     */
    public String broadcastSendMessage(GMIMSendMessage message, int inbox, String conversationId, IResultCallback callback) {
        // Returns the uuid from the service, or null after a validation or service failure. The
        // dispatcher ignores this return value and relies on the callback.
        if(message == null) {
            failWithMessage(callback, "message == null");
            return null;
        }
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return null;
        }
        IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            failNoService(callback);
            return null;
        }

        MsgSendData data = IMMapUtil.convert(message, null);
        // The conversation ID is converted with ImMessageHelper.parseLong here, while the two
        // broadcast page loaders use Long.parseLong.
        String uuid = imService.broadcastSendMessage(inbox, ImMessageHelper.parseLong(conversationId), data, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage imMessage) {
                HashMap map = convertMsgOpResult(result);
                if(callback != null) {
                    // Success requires a non-null result with resultCode 0, as in resendMessage2.
                    if(result != null && result.resultCode == 0) {
                        callback.onSuccess(map);
                    }else {
                        callback.onFailed(map);
                    }
                }
            }
        });
        return uuid;
    }

    /**
     * A null page yields an empty map with no code. Otherwise the next cursor and conversation ID
     * are added, and messagesArray is added only when the page has a message list.
     */
    private HashMap convertMsgPageData(IMMsgPageData data) {
        HashMap result = buildResult(0, "");
        if(data == null) {
            return new HashMap();
        }
        result.put("nextCursor", data.nextCursor);
        result.put("conversationId", data.conversationId);
        if(data.messageList != null) {
            List list = new ArrayList<>();
            for (IMMessage msg : data.messageList) {
                // Null entries are skipped, so messagesArray can be shorter than the page's list.
                if(msg == null) continue;
                MsgImgData mimg = msg.getImgDataFromContent();
                // Caches image data by message uuid so that fetchImage can still answer after the
                // message is no longer loaded.
                if(mimg != null) { // 缓存图片信息
                    GMIMImage gimage = IMMapUtil.convert(mimg);
                    IMImageCache.put(msg.uuid, gimage);
                }
                list.add(IMMapUtil.convertMessage(msg));
            }
            result.put("messagesArray", list);
        }
        return result;
    }

    /**
     * 广播拉取最新消息
     *
     * @param conversationId 会话id
     * @param inbox          收件箱
     * @param cursor         游标
     * @param callback
     */
    public void broadcastLoadNewMessage(String conversationId, int inbox,
                                        long cursor, long limit, boolean bDynamic,
                                        IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        // Long.parseLong throws on a non-numeric ID. The exception propagates to onBridgeCalled's
        // catch, and the callback gets no reply.
        ModuleManager.INSTANCE.getService(IIMService.class).broadcastRecvNewMessage(inbox, Long.parseLong(conversationId), cursor,
                limit, bDynamic, new IMRequestListener<IMMsgPageData>() {
                    @Override
                    public void onSuccess(IMMsgPageData iimMsgPageData) {
                        // A null page is routed to onFailure(null), which gives
                        // buildErrorResult(null) and so an empty failure map.
                        if(iimMsgPageData == null) {
                            onFailure(null);
                            return;
                        }
                        callback.onSuccess(convertMsgPageData(iimMsgPageData));
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(buildErrorResult(errorInfo));
                    }
                });
    }

    /**
     * 广播拉取更多消息
     *
     * @param conversationId 会话id
     * @param inbox          收件箱
     * @param beforeIndex    游标
     * @param limit          拉取的条目
     * @param callback
     */
    public void broadcastLoadOldMessage2(String conversationId, int inbox,
                                 long beforeIndex, long limit, IResultCallback callback) {
        if(TextUtils.isEmpty(conversationId)) {
            failWithMessage(callback, "empty conversationId " + conversationId);
            return;
        }
        ModuleManager.INSTANCE.getService(IIMService.class).broadcastLoadOldMessage(inbox, Long.parseLong(conversationId), beforeIndex,
                limit, new IMRequestListener<IMMsgPageData>() {
                    @Override
                    public void onSuccess(IMMsgPageData iimMsgPageData) {
                        // Same null-page handling as broadcastLoadNewMessage.
                        if(iimMsgPageData == null) {
                            onFailure(null);
                            return;
                        }
                        callback.onSuccess(convertMsgPageData(iimMsgPageData));
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(buildErrorResult(errorInfo));
                    }
                });
    }

    /**
     * 根据会话id创建BroadcastMsgReceiver
     *
     * @param conversationId 会话id
     * @return true-创建成功 false-创建失败，已经创建过，或者ID非法
     */
    private boolean createBroadcastReceiver(String conversationId) {
        // Returns true only when a new receiver was just created and stored. An empty ID or an
        // existing entry returns false.
        if(TextUtils.isEmpty(conversationId))
            return false;
        if(broadcastReceivers == null)
            broadcastReceivers = new ConcurrentHashMap<>();
        BroadcastMsgReceiver receiver = broadcastReceivers.get(conversationId);
        if(receiver == null) {
            // 创建
            receiver = new BroadcastMsgReceiver() {
                // Each pushed page goes through convertMsgPageData, so its images are cached just
                // like loaded pages.
                @Override
                public void onReceiveBroadcastMsg(IMMsgPageData iimMsgPageData) {
                    sendBridgeEvent("onReceiveBroadCastMessage", convertMsgPageData(iimMsgPageData));
                }

                @Override
                public void onDeleteBroadcastMsg(String s, long l) {
                    // The deletion event carries the second callback argument as msgServerId and
                    // the first as conversationId.
                    HashMap result = buildResult(0, "");
                    result.put("msgServerId", l);
                    result.put("conversationId", s);
                    sendBridgeEvent("onDeleteBroadCastMessage", result);
                }
            };

            broadcastReceivers.put(conversationId, receiver);
            return true;
        }
        return false;
    }

    /**
     * 根据会话id移除BroadcastMsgReceiver
     *
     * @param conversationId 会话id
     * @return true-移除成功 false-没有创建过，或者ID非法
     */
    private boolean removeBroadcastReceiver(String conversationId) {
        if(TextUtils.isEmpty(conversationId))
            return false;
        // Returns true only when an entry existed and was removed; the service is not contacted
        // here.
        BroadcastMsgReceiver receiver = broadcastReceivers.get(conversationId);
        if(receiver != null) {
            broadcastReceivers.remove(conversationId);
            return true;
        }
        return false;
    }

    /**
     * 监听广播新消息推送
     *
     * @param conversationId 会话Id
     */
    public void registerBroadcastListener(String conversationId) {
        // The service starts receiving only when the receiver was newly created, so a repeated
        // register for the same ID does not add it again.
        if(createBroadcastReceiver(conversationId)) {
            imService.startReceiveBroadcastMessage(conversationId, broadcastReceivers.get(conversationId));
        }
    }

    /**
     * 去除监听广播新消息推送
     *
     * @param conversationId 会话Id
     */
    public void unregisterBroadcastListener(String conversationId) {
        // The receiver is read before removal because the service has to be handed the exact
        // instance, and removal drops the map's reference to it.
        BroadcastMsgReceiver receiver = broadcastReceivers.get(conversationId);
        if(removeBroadcastReceiver(conversationId)) {
            imService.stopReceiveBroadcastMessage(conversationId, receiver);
        }
    }

    /**
     * 进入广播直播间
     *
     * @param inbox          收件箱
     * @param conversationId 会话id
     */
    public void enterBroadcastRoom(int inbox, String conversationId) {
        // Creates the receiver if none exists and passes the stored one, so a receiver already
        // made by registerBroadcastListener is reused.
        createBroadcastReceiver(conversationId);
        imService.enterBroadcastChatRoom(inbox, conversationId, broadcastReceivers.get(conversationId));
    }

    /**
     * 退出广播直播间
     *
     * @param conversationId 会话id
     */
    public void exitBroadcastRoom(String conversationId) {
        // The map entry is removed before the service exits the room. A later
        // unregisterBroadcastListener for the same ID then finds no receiver and does not call
        // stopReceiveBroadcastMessage.
        removeBroadcastReceiver(conversationId);
        imService.exitBroadcastChatRoom(conversationId);
    }

    public void broadcastUserCounter(List<GMIMBroadCastRet> conversationsArray, int inbox, IResultCallback callback) {
        if(conversationsArray == null) {
            failWithMessage(callback, "conversationsArray == null");
            return;
        }
        // The list is converted for the service, and each returned count becomes one entry in
        // infosArray.
        ModuleManager.INSTANCE.getService(IIMService.class).getUserCount(inbox, IMMapUtil.convert(conversationsArray), new IMRequestListener<List<IMConversationUserCount>>() {
            @Override
            public void onSuccess(List<IMConversationUserCount> iimConversationUserCounts) {
                HashMap result = buildResult(0, "");
                List infoList = new ArrayList<>();
                for (IMConversationUserCount item : iimConversationUserCounts) {
                    infoList.add(IMMapUtil.convertBroadCastRet(item));
                }
                result.put("infosArray", infoList);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void fetchUserInfoInInbox2(int inbox, long userID, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.fetchUserInfoInInbox(inbox, userID, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo uinfo) {
                HashMap result = buildResult(0, "");
                // The profile goes under the key profile.
                result.put("profile", IMMapUtil.convertUserProfile(uinfo));
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    /**
     * 在指定收件箱中修改用户的屏蔽列表
     *
     * @param inbox 收件箱
     * @param arrUserID 用户ID数组
     * @param toBlockList 是否添加到屏蔽列表
     * @param blockType 屏蔽类型
     * @param conversationId 会话id
     * @param shortId 会话shortId
     * @param conversationType 会话type
     * @param callback
     */
    public void modifyUsersBlockList2(int inbox, List<Long> arrUserID, boolean toBlockList, boolean blockType,
              String conversationId, long shortId, int conversationType, IResultCallback callback) {
        // Only a null list is rejected; the reply lists the users the service modified.
        if(arrUserID == null) {
            failWithMessage(callback, "arrUserID == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.modifyUsersBlockList(inbox, arrUserID, toBlockList, blockType, conversationId,
                shortId, conversationType, new IMRequestListener<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> longs) {
                        HashMap result = buildResult(0, "");
                        result.put("modifiedUsers", longs);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(buildErrorResult(errorInfo));
                    }
                });
    }

    /**
     * 在指定收件箱中获取用户的屏蔽状态
     *
     * @param inbox 收件箱
     * @param userID 用户ID
     * @param blockType 屏蔽类型
     * @param conversationId 会话id
     * @param shortId 会话shortId
     * @param conversationType 会话type
     * @param callback
     */
    public void fetchUserBlockStatus(int inbox, long userID, boolean blockType,
               String conversationId, long shortId, int conversationType, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.fetchUserBlockStatusInInbox(inbox, userID, blockType, conversationId,
                shortId, conversationType, new IMRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        HashMap result = buildResult(0, "");
                        // The block flag is returned under isInBlackList.
                        result.put("isInBlackList", aBoolean);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(buildErrorResult(errorInfo));
                    }
                });
    }

    /**
     * 拉取黑名单列表用户信息
     *
     * @param inbox 收件箱
     * @param cursor 游标
     * @param limit 单次拉取限制
     * @param blockType 屏蔽类型
     * @param conversationId 会话id
     * @param callback
     */
    public void fetchBlockListUsers(int inbox, long cursor, int limit, boolean blockType,
         String conversationId, long shortId, int conversationType, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.fetchBlockListUsersInInbox(inbox, cursor, limit, blockType, conversationId, shortId,
                conversationType, new IMRequestListener<IMBlockListInfo>() {
                    @Override
                    public void onSuccess(IMBlockListInfo iimBlockListInfo) {
                        HashMap result = buildResult(0, "");
                        // nextCursor and hasMore are always set; blackListUsers is added only when
                        // the service returned a user list.
                        result.put("nextCursor", iimBlockListInfo.nextCursor);
                        result.put("hasMore", iimBlockListInfo.hasMore);
                        if(iimBlockListInfo.userList != null) {
                            List userList = new ArrayList<>();
                            for (IMBlockUserInfo item: iimBlockListInfo.userList) {
                                userList.add(IMMapUtil.convertBlockUserInfo(item));
                            }
                            result.put("blackListUsers", userList);
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo errorInfo) {
                        callback.onFailed(buildErrorResult(errorInfo));
                    }
                });
    }

    public void queryUserInfo2(int inbox, long uid, boolean fromSource, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.queryUserInfo(inbox, uid, fromSource, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo uinfo) {
                HashMap result = buildResult(0, "");
                // Same conversion as fetchUserInfoInInbox2, but under the key userInfo.
                result.put("userInfo", IMMapUtil.convertUserProfile(uinfo));
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void batchQueryUserInfo2(int inbox, List<Long> uidList, IResultCallback callback) {
        if(uidList == null) {
            failWithMessage(callback, "uidList == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.batchQueryUserInfo(inbox, uidList, new IMRequestListener<List<IMDetailUserInfo>>() {
            @Override
            public void onSuccess(List<IMDetailUserInfo> uinfos) {
                HashMap result = buildResult(0, "");
                List infoList = new ArrayList<>();
                // A null result list still yields an empty userInfoList.
                if(uinfos != null) {
                    for (IMDetailUserInfo item: uinfos) {
                        infoList.add(IMMapUtil.convertUserProfile(item));
                    }
                }
                result.put("userInfoList", infoList);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void searchUser2(int inbox, String key, IResultCallback callback) {
        // Rejects both null and empty keys before searching.
        if(TextUtils.isEmpty(key)) {
            failWithMessage(callback, "key == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.searchUser(inbox, key, new IMRequestListener<List<IMDetailUserInfo>>() {
            @Override
            public void onSuccess(List<IMDetailUserInfo> uinfos) {
                HashMap result = buildResult(0, "");
                List infoList = new ArrayList<>();
                if(uinfos != null) {
                    for (IMDetailUserInfo item: uinfos) {
                        infoList.add(IMMapUtil.convertUserProfile(item));
                    }
                }
                result.put("userInfoList", infoList);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void deleteFriends2(int inbox, List<Long> uidList, IResultCallback callback) {
        if(uidList == null) {
            failWithMessage(callback, "uidList == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.deleteFriends(inbox, uidList, new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> longs) {
                HashMap result = buildResult(0, "");
                // The reply echoes the uids the service returns as deleted.
                result.put("uidList", longs);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void getFriendList2(int inbox, long cursor, long limit, boolean getTotalCount, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.getFriendList(inbox, cursor, limit, getTotalCount, new IMRequestListener<IMFriendListResult>() {
            @Override
            public void onSuccess(IMFriendListResult imFriendListResult) {
                // A null conversion becomes an empty map. code 0 and an empty message are then
                // written in, replacing any same-named keys from the converted result.
                Map result = IMMapUtil.convertFriendListResult(imFriendListResult);
                if(result == null) {
                    result = new HashMap();
                }
                result.put("code", 0);
                result.put("message", "");
                callback.onSuccess((HashMap) result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void getSentApplyList2(int inbox, long cursor, long limit, boolean getTotalCount, int status, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.getSentApplyList(inbox, cursor, limit, getTotalCount, status, new IMRequestListener<IMFriendApplyListResult>() {
            @Override
            public void onSuccess(IMFriendApplyListResult imFriendApplyListResult) {
                // Same handling as getFriendList2, applied to the sent applications.
                Map result = IMMapUtil.convertFriendApplyListResult(imFriendApplyListResult);
                if(result == null) {
                    result = new HashMap();
                }
                result.put("code", 0);
                result.put("message", "");
                callback.onSuccess((HashMap) result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void getReceivedApplyList2(int inbox, long cursor, long limit, boolean getTotalCount, int status, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.getReceivedApplyList(inbox, cursor, limit, getTotalCount, status, new IMRequestListener<IMFriendApplyListResult>() {
            @Override
            public void onSuccess(IMFriendApplyListResult imFriendApplyListResult) {
                // Same handling, applied to the received applications.
                Map result = IMMapUtil.convertFriendApplyListResult(imFriendApplyListResult);
                if(result == null) {
                    result = new HashMap();
                }
                result.put("code", 0);
                result.put("message", "");
                callback.onSuccess((HashMap) result);
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void sendFriendApply2(int inbox, long uid, Map<String, String> ext, IResultCallback callback) {
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        service.sendFriendApply(inbox, uid, ext, new IMRequestListener<IMErrorInfo>() {
            @Override
            public void onSuccess(IMErrorInfo errorInfo) {
                // The success payload is built from the IMErrorInfo the service passes to
                // onSuccess, so a null value gives an empty success map.
                callback.onSuccess(buildErrorResult(errorInfo));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }

    public void replyFriendApply2(int inbox, List<Long> uidList, int attitude, Map<String, String> ext, IResultCallback callback) {
        if(uidList == null) {
            failWithMessage(callback, "uidList == null");
            return;
        }
        IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
        // The reply carries only code and message; the Boolean from the service is not read.
        service.replyFriendApply(inbox, uidList, attitude, ext, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(buildResult(0, ""));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callback.onFailed(buildErrorResult(errorInfo));
            }
        });
    }


    /**
     * Base shape of every reply: code and message always, and logId only when it is non-null.
     */
    public static HashMap buildResultWithLog(int code, String message, String logId) {
        HashMap data = new HashMap();
        data.put("code", code);
        data.put("message", message);
        if (logId != null) data.put("logId", logId);
        return data;
    }

    /**
     * Shorthand used for most success replies, with code 0 and an empty message.
     */
    public static HashMap buildResult(int code, String message) {
        return buildResultWithLog(code, message, null);
    }

    /**
     * A null error gives an empty map with no code. Otherwise status and checkCode are added only
     * when non-zero, and checkMsg only when non-null. For example, status 0, checkCode 5 and
     * checkMsg null produce code, message, any logId, and checkCode 5.
     */
    public static HashMap buildErrorResult(IMErrorInfo errorInfo) {
        if (errorInfo == null) return new HashMap();
        HashMap result = buildResultWithLog(errorInfo.code, errorInfo.extraInfo, errorInfo.logId);
        if (errorInfo.status != 0) {
            result.put("status", errorInfo.status);
        }
        if (errorInfo.checkCode != 0) {
            result.put("checkCode", errorInfo.checkCode);
        }
        if (errorInfo.checkMsg != null) {
            result.put("checkMsg", errorInfo.checkMsg);
        }
        return result;
    }
    /**
     * Wraps a single value into a code 0 success. A null callback is skipped.
     */
    private void putResult(IResultCallback callback, String key, Object object) {
        if (callback == null) return;
        HashMap data = buildResult(0, "");
        data.put(key, object);
        callback.onSuccess(data);
    }

    /**
     * Replies only when a callback exists. A null result fails with -179999. Otherwise success is
     * chosen by result.code == 0, and ret is added only when bRetInfo is true.
     */
    private void notifyConversationOpResult(IResultCallback callback, ConversationOpResult result, boolean bRetInfo) {
        if (callback == null) return;
        if (result == null) {
            callback.onFailed(buildResult(-179999, "ConversationOpResult is null"));
            return;
        }
        HashMap data = buildResultWithLog(result.code, result.extraInfo, result.logId);
        if(bRetInfo)
            data.put("ret", IMMapUtil.convertConversationOpRet(result));
        if (result.code == 0) {
            callback.onSuccess(data);
        } else {
            callback.onFailed(data);
        }
    }

    /**
     * Every validation failure in this file that goes through here reports code -170003, with the
     * message text as given.
     */
    private void failWithMessage(IResultCallback callback, String message) {
        failWithCode(callback, -170003, message);
    }

    /**
     * The message is logged before the null-callback check, so failures are recorded even when
     * nobody receives them.
     */
    private void failWithCode(IResultCallback callback, int code, String message) {
        ImLogger.logError(message);
        if(callback == null) return;
        HashMap result = buildResult(code,message);
        callback.onFailed(result);
    }

    /**
     * Unlike failWithMessage, this logs nothing when the callback is null, because failWithCode is
     * never reached.
     */
    private void failNoService(IResultCallback callback) {
        if(callback != null) {
            failWithCode(callback, -179999, "cannot find IIMService");
        }
    }


    @Override
    public String getName() {
        // Fixed name returned to the bridge framework.
        return "IMBridge";
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
