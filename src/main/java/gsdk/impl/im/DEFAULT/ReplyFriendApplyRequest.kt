/*
 * Answers a received friend application under the REPLY_FRIEND_APPLY command. sendRequest places
 * the caller's ReplyFriendApplyRequestBody in a RequestBody and sends it with requestId.
 * handleResponse delivers reply_friend_apply_body when isSuccess holds and otherwise passes the
 * packet to deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.ReplyFriendApplyRequestBody
import com.bytedance.im.core.proto.ReplyFriendApplyResponseBody
import com.bytedance.im.core.proto.RequestBody

class ReplyFriendApplyRequest(listener: ResultCallback<ReplyFriendApplyResponseBody>, private val requestId: Int) : ImRequest<ReplyFriendApplyResponseBody>(IMCMD.REPLY_FRIEND_APPLY.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            deliver(item.response()?.body?.reply_friend_apply_body)
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(requestBody: ReplyFriendApplyRequestBody) {
        val body = RequestBody.Builder()
                .reply_friend_apply_body(requestBody)
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        // An ok packet without reply_friend_apply_body still counts as failure here.
        return item!!.response()?.body?.reply_friend_apply_body != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
