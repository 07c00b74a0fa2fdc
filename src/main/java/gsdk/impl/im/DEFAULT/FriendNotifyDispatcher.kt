/*
 * Holds process-wide friend listeners and a profile cache, and offers friend and profile commands.
 * Each command builds one protocol request body, sends it on inbox apId and delivers the answer,
 * or the extracted part of it, to the caller's ResultCallback. Pushed NewFriendMessageNotify
 * events go to every registered listener, with the listener method chosen by notify_type. Profiles
 * fetched one at a time are cached and served from the cache unless forceRefresh is set. Batch
 * fetches and searches neither read nor fill the cache.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.GetFriendApplyListRequestBody
import com.bytedance.im.core.proto.GetFriendApplyListResponseBody
import com.bytedance.im.core.proto.GetFriendListRequestBody
import com.bytedance.im.core.proto.GetFriendListResponseBody
import com.bytedance.im.core.proto.GetFriendReceiveApplyListRequestBody
import com.bytedance.im.core.proto.GetFriendReceiveApplyListResponseBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.NewFriendMessageNotify
import com.bytedance.im.core.proto.Profile
import com.bytedance.im.core.proto.ProfileBatchGetInfoRequestBody
import com.bytedance.im.core.proto.ReplyFriendApplyRequestBody
import com.bytedance.im.core.proto.ReplyFriendApplyResponseBody
import com.bytedance.im.core.proto.RequestBody
import com.bytedance.im.core.proto.SendFriendApplyRequestBody
import com.bytedance.im.core.proto.SendFriendApplyResponseBody
import com.bytedance.im.core.proto.UsersRequestBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The friend commands of the IM protocol, and the friend events the server pushes, handed to the
 * registered NewFriendListeners (notify_type 1 an application, 2 a new friend, 3 a deleted friend).
 * apId is the inbox of a request. Profiles fetched once are kept.
 */
object FriendNotifyDispatcher {
    /**
     * CopyOnWriteArraySet lets dispatch iterate while listeners register from another thread, and
     * a listener registered twice is held once.
     */
    private val listeners = CopyOnWriteArraySet<NewFriendListener>()
    /**
     * Keyed by user id. An entry is replaced on every successful single fetch and is never removed
     * here.
     */
    private val profiles = ConcurrentHashMap<Long, Profile>()

    fun register(listener: NewFriendListener) {
        listeners.add(listener)
    }

    fun dispatch(requestId: Int, notify: NewFriendMessageNotify) {
        for (listener in listeners) {
            // A missing notify_type counts as 0. The check runs inside the loop, so an unknown
            // type is logged once per registered listener; for example, type 2 calls
            // onAddFriendNotify on each listener in turn.
            when (notify.notify_type ?: 0) {
                1 -> listener.onReceiveFriendApplyNotify(requestId, notify)
                2 -> listener.onAddFriendNotify(requestId, notify)
                3 -> listener.onDeleteFriendNotify(requestId, notify)
                else -> ImLogger.logError("FriendNotifyDispatcher, unknown notify_type:" + notify.notify_type)
            }
        }
    }

    fun getUserInfo(uid: Long, callback: ResultCallback<Profile>, forceRefresh: Boolean, apId: Int) {
        val cached = profiles[uid]
        // A cached profile is handed back on the main thread without a request. forceRefresh skips
        // the cache but still writes the fresh answer into it.
        if (!forceRefresh && cached != null) {
            TaskRunner.postToMain { callback.onSuccess(cached) }
            return
        }
        ProfileGetInfoRequest(object : ResultCallback<Profile> {
            override fun onSuccess(result: Profile?) {
                // A null result is passed to the caller but not cached, so the next call asks the
                // server again.
                if (result != null) profiles[uid] = result
                callback.onSuccess(result)
            }

            override fun onError(error: IMError?) = callback.onError(error)
        }, apId).sendRequest(uid, !forceRefresh)
    }

