/*
 * Fetches the friend-apply list. sendRequest puts a caller-built body into the
 * get_friend_apply_list_body slot of a RequestBody and sends it under the stored requestId. When a
 * packet comes back, handleResponse asks isSuccess whether it holds that slot. If so, the slot
 * goes to the listener; if not, the whole packet goes to deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.GetFriendApplyListRequestBody
import com.bytedance.im.core.proto.GetFriendApplyListResponseBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.RequestBody

class GetFriendApplyListRequest(listener: ResultCallback<GetFriendApplyListResponseBody>, private val requestId: Int) : ImRequest<GetFriendApplyListResponseBody>(IMCMD.GET_FRIEND_APPLY_LIST.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            deliver(item.response()?.body?.get_friend_apply_list_body)
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(requestBody: GetFriendApplyListRequestBody) {
        val body = RequestBody.Builder()
                .get_friend_apply_list_body(requestBody)
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        // Success needs a non-null packet with isOk set and a response carrying this command's
        // body. A missing layer at any level counts as failure.
        if(item == null || !item!!.isOk) return false
        return item!!.response()?.body?.get_friend_apply_list_body != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
