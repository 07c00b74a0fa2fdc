/*
 * Requests the friend list under the GET_FRIEND_LIST command. sendRequest sets the caller's body
 * into the get_friend_list_body slot of a RequestBody and sends it tagged with requestId.
 * handleResponse later passes the matching response slot to the listener when isSuccess holds;
 * otherwise the packet goes to deliverFailure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.GetFriendListRequestBody
import com.bytedance.im.core.proto.GetFriendListResponseBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.RequestBody

class GetFriendListRequest(listener: ResultCallback<GetFriendListResponseBody>, private val requestId: Int) : ImRequest<GetFriendListResponseBody>(IMCMD.GET_FRIEND_LIST.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if (isSuccess(item)) {
            deliver(item.response()?.body?.get_friend_list_body)
        } else {
            deliverFailure(item)
        }
    }

    fun sendRequest(requestBody: GetFriendListRequestBody) {
        val body = RequestBody.Builder()
                .get_friend_list_body(requestBody)
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        return item!!.response()?.body?.get_friend_list_body != null
    }

    /**
     * Returning true reports this request to the base class as one that may be retried.
     */
    override fun isRetryable(): Boolean {
        return true
    }
}
