/*
 * Fetches the list of friend applications received, under the GET_FRIEND_RECEIVE_APPLY_LIST
 * command. sendRequest wraps the caller's body in a RequestBody and sends it under requestId.
 * handleResponse then uses isSuccess to choose between delivering the response slot and reporting
 * failure.
 */
package gsdk.impl.im.DEFAULT

import com.bytedance.im.core.proto.GetFriendReceiveApplyListRequestBody
import com.bytedance.im.core.proto.GetFriendReceiveApplyListResponseBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.RequestBody

class GetFriendReceiveApplyListRequest(listener: ResultCallback<GetFriendReceiveApplyListResponseBody>, private val requestId: Int) : ImRequest<GetFriendReceiveApplyListResponseBody>(IMCMD.GET_FRIEND_RECEIVE_APPLY_LIST.value, listener) {
    override fun handleResponse(item: ImPacket, error: Runnable?) {
        if(isSuccess(item)){
            deliver(item.response()?.body?.get_friend_receive_apply_list_body)
        }else{
            deliverFailure(item)
        }
    }

    fun sendRequest(requestBody: GetFriendReceiveApplyListRequestBody) {
        val body = RequestBody.Builder()
                .get_friend_receive_apply_list_body(requestBody)
                .build()
        send(body, requestId)
    }

    override fun isSuccess(item: ImPacket?): Boolean {
        if(item == null || !item!!.isOk) return false
        // An ok packet whose response lacks get_friend_receive_apply_list_body is treated as a
        // failure, so the listener never receives a null body through deliver.
        return item!!.response()?.body?.get_friend_receive_apply_list_body != null
    }

    override fun isRetryable(): Boolean {
        return true
    }
}
