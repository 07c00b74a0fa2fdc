/*
 * Sends a friend application under the SEND_FRIEND_APPLY command. sendRequest places the caller's
 * SendFriendApplyRequestBody in a RequestBody and sends it tagged with requestId. On reply,
 * handleResponse delivers send_friend_apply_body if isSuccess holds, or reports the packet through
 * deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.RequestBody
import com.bytedance.im.core.proto.SendFriendApplyRequestBody
import com.bytedance.im.core.proto.SendFriendApplyResponseBody

class SendFriendApplyRequest(listener: ResultCallback<SendFriendApplyResponseBody>, private val requestId: Int) : ImRequest<SendFriendApplyResponseBody>(IMCMD.SEND_FRIEND_APPLY.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            deliver(item.response()?.body?.send_friend_apply_body)
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(requestBody: SendFriendApplyRequestBody) {
        val body = RequestBody.Builder()
                .send_friend_apply_body(requestBody)
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        // Both the packet's isOk flag and a present send_friend_apply_body are required for
        // success.
        return item!!.response()?.body?.send_friend_apply_body != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
