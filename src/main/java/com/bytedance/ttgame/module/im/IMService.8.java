package com.bytedance.ttgame.module.im;

import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import gsdk.impl.im.DEFAULT.IMUtils;
import gsdk.impl.im.DEFAULT.BlockListResult;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.UserDetail;
import gsdk.impl.im.DEFAULT.UserRequestManager;
import gsdk.impl.im.DEFAULT.BroadcastChatRoomManager;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Public IM service. Each method brackets its work with moduleApiMonitor.onApiEnter and onApiExit,
 * passing the interface and implementation names, the method name and the parameter type
 * signature. Overloads share a name, so the type array is the only thing that tells them apart. It
 * must match the method's real signature, and every return path must call onApiExit.
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * 更新广播群的游标
     */
    @Override
    public void setBroadcastInnerCursor(String conversationId, long cursor) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastInnerCursor", new String[]{"java.lang.String", "long"}, "void");
        ImLogger.logDebug("setBroadcastInnerCursor:" + cursor);
        // The cursor store is keyed by the numeric form of the conversation id, so conversationId
        // is converted before the update.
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

    /**
     * The user-count query splits the conversation list into batches of
     * GET_USER_NUM_COUNT_PER_REQUEST, sends all batches at once, and reports a single merged
     * result when the last batch finishes.
     */
    @Override
    public void getUserCount(int inboxId, List<IMConversationUserCount> conversationUserCountList, final IMRequestListener<List<IMConversationUserCount>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getUserCount, inbox:" + inboxId + ", conversationUserCountList:" + (conversationUserCountList == null ? null : conversationUserCountList.size()));
        // With no listener there is nobody to report to, so no request is sent. The exit hook must
        // still be called on this early return to keep it paired with onApiEnter.
        if (listener == null) {
            ImLogger.logError("getUserCount, listener is null");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
            return;
        }

        List<ConversationInfo> conversationInfoList = ConversationConverter.toConversationInfoList(conversationUserCountList);
        // A null or empty input is reported through onFailure with error code -170003, and no
        // network request is made.
        if (conversationInfoList == null || conversationInfoList.isEmpty()) {
            ImLogger.logError("getUserCount, param list empty");
            listener.onFailure(ConversationConverter.createError(-170003, "param list empty"));
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
            return;
        }

        final List<IMConversationUserCount> resultList = new ArrayList<>();
        final int totalSize = conversationInfoList.size();
        // Ceiling division gives the number of segments, each holding at most 50 conversations.
        // For 120 conversations, (120 + 49) / 50 = 3 requests covering 0..49, 50..99 and 100..119;
        // for 50 it is exactly 1.
        final int times = (totalSize + GET_USER_NUM_COUNT_PER_REQUEST - 1) / GET_USER_NUM_COUNT_PER_REQUEST;
        // Insertion order of the segment keys fixes the order of the merged result, so results
        // come back in request order no matter which callback arrives first. A null value means
        // the segment has not succeeded.
        final Map<Integer, List<IMConversationUserCount>> request2resultMap = new LinkedHashMap<>();
        final Map<Integer, List<ConversationInfo>> request2itemsMap = new HashMap<>();
        final Set<Integer> uncompletedKeys = new HashSet<>();
        // Every key is registered before any request is sent, so uncompletedKeys cannot become
        // empty early, even if a callback fires during the dispatch loop. Only the last segment to
        // finish, by success or error, merges and notifies the listener.
        for (int j = 0; j < times; j++) {
            request2resultMap.put(j, null);
            uncompletedKeys.add(j);
        }
        for (int i = 0; i < times; i++) {
            // Each callback needs its own final copy of the loop index, because i keeps changing
            // after the request is dispatched.
            final int segment = i;
            final int fromIndex = segment * GET_USER_NUM_COUNT_PER_REQUEST;
            // The last segment ends at totalSize rather than at a multiple of 50, so a short final
            // segment does not read past the end of the list.
            final int toIndex = (segment == times - 1) ? totalSize : ((segment + 1) * GET_USER_NUM_COUNT_PER_REQUEST);
            ImLogger.logDebug("getUserCount start request segment:" + segment + ", region " + fromIndex + ":" + (toIndex - 1));
            // subList returns a view backed by conversationInfoList, so that list must stay
            // unchanged until every segment has completed.
            final List<ConversationInfo> items = conversationInfoList.subList(fromIndex, toIndex);
            request2itemsMap.put(segment, items);
            IMUtils.fetchConversationUserCount(inboxId, items, new ResultCallback<List<ConversationInfo>>() {
                @Override
                public void onSuccess(List<ConversationInfo> result) {
                    ImLogger.logDebug("getUserCount onSuccess, segment:" + segment + ", result:" + (result == null ? null : result.size()));
                    // This stores the converted result before removing the key, so the merge below
                    // sees this segment's own data when it is the last to finish.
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
                        listener.onSuccess(resultList);
                    }
                }

                @Override
                public void onError(IMError error) {
                    ImLogger.logDebug("getUserCount onFailure, segment:" + segment);
                    // A failed segment keeps its null value, so the merge falls back to the items
                    // that were sent for it. Because of that fallback, the list passed to
                    // onSuccess always has one block per segment.
                    uncompletedKeys.remove(segment);
                    // if results all complete, then notify this result
                    if (uncompletedKeys.isEmpty()) {
                        // The request as a whole fails only when no segment succeeded. If at least
                        // one segment succeeded, the listener gets onSuccess with a mix of fetched
                        // counts and fallback items. The error passed on is the one from the
                        // segment that finished last.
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
                            ImLogger.logDebug("getUserCount finished failed, error:" + ImMessageHelper.getMessageDescription(error));
                            listener.onFailure(ConversationConverter.toError(error));
                        } else {
                            ImLogger.logDebug("getUserCount finished success, resultList:" + resultList.size());
                            listener.onSuccess(resultList);
                        }
                    }
                }
            });
        }
        // The exit hook runs as soon as all segment requests have been dispatched, before any
        // result arrives, so it does not measure how long the counts take to come back.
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
                // The returned info carries the uid that was requested, not an id read from the
                // result.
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
                // The returned info carries the requested userId, not an id read from the result.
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
        // This delegates to the non-conversation path. When fromConversation is false, cidStr and
        // shortId are not passed on, and only conversationType 1 reaches the request. The inner
        // overload has its own monitor hooks, so one call here records two nested enter/exit
        // pairs.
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
        // This is the same non-conversation delegation as modifyUsersBlockList. The empty cidStr
        // and the 0 shortId never reach the request, because fromConversation is false.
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
        // This is the same non-conversation delegation. Cursor and limit are passed through
        // unchanged.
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

        // A null listener is tolerated here: the request is still sent, but its result is dropped.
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
        // Four request variants come from two choices, block or unblock and by conversation or
        // not. Only the by-conversation variants receive cidStr and shortId.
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
        // Only the by-conversation lookup uses cidStr and shortId. The other branch ignores them.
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
        // Only the by-conversation lookup uses cidStr and shortId. The result is converted to
        // IMBlockListInfo before it reaches the listener.
        if (fromConversation) {
            UserRequestManager.fetchBlockListByConversation(inboxId, cursor, limit, cidStr, shortId, conversationType, callback);
        } else {
            UserRequestManager.fetchBlockList(inboxId, cursor, limit, conversationType, callback);
        }
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }
}