    fun getUserInfoList(uids: List<Long>, callback: ResultCallback<List<Profile>>, apId: Int) {
        // The extractor yields null when the answer has no profile_batch_get_info_body. uids is
        // copied into a new ArrayList for the request.
        BodyRequest(IMCMD.PROFILE_BATCH_GET_INFO.value, callback) { it.profile_batch_get_info_body?.profiles }
                .send(RequestBody.Builder().profile_batch_get_info_body(ProfileBatchGetInfoRequestBody.Builder().userids(ArrayList(uids)).build()).build(), apId)
    }

    fun searchUsers(keyword: String, callback: ResultCallback<List<Profile>>, apId: Int) {
        ProfileSearchInfoRequest(callback, apId).sendRequest(keyword)
    }

    fun checkFriendship(uids: List<Long>, callback: ResultCallback<List<Long>>, apId: Int) {
        // checkFriendship and deleteFriends send the same users_body shape under different
        // commands. Both answer with the user ids from the response's users_body.
        BodyRequest(IMCMD.CHECK_FRIENDSHIP.value, callback) { it.users_body?.user_ids }
                .send(RequestBody.Builder().users_body(UsersRequestBody.Builder().user_ids(ArrayList(uids)).build()).build(), apId)
    }

    fun deleteFriends(uids: List<Long>, callback: ResultCallback<List<Long>>, apId: Int) {
        BodyRequest(IMCMD.DELETE_FRIEND.value, callback) { it.users_body?.user_ids }
                .send(RequestBody.Builder().users_body(UsersRequestBody.Builder().user_ids(ArrayList(uids)).build()).build(), apId)
    }

    fun getFriendList(cursor: Long, count: Long, addExtraFields: Boolean, callback: ResultCallback<GetFriendListResponseBody>, apId: Int) {
        // count is sent as limit and addExtraFields as get_total_count. The whole response body
        // goes to the callback, unlike the BodyRequest commands, which extract one field.
        GetFriendListRequest(callback, apId).sendRequest(GetFriendListRequestBody.Builder()
                .cursor(cursor).limit(count).get_total_count(addExtraFields).build())
    }

    fun getFriendApplyList(cursor: Long, count: Long, addExtraFields: Boolean, applyType: Int,
                           callback: ResultCallback<GetFriendApplyListResponseBody>, apId: Int) {
        // applyType is sent as the status filter; the paging fields match getFriendList.
        GetFriendApplyListRequest(callback, apId).sendRequest(GetFriendApplyListRequestBody.Builder()
                .cursor(cursor).limit(count).get_total_count(addExtraFields).status(applyType).build())
    }

    fun getReceivedApplyList(cursor: Long, count: Long, addExtraFields: Boolean, applyType: Int,
                             callback: ResultCallback<GetFriendReceiveApplyListResponseBody>, apId: Int) {
        // Sends the same paging and status fields as getFriendApplyList through
        // GetFriendReceiveApplyListRequest.
        GetFriendReceiveApplyListRequest(callback, apId).sendRequest(GetFriendReceiveApplyListRequestBody.Builder()
                .cursor(cursor).limit(count).get_total_count(addExtraFields).status(applyType).build())
    }

    fun sendFriendApply(uid: Long, ext: Map<String, String>, callback: ResultCallback<SendFriendApplyResponseBody>, apId: Int) {
        // ext is copied into a new HashMap, so later changes to the caller's map do not reach the
        // request.
        SendFriendApplyRequest(callback, apId).sendRequest(SendFriendApplyRequestBody.Builder().user_id(uid).ext(HashMap(ext)).build())
    }

    fun replyFriendApply(uids: List<Long>, actionType: Int, ext: Map<String, String>,
                         callback: ResultCallback<ReplyFriendApplyResponseBody>, apId: Int) {
        // All uids share one attitude, actionType, in a single request, and the list goes into the
        // user_id field.
        ReplyFriendApplyRequest(callback, apId).sendRequest(ReplyFriendApplyRequestBody.Builder()
                .user_id(ArrayList(uids)).attitude(actionType).ext(HashMap(ext)).build())
    }
}
