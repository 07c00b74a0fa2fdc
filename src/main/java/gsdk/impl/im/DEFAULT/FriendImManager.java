/*
 * Singleton that connects the friend service in FriendNotifyDispatcher to the public IM listener
 * and model types. The first getInstance call builds it, and the constructor registers it with the
 * dispatcher, so friend notifications then fan out to every registered IIMFriendObserver. Each
 * request method passes its arguments and apId to the dispatcher with an anonymous ResultCallback
 * that turns proto responses into API models through the static converters at the bottom. Errors
 * reported through the callback become IMErrorInfo via ConversationConverter, while throwables
 * thrown while dispatching are logged and reported as code -179999. A null callback is allowed
 * everywhere, and results are then dropped.
 */
package gsdk.impl.im.DEFAULT;

import android.util.Log;

import com.bytedance.im.core.proto.ApplyUserInfo;
import com.bytedance.im.core.proto.FriendUserInfo;
import com.bytedance.im.core.proto.GetFriendApplyListResponseBody;
import com.bytedance.im.core.proto.GetFriendListResponseBody;
import com.bytedance.im.core.proto.GetFriendReceiveApplyListResponseBody;
import com.bytedance.im.core.proto.NewFriendMessageNotify;
import com.bytedance.im.core.proto.Profile;
import com.bytedance.im.core.proto.ReplyFriendApplyResponseBody;
import com.bytedance.im.core.proto.SendFriendApplyResponseBody;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public class FriendImManager implements NewFriendListener {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile FriendImManager instance = null;
    /**
     * A copy-on-write set lets observers be added or removed while a notification loop is running,
     * because each loop iterates a snapshot; set semantics ignore duplicate registrations.
     */
    private Set<IIMFriendObserver> observers = new CopyOnWriteArraySet<>();

    private FriendImManager() {
        // Registration sits in the private constructor, so with the singleton guard it runs once,
        // the first time getInstance is called.
        FriendNotifyDispatcher.INSTANCE.register(this);
    }

    /**
     * The first null check avoids locking on every call, and the second, inside the lock, stops
     * two threads that both saw null from each building an instance.
     */
    public static FriendImManager getInstance() {
        if (instance == null) {
            synchronized (FriendImManager.class) {
                if (instance == null) {
                    instance = new FriendImManager();
                }
            }
        }
        return instance;
    }

    public void addObserver(IIMFriendObserver observer) {
        // Null observers are kept out here, so the loops below never receive one through this
        // method.
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(IIMFriendObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void onAddFriendNotify(int apId, @NotNull NewFriendMessageNotify message) {
        // A notification without a sender id is dropped, and no observer hears about it.
        if (message.from_id == null) {
            return;
        }
        for (IIMFriendObserver observer : observers) {
            if (observer != null) {
                observer.onAddFriend(apId, message.from_id, message.ext);
            }
        }
    }

    @Override
    public void onDeleteFriendNotify(int apId, @NotNull NewFriendMessageNotify message) {
        if (message.from_id == null) {
            return;
        }
        for (IIMFriendObserver observer : observers) {
            if (observer != null) {
                observer.onDeleteFriend(apId, message.from_id, message.ext);
            }
        }
    }

    @Override
    public void onReceiveFriendApplyNotify(int apId, @NotNull NewFriendMessageNotify message) {
        if (message.from_id == null) {
            return;
        }
        for (IIMFriendObserver observer : observers) {
            if (observer != null) {
                observer.onReceiveFriendApply(apId, message.from_id, message.ext);
            }
        }
    }

    /**
     * Note the dispatcher takes forceRefresh before apId, unlike the order of this method's own
     * parameters.
     */
    public void getUserInfo(final int apId, long uid, boolean forceRefresh, final IMRequestListener<IMDetailUserInfo> callback) {

        // The catch covers only throwables raised while the request is handed to the dispatcher;
        // failures reported later arrive through onError instead.
        try {
            FriendNotifyDispatcher.INSTANCE.getUserInfo(uid, new ResultCallback<Profile>() {
                @Override
                public void onSuccess(Profile result) {
                    if (callback != null) {
                        // A null Profile turns into a null IMDetailUserInfo, which is still
                        // delivered as success.
                        callback.onSuccess(toUserInfo(result));
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, forceRefresh, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }

    }

    public void getUserInfoList(final int apId, List<Long> uidList, final IMRequestListener<List<IMDetailUserInfo>> callback) {
        try {
            FriendNotifyDispatcher.INSTANCE.getUserInfoList(uidList, new ResultCallback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> result) {
                    if (callback != null) {
                        // Null entries in the result stay as null entries at the same positions,
                        // and a null list is delivered as null.
                        callback.onSuccess(toUserInfoList(result));
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void searchUsers(final int apId, String keyword, final IMRequestListener<List<IMDetailUserInfo>> callback) {
        try {
            FriendNotifyDispatcher.INSTANCE.searchUsers(keyword, new ResultCallback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> result) {
                    if (callback != null) {
                        callback.onSuccess(toUserInfoList(result));
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void checkFriendship(final int apId, List<Long> uidList, final IMRequestListener<List<Long>> callback) {
        try {
            FriendNotifyDispatcher.INSTANCE.checkFriendship(uidList, new ResultCallback<List<Long>>() {
                @Override
                public void onSuccess(List<Long> result) {
                    if (callback != null) {
                        // The dispatcher's uid list is passed through unchanged, with no
                        // conversion.
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    /**
     * The result is the list of the users who were friends and are deleted.
     */
    public void deleteFriends(final int apId, List<Long> uidList, final IMRequestListener<List<Long>> callback) {
        try {
            FriendNotifyDispatcher.INSTANCE.deleteFriends(uidList, new ResultCallback<List<Long>>() {
                @Override
                public void onSuccess(List<Long> result) {
                    if (callback != null) {
                        // The returned uid list is passed through unchanged.
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    /**
     * Paging is cursor-based: feed nextCursor from one result into the next call until hasMore is
     * false.
     */
    public void getFriendList(final int apId, long cursor, long count, boolean addExtraFields, final IMRequestListener<IMFriendListResult> callback) {
        try {
            FriendNotifyDispatcher.INSTANCE.getFriendList(cursor, count, addExtraFields, new ResultCallback<GetFriendListResponseBody>() {
                @Override
                public void onSuccess(GetFriendListResponseBody result) {
                    // When the response body is null, ret stays null and the callback still gets
                    // onSuccess(null) rather than a failure.
                    IMFriendListResult ret = null;
                    if (result != null) {
                        ret = new IMFriendListResult();
                        // Missing proto fields fall back to defaults. For example, has_more null
                        // gives hasMore false, and next_cursor null gives cursor 0.
                        ret.hasMore = result.has_more != null ? result.has_more : false;
                        ret.nextCursor = result.next_cursor != null ? result.next_cursor : 0L;
                        ret.totalCount = result.total_count != null ? result.total_count : 0L;
                        // Friend entries go through toFriendInfoList, which skips null entries.
                        ret.friendList = toFriendInfoList(result.user_list);
                    }
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void getFriendApplyList(final int apId, long cursor, long count, boolean addExtraFields, int applyType, final IMRequestListener<IMFriendApplyListResult> callback) {
        try {
            // applyType is forwarded as given; it is not checked here.
            FriendNotifyDispatcher.INSTANCE.getFriendApplyList(cursor, count, addExtraFields, applyType, new ResultCallback<GetFriendApplyListResponseBody>() {
                @Override
                public void onSuccess(GetFriendApplyListResponseBody result) {
                    IMFriendApplyListResult ret = null;
                    if (result != null) {
                        ret = new IMFriendApplyListResult();
                        ret.hasMore = result.has_more != null ? result.has_more : false;
                        ret.nextCursor = result.next_cursor != null ? result.next_cursor : 0L;
                        ret.totalCount = result.total_count != null ? result.total_count : 0L;
                        ret.applyList = toApplyInfoList(result.user_list);
                    }
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void getReceivedApplyList(final int apId, long cursor, long count, boolean addExtraFields, int applyType, final IMRequestListener<IMFriendApplyListResult> callback) {
        try {
            // The received-apply response is converted exactly like the sent-apply list above,
            // into the same IMFriendApplyListResult type.
            FriendNotifyDispatcher.INSTANCE.getReceivedApplyList(cursor, count, addExtraFields, applyType, new ResultCallback<GetFriendReceiveApplyListResponseBody>() {
                @Override
                public void onSuccess(GetFriendReceiveApplyListResponseBody result) {
                    IMFriendApplyListResult ret = null;
                    if (result != null) {
                        ret = new IMFriendApplyListResult();
                        ret.hasMore = result.has_more != null ? result.has_more : false;
                        ret.nextCursor = result.next_cursor != null ? result.next_cursor : 0L;
                        ret.totalCount = result.total_count != null ? result.total_count : 0L;
                        ret.applyList = toApplyInfoList(result.user_list);
                    }
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void sendFriendApply(final int apId, long uid, Map<String, String> applyExt, final IMRequestListener<IMErrorInfo> callback) {
        try {
            // A null ext map is replaced by an empty one, so the dispatcher always gets a non-null
            // map.
            if (applyExt == null) {
                applyExt = new HashMap<>();
            }
            FriendNotifyDispatcher.INSTANCE.sendFriendApply(uid, applyExt, new ResultCallback<SendFriendApplyResponseBody>() {
                @Override
                public void onSuccess(SendFriendApplyResponseBody result) {
                    IMErrorInfo ret = null;
                    if (result != null) {
                        int status = 0;
                        // A missing status counts as 0, which leaves errorCode at 0 below.
                        if (result.status == null) {
                            status = 0;
                        } else {
                            status = result.status;
                        }
                        // Non-zero apply statuses map to their own error codes
                        int errorCode = 0;
                        // Statuses 1 to 4 map to -171009 to -171012 in order; for example, status
                        // 3 gives -171011, and 0 or any other value keeps code 0.
                        switch (status) {
                            case 1: {
                                errorCode = -171009;
                            }
                            break;
                            case 2: {
                                errorCode = -171010;
                            }
                            break;
                            case 3: {
                                errorCode = -171011;
                            }
                            break;
                            case 4: {
                                errorCode = -171012;
                            }
                            break;
                            default:
                                break;
                        }
                        // The result comes through onSuccess even when code is non-zero, so
                        // callers must read code and status to tell whether the apply went
                        // through.
                        ret = new IMErrorInfo();
                        ret.code = errorCode;
                        ret.status = status;
                        // check_code defaults to 0 when absent, while check_message is copied as
                        // is and may be null.
                        ret.checkCode = result.check_code != null ? result.check_code : 0L;
                        ret.checkMsg = result.check_message;
                    }
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }

    public void replyFriendApply(int apId, List<Long> uidList, int actionType, Map<String, String> applyExt, final IMRequestListener<Boolean> callback) {
        try {
            // As in sendFriendApply, a null ext map becomes an empty one before dispatch.
            if (applyExt == null) {
                applyExt = new HashMap<>();
            }
            FriendNotifyDispatcher.INSTANCE.replyFriendApply(uidList, actionType, applyExt, new ResultCallback<ReplyFriendApplyResponseBody>() {
                @Override
                public void onSuccess(ReplyFriendApplyResponseBody result) {
                    if (callback != null) {
                        // The response body is ignored, so any non-error reply is reported as
                        // true.
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(IMError error) {
                    if (callback != null) {
                        callback.onFailure(ConversationConverter.toErrorInfo(error));
                    }
                }
            }, apId);
        } catch (Throwable e) {
            ImLogger.logException(e);
            notifyFailure(callback, e);
        }
    }


    /**
     * A null uid maps to 0, and the other profile fields are passed as they are, possibly null.
     */
    public static IMDetailUserInfo toUserInfo(Profile info) {
        if (info == null) {
            return null;
        }
        IMDetailUserInfo userInfo = new IMDetailUserInfo(
                info.uid == null ? 0 : info.uid,
                info.nick_name,
                info.protrait,
                info.basic_ext_info,
                info.detail_ext_info
        );
        return userInfo;
    }

    /**
     * Null Profile entries become null elements through toUserInfo, so the output keeps the
     * input's size and order, unlike the apply and friend converters, which skip nulls.
     */
    public static List<IMDetailUserInfo> toUserInfoList(List<Profile> infoList) {
        if (infoList == null) {
            return null;
        }
        List<IMDetailUserInfo> userInfoList = new ArrayList<>();
        for (Profile info : infoList) {
            IMDetailUserInfo userInfo = toUserInfo(info);
            userInfoList.add(userInfo);
        }
        return userInfoList;
    }


    /**
     * Null entries are skipped, so the output can be shorter than the input; null numeric fields
     * become 0.
     */
    public static List<IMFriendApplyInfo> toApplyInfoList(List<ApplyUserInfo> infoList) {
        if (infoList == null) {
            return null;
        }
        List<IMFriendApplyInfo> ret = new ArrayList<>();
        for (ApplyUserInfo info : infoList) {
            if (info == null) {
                continue;
            }
            IMFriendApplyInfo item = new IMFriendApplyInfo();
            item.applyTimeSecond = info.apply_time_second == null ? 0 : info.apply_time_second;
            item.applyStatus = info.status == null ? 0 : info.status;
            item.uid = info.user_id == null ? 0 : info.user_id;
            item.ext = info.ext;
            item.userInfo = toUserInfo(info.profile);
            ret.add(item);
        }
        return ret;
    }

    /**
     * Each entry is built as an IMFriendApplyInfo and stored in the IMFriendInfo list; applyStatus
     * is never set here, so it keeps its default.
     */
    public static List<IMFriendInfo> toFriendInfoList(List<FriendUserInfo> infoList) {
        if (infoList == null) {
            return null;
        }
        List<IMFriendInfo> ret = new ArrayList<>();
        for (FriendUserInfo info : infoList) {
            if (info == null) {
                continue;
            }
            IMFriendApplyInfo item = new IMFriendApplyInfo();
            item.applyTimeSecond = info.apply_time_second == null ? 0 : info.apply_time_second;
            item.uid = info.user_id == null ? 0 : info.user_id;
            item.ext = info.ext;
            item.userInfo = toUserInfo(info.profile);
            ret.add(item);
        }
        return ret;
    }


    /**
     * Used only for throwables caught while dispatching: the listener gets code -179999 with the
     * stack trace text in extraInfo, and a null listener means nothing happens.
     */
    private void notifyFailure(IMRequestListener<?> listener, Throwable e) {
        if (listener != null) {
            IMErrorInfo error = new IMErrorInfo();
            error.code = -179999;
            if (e != null) {
                error.extraInfo = Log.getStackTraceString(e);
            }
            listener.onFailure(error);
        }
    }

}
